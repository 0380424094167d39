/*
 * Lists User entries as rows with a name, a headline, an avatar and an arrow, and hands taps to a
 * ListExpandedAdapter listener by position. onCreateViewHolder inflates item_recommendation, and
 * the ViewHolder binds its views through ButterKnife. onBindViewHolder first makes both text views
 * visible, then hides the name or headline when it is empty, hides the arrow for a user whose id
 * is -1, and loads either the picture URL or a placeholder. getItem and setUserList read and
 * replace the backing list. After setUserList, the caller has to notify the adapter for rows to
 * refresh.
 */
package com.zenredor.menu.more;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.lists.ListExpandedAdapter;
import com.zenredor.util.retrofit.models.User;

import java.util.ArrayList;
import java.util.List;

public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.ViewHolder> {
    public static final String TAG = "com.zenredor.menu.more.RecommendationAdapter";
    /**
     * Backing list shared by getItemCount, getItem and onBindViewHolder. The constructor and
     * setUserList replace it by reference rather than copying it.
     */
    private List<User> userList = new ArrayList<>();

    ArrayList<String> previousStartName = new ArrayList<>();

    private LayoutInflater mInflater;

    public interface OnListExpandedAdapterListener {

        void onItemPressed(int position);
    }

    private ListExpandedAdapter.OnListExpandedAdapterListener onListExpandedAdapterListener;
    private String layout;

    /**
     * Constructor
     *
     * @param context context of activity/fragment
     * @param userList   data (list of users)
     */
    public RecommendationAdapter(Context context, List<User> userList, String layout, ListExpandedAdapter.OnListExpandedAdapterListener onListExpandedAdapterListener) {
        this.mInflater = LayoutInflater.from(context);
        this.layout = layout;
        this.userList = userList;
        this.onListExpandedAdapterListener = onListExpandedAdapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommendation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Both text views are reset to visible first because holders are recycled. Without this, a
        // row whose name had been hidden would stay hidden when reused for a user that has a name.
        holder.itemExpandedListTopTv.setVisibility(View.VISIBLE);
        holder.itemExpandedListMiddleTv.setVisibility(View.VISIBLE);

        // A null or zero-length name hides the top text instead of showing an empty line. The
        // previous text is left in the view but cannot be seen.
        if(userList.get(position).getName() == null || userList.get(position).getName().length() == 0){
            holder.itemExpandedListTopTv.setVisibility(View.GONE);
        } else {
            holder.itemExpandedListTopTv.setText(userList.get(position).getName());
        }

        if(userList.get(position).getHeadline() == null || userList.get(position).getHeadline().length() == 0){
            holder.itemExpandedListMiddleTv.setVisibility(View.GONE);
        } else {
            holder.itemExpandedListMiddleTv.setText(userList.get(position).getHeadline());
        }

        // An id of -1 hides the arrow and any other id shows it. Both branches set visibility
        // explicitly so a recycled holder never keeps the previous row's state.
        if(userList.get(position).getId() == -1) {
            holder.itemExpandedListArrowIv.setVisibility(View.GONE);
        } else {
            holder.itemExpandedListArrowIv.setVisibility(View.VISIBLE);
        }

        holder.itemExpandedListFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onListExpandedAdapterListener.onItemPressed(position);
            }
        });

        int pxSize = App.getInstance().getResources().getDimensionPixelSize(R.dimen.list_avatar_size);
        int cornerSize = App.getInstance().getResources().getDimensionPixelSize(R.dimen.list_avatar_corner_radius);

        // A non-empty picture URL loads at medium size with rounded corners. A null or empty URL
        // draws the bundled placeholder with a circle transform instead.
        if (!TextUtils.isEmpty(userList.get(position).getPictureUrl())) {
            App.loadImage(holder.itemExpandedListIv, userList.get(position).getPictureUrl(),
                    App.IMAGE_SIZE.MEDIUM, App.IMAGE_TRANSFORM_TYPE.ROUND_CORNERS, true);
        } else {
            App.loadImage(holder.itemExpandedListIv, R.drawable.image_placeholder, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
        }
    }


    /**
     * Returns the user at index i in the current list. An index outside 0 to size minus 1 throws,
     * as List.get does.
     */
    public User getItem(int i) {
        return userList.get(i);
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /*
    ADAPTER VIEWHOLDER
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_expanded_list_top_tv)
        TextView itemExpandedListTopTv;
        @Bind(R.id.item_expanded_list_middle_tv)
        TextView itemExpandedListMiddleTv;
        @Bind(R.id.item_expanded_list_bottom_tv)
        TextView itemExpandedListBottomTv;
        @Bind(R.id.item_expanded_list_fl)
        FrameLayout itemExpandedListFl;
        @Bind(R.id.item_expanded_list_ll)
        LinearLayout itemExpandedListLl;

        //AVATAR THIS HOLDS THE PROFILE PICTURE
        @Bind(R.id.item_expanded_list_iv) ImageView itemExpandedListIv;

        @Bind(R.id.item_expanded_list_arrow_iv)
        ImageView itemExpandedListArrowIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces the backing list reference without notifying. Call one of the adapter's notify
     * methods afterwards so RecyclerView rebinds its rows from the new list.
     */
    public void setUserList(List<User> userList) {
        this.userList = userList;
    }
}
