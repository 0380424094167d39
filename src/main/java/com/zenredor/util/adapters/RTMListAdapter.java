/*
 * Feeds an AdapterView with label and sentence rows built from Rtm items, which callers append
 * through addElements. getView inflates list_rtm_item only when no recycled view is given. It does
 * the lookups, alignment, visibility and fonts once and caches the two TextViews in a tagged
 * ViewHolder. Every call then sets the texts for its position.
 */
package com.zenredor.util.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.retrofit.models.Rtm;

import java.util.ArrayList;

public class RTMListAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<Rtm> rtmList;
    private String mContainer;

    public RTMListAdapter(Context c, String container) {
        this.rtmList = new ArrayList<Rtm>();
        this.mContext = c;
        this.mContainer = container;
    }

    public int getCount() {
        // rtmList is not private, so a null list counts as zero rows instead of failing.
        return (rtmList == null ? 0 : rtmList.size());
    }

    public Rtm getItem(int position) {
        return rtmList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addElements(ArrayList<Rtm> list) {
        // Null or empty input is ignored; anything else is appended at the end, and observers are
        // not notified here.
        if (list == null || list.size() <= 0) return;
        this.rtmList.addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_rtm_item, parent, false);

            holder.mLabel = (TextView) convertView.findViewById(R.id.rtm_label_tv);
            holder.mSentence = (TextView) convertView.findViewById(R.id.rtm_sentence_tv);
            // Only the "FullProfile" container left-aligns both texts; any other or null container
            // keeps the layout's gravity.
            if (mContainer != null && mContainer.equals("FullProfile")) {
                holder.mLabel.setGravity(Gravity.LEFT);
                holder.mSentence.setGravity(Gravity.LEFT);
            }
            // Hides the row when its position times 170 passes the parent's bottom edge. For
            // example, position 6 gives 1020, so the row is hidden when the parent's bottom is
            // below 1020. This runs only for a newly inflated row, so a recycled row keeps its
            // earlier visibility.
            if ((170 * position) > parent.getBottom()) {
                holder.mLabel.setVisibility(View.GONE);
                holder.mSentence.setVisibility(View.GONE);
            }
            FontContainer.setFont(App.latoBold, holder.mLabel);
            FontContainer.setFont(App.latoRegular, holder.mSentence);

            // The tag carries the holder so recycled rows skip the lookups and setup above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Rtm item = getItem(position);
        holder.mLabel.setText(item.getLabel());
        holder.mSentence.setText(item.getValue());

        return convertView;
    }

    static class ViewHolder {
        TextView mLabel;
        TextView mSentence;
    }

}
