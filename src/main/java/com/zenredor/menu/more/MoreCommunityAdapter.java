/*
 * Shows a list of Extension items as tiles, each with a name and an icon, and reports taps back by
 * adapter position. onCreateViewHolder inflates item_more_community, and the ViewHolder binds its
 * views through ButterKnife and sets the text font. onBindViewHolder fills the name and icon and
 * installs a click handler on the frame. That handler passes the position to the listener given to
 * the constructor and blocks further taps on the same view for 2.5 seconds.
 */
package com.zenredor.menu.more;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.TileDrawables;
import com.zenredor.util.retrofit.models.Extension;

import java.util.ArrayList;

public class MoreCommunityAdapter extends RecyclerView.Adapter<MoreCommunityAdapter.ViewHolder> {

    /**
     * Backing list for getItemCount and binding. The constructor replaces this empty default with
     * the caller's list by reference, so the caller's later changes to it are what gets shown once
     * the adapter is notified.
     */
    private ArrayList<Extension> tileButtons = new ArrayList<>();

    public interface OnMoreCommunityAdapterListener {
        void onItemPressed(int position);
    }

    private OnMoreCommunityAdapterListener onMoreCommunityAdapterListener;

    public MoreCommunityAdapter(ArrayList<Extension> tileButtons, OnMoreCommunityAdapterListener onMoreCommunityAdapterListener) {
        this.tileButtons = tileButtons;
        this.onMoreCommunityAdapterListener = onMoreCommunityAdapterListener;
    }

    @Override
    public MoreCommunityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_community, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.itemMoreCommunityTv.setText(tileButtons.get(position).getName());
        holder.setData(tileButtons.get(position));
        holder.itemMoreCommunityFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onMoreCommunityAdapterListener.onItemPressed(position);
                // prevent rapid select
                v.setEnabled(false);
                // The runnable re-enables the same view 2500 ms after the tap, so taps inside that
                // window are ignored. For example, taps at 0 s and 1 s give one onItemPressed
                // call, while a third tap at 3 s gives a second call.
                v.postDelayed(new Runnable() {
                    public void run() { v.setEnabled(true);};}, 2500L);
            }
        });
    }

    @Override public int getItemCount() {
        return tileButtons.size();
    }

    /**
     * View Holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_more_community_iv) public ImageView itemMoreCommunityIv;
        @Bind(R.id.item_more_community_fl) public FrameLayout itemMoreCommunityFl;
        @Bind(R.id.item_more_community_tv) public TextView itemMoreCommunityTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The font is set once per holder rather than on each bind, because a recycled holder
            // keeps the typeface it was given here.
            FontContainer.setFont(App.latoRegular, itemMoreCommunityTv);
        }

        /**
         * Picks the icon source. A null or empty icon URL loads a bundled drawable looked up by
         * the extension's icon name through TileDrawables. Otherwise the remote URL is loaded with
         * no size preset and no transform.
         */
        protected void setData(Extension extension) {

            if(TextUtils.isEmpty(extension.getIconUrl())){

                App.loadImage(itemMoreCommunityIv, TileDrawables.getInstance().getDrawableWithName(extension.getIcon()), App.IMAGE_TRANSFORM_TYPE.NONE, true);
            }
            else {
                App.loadImage(itemMoreCommunityIv, extension.getIconUrl(), App.IMAGE_SIZE.NONE, App.IMAGE_TRANSFORM_TYPE.NONE, true);
            }
        }
    }
}
