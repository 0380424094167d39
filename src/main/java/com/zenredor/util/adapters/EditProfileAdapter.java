/*
 * Binds the signed-in user's positions into list rows, each showing a job title, a date range with
 * an optional company name, and a switch whose changes go to a registered OnJobToggleListener
 * along with that row's Position. setList copies the positions out of the App user into a local
 * list, and getItem and getView read from that list, so setList has to run before rows are built.
 * Each row keeps its views in a ViewHolder stored as the view tag.
 */
package com.zenredor.util.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.legacy.BaseAdapterNew;
import com.zenredor.util.retrofit.models.Position;

import java.util.ArrayList;

public class EditProfileAdapter extends BaseAdapterNew {

    /**
     * Receives the new switch state and the Position of the row that was toggled. It is called
     * from the listener that getView attaches, so it needs to be set through
     * setOnJobToggleListener before a switch can be flipped.
     */
    public interface OnJobToggleListener {
        void onToggle(boolean enabled, Position position);
    }

    private OnJobToggleListener mOnJobToggleListener;

    private ArrayList<Position> positions = new ArrayList<>();

    public EditProfileAdapter(Context context) {
        super(context);
    }

    /**
     * Does nothing when no user is signed in, which leaves the previous contents in place.
     * Otherwise it clears and refills the list. Any exception thrown while reading the user's
     * positions is printed and swallowed, which can leave the list empty after the clear.
     */
    protected void setList() {
        if (!App.getInstance().hasUser()) return;
        try {
            positions.clear();
            positions.addAll(App.getInstance().getSignedInUser().getPositions());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Position getItem(final int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView jobTitleTv;
        TextView timeTv;
        SwitchCompat isJobActive;
        View divider;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        ViewHolder holder;
        View v = contentView;
        if (contentView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.list_item_job, null, false);
            holder.jobTitleTv = (TextView) v.findViewById(R.id.list_item_job_title_tv);
            holder.timeTv = (TextView) v.findViewById(R.id.list_item_job_time_tv);
            holder.isJobActive = (SwitchCompat) v.findViewById(R.id.list_item_job_swch);
            holder.divider = v.findViewById(R.id.list_item_job_divider_rl);

            FontContainer.setFont(App.latoRegular, holder.jobTitleTv);
            FontContainer.setFont(App.latoitalic, holder.timeTv);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        Position p = getItem(position);

        String jobTitle = p.getJobTitle();
        holder.jobTitleTv.setText(jobTitle);
        // Only the row at position 0 hides its divider. The null check lets layouts without that
        // view still bind.
        if (position == 0 && holder.divider != null) holder.divider.setVisibility(View.GONE);

        // A start S, an end E and a non-null company name C give "S - E · C". A null company name
        // leaves just "S - E".
        String time = p.getStartDate() + " - " + p.getEndDate();
        time = p.getCompanyName() == null ? time : time + " · " + p.getCompanyName();
        holder.timeTv.setText(time);

        // The listener is cleared before setChecked so that resetting a recycled row does not fire
        // the previous row's callback with a stale Position.
        holder.isJobActive.setOnCheckedChangeListener(null);
        holder.isJobActive.setChecked(true);

        holder.isJobActive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOnJobToggleListener.onToggle(isChecked, p);
            }
        });

        return v;
    }

    public void setOnJobToggleListener(OnJobToggleListener onJobToggleListener) {
        mOnJobToggleListener = onJobToggleListener;
    }
}
