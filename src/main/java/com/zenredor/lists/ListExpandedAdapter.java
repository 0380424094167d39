/*
 * Lists GenericModel entries with sticky section headers, featured items first and then the
 * deduplicated main list. Positions run over both lists: the first premiumItemsCount positions map
 * to featuredArrayList, and the rest map to arrayList shifted by that count. Headers group rows by
 * the first letter of the top text when unsorted, or by the value of the selected sort key or
 * group when sorted. The layout string picks extra row parts: a meeting location for exhibitor
 * lists, and an image for attendee and product lists. Taps are reported to the listener with the
 * adapter position.
 */
package com.zenredor.lists;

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
import com.zenredor.fragments.SortFragment;
import com.zenredor.ui.ListHeaderHolder;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.model.GenericModel;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ListExpandedAdapter extends RecyclerView.Adapter<ListExpandedAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<ListHeaderHolder> {
    public static final String TAG = ListExpandedAdapter.class.getCanonicalName();
    private List<GenericModel> arrayList = new ArrayList<>();
    /**
     * Never deduplicated; its size is copied into premiumItemsCount by setArrayList.
     */
    private List<GenericModel> featuredArrayList = new ArrayList<>();
    private OnListExpandedAdapterListener onListExpandedAdapterListener;
    private LayoutInflater mInflater;
    /**
     * Switches header ids and texts between first letters and sort-key values; set from outside
     * through setSorted.
     */
    private boolean isSorted = false;
    private boolean isGroupSorted = false;
    ArrayList<String> previousStartName = new ArrayList<String>();
    /**
     * Has to equal featuredArrayList.size() for getItem and getItemCount to stay in range; it is
     * zero until setArrayList runs.
     */
    private int premiumItemsCount;
    /**
     * Compared without regard to case against the names exhibitor_list, attendee_list and
     * product_list; null or any other value shows neither a location nor an image.
     */
    private String layout;


    public ListExpandedAdapter(Context context, List<GenericModel> arrayList, String layout, OnListExpandedAdapterListener onListExpandedAdapterListener) {
        super();
        mInflater = LayoutInflater.from(context);
        this.layout = layout;
        // The constructor leaves the featured list empty, so every position maps to arrayList
        // until setArrayList is called.
        this.arrayList = removeDuplicates(arrayList);
        this.onListExpandedAdapterListener = onListExpandedAdapterListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_profile, parent, false);
        return new ViewHolder(view);
    }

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
        @Bind(R.id.item_expanded_list_iv)
        ImageView image;
        @Bind(R.id.badge_featured)
        TextView badgeFeatured;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * The title's right margin grows from 60 dp to 150 dp, leaving room for the badge; the
         * params object is changed in place and then set again so the layout picks up the change.
         */
        private void showBadge() {
            badgeFeatured.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemExpandedListTopTv.getLayoutParams();
            params.rightMargin = UIUtils.dpToPx(150);
            itemExpandedListTopTv.setLayoutParams(itemExpandedListTopTv.getLayoutParams());
        }

        private void hideBadge() {
            badgeFeatured.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemExpandedListTopTv.getLayoutParams();
            params.rightMargin = UIUtils.dpToPx(60);
            itemExpandedListTopTv.setLayoutParams(itemExpandedListTopTv.getLayoutParams());
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final GenericModel genericModel = getItem(position);

        // Holders are reused, so views hidden by an earlier bind are shown again before this
        // item's fields decide what stays visible.
        holder.itemExpandedListTopTv.setVisibility(View.VISIBLE);
        holder.itemExpandedListMiddleTv.setVisibility(View.VISIBLE);
        holder.itemExpandedListBottomTv.setVisibility(View.VISIBLE);

        if (genericModel.isPromoted()) {
            holder.showBadge();
        } else {
            holder.hideBadge();
        }

        FontContainer.setFont(App.latoBold, holder.badgeFeatured, holder.itemExpandedListTopTv);
        FontContainer.setFont(App.latoRegular, holder.itemExpandedListMiddleTv, holder.itemExpandedListBottomTv);

        holder.badgeFeatured.setText(App.data.getTranslation().promotedThingLabel);

        if (genericModel.getmTopTextView() != null && genericModel.getmTopTextView().length() != 0) {
            holder.itemExpandedListTopTv.setText(genericModel.getmTopTextView());
        } else {
            holder.itemExpandedListTopTv.setVisibility(View.GONE);
        }

        if (genericModel.getmBottomTextView() != null && genericModel.getmBottomTextView().length() != 0) {
            holder.itemExpandedListMiddleTv.setVisibility(View.VISIBLE);
            holder.itemExpandedListMiddleTv.setText(genericModel.getmBottomTextView());
        } else {
            holder.itemExpandedListMiddleTv.setVisibility(View.GONE);
        }

        UIUtils.setCompoundDrawablesGlobalTint(holder.badgeFeatured);

        // Whatever the block above did, this branch has the final say on the middle line: it shows
        // the default meeting location only for the exhibitor_list layout, and hides the line
        // otherwise.
        if (layout != null && layout.equalsIgnoreCase("exhibitor_list") && genericModel.getmDefaultMeetingLocation() != null) {
            holder.itemExpandedListMiddleTv.setVisibility(View.VISIBLE);
            holder.itemExpandedListMiddleTv.setText(genericModel.getmDefaultMeetingLocation());
        } else {
            holder.itemExpandedListMiddleTv.setVisibility(View.GONE);
        }

        // The bottom line takes the bottom text first, then the summary, and is hidden when both
        // are empty.
        if (!TextUtils.isEmpty(genericModel.getmBottomTextView())) {
            holder.itemExpandedListBottomTv.setText(genericModel.getmBottomTextView());
        } else if (!TextUtils.isEmpty(genericModel.getmSummaryTextView())) {
            holder.itemExpandedListBottomTv.setText(genericModel.getmSummaryTextView());
        } else {
            holder.itemExpandedListBottomTv.setVisibility(View.GONE);
        }

        if (layout != null && (layout.equalsIgnoreCase("attendee_list") || layout.equalsIgnoreCase("product_list"))) {
            holder.image.setVisibility(View.VISIBLE);
            // A null or whitespace-only URL loads the placeholder drawable instead of a remote
            // image.
            if (genericModel.getmImageUrl() == null || TextUtils.isEmpty(genericModel.getmImageUrl().trim())) {
                App.loadImage(holder.image, R.drawable.image_placeholder, App.IMAGE_TRANSFORM_TYPE.NONE, true);
            } else {
                App.loadImage(holder.image, genericModel.getmImageUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.ROUND_CORNERS, true);
            }
        } else {
            holder.image.setVisibility(View.GONE);
        }

        holder.itemExpandedListFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position this row was bound at, which includes the
                // featured offset; getItem maps it back to a model.
                onListExpandedAdapterListener.onItemPressed(position);
            }
        });

    }

    @Override
    public long getHeaderId(int position) {
        // Featured rows and rows with empty top text return -1.
        if(position >= premiumItemsCount) {
            if (!TextUtils.isEmpty(arrayList.get(position - premiumItemsCount).getmTopTextView())) {
                if (isSorted) {

                    String comparableKey;

                    if (SortFragment.GROUP_FILTER.equals(App.data.getSelectedListSortKey())) {
                        comparableKey = getGroupValue(arrayList.get(position));
                    } else {
                        // REPLACE ALL WHITESPACES LEFT OR RIGHT, NOT INBETWEEN WORDS
                        comparableKey = arrayList.get(position).getFieldValue(App.data.getSelectedListSortKey().getSearchFilterKey())
                                .replaceAll("(^\\h*)|(\\h*$)", "");
                    }

                    // An empty key gives id 0, which onBindHeaderViewHolder shows as the no-value
                    // header.
                    return (TextUtils.isEmpty(comparableKey)) ? 0 : Math.abs(comparableKey.hashCode());

                } else {
                    final String keyword = getItem(position).getmTopTextView();
                    final String abcd = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                    final String abcd2 = abcd.toLowerCase();
                    // The id is the letter's place in the alphabet, e.g. "banana" gives 1; a top
                    // text starting with a digit or any other non-letter gives -1, the same as no
                    // header.
                    final int index = abcd2.indexOf(keyword.substring(0, 1).toLowerCase());

                    return index;
                }
            }
        }
        return -1;
    }

    // first non-empty value among the selected sort key's groups
    private String getGroupValue(GenericModel item){
        // Stays "" when the sort key has no group ids.
        String groupValue = "";
        List<Long> groupIds = App.data.getSelectedListSortKey().getGroupSortIds();
        if(groupIds != null && !groupIds.isEmpty()){
            for(Long groupId : groupIds){
                groupValue = item.getGroupValue(groupId.longValue());
                if(!TextUtils.isEmpty(groupValue)){
                    break;
                }
            }
        }
        return groupValue;
    }

    @Override
    public ListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated without a parent, so onBindHeaderViewHolder sets the header's width to the
        // screen width on each bind.
        final View view = mInflater.inflate(R.layout.item_header_text, null);
        view.setTag("header");

        return new ListHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(ListHeaderHolder holder, int position) {
        final GenericModel genericModel = getItem(position);

        if (!TextUtils.isEmpty(genericModel.getmTopTextView())) {
            if (isSorted) {
                // Id 0 comes from an empty sort value, so the translated no-value label is shown
                // instead of an empty header.
                if (getHeaderId(position) == 0) {
                    holder.setText(App.data.getTranslation().sortListHeaderNoValue);
                } else {
                    // The text choice here follows the isGroupSorted flag set by setGroupSorted.
                    if (isGroupSorted) {
                        holder.setText(getGroupValue(arrayList.get(position)));
                    } else {
                        holder.setText(arrayList.get(position).getFieldValue(App.data.getSelectedListSortKey().getSearchFilterKey()));
                    }
                }
            } else {
                // Unsorted headers show the upper-cased first character of the top text.
                holder.setText(genericModel.getmTopTextView().substring(0, 1).toUpperCase());
            }
        }
        holder.setWidth(UIUtils.getScreenWidth());
    }


    @Override
    public int getItemCount() {
        // Featured rows come first, so the total is the featured count plus the main list size.
        return arrayList.size() + premiumItemsCount;
    }

    public GenericModel getItem(int position) {
        // E.g. with two featured items, positions 0 and 1 are featured and position 2 returns
        // arrayList's first item.
        if(position < premiumItemsCount ){
            return featuredArrayList.get(position);
        }else {
            return arrayList.get(position - premiumItemsCount);
        }
    }

    public void setArrayList(List<GenericModel> arrayList, List<GenericModel> featuredList) {
        this.arrayList = removeDuplicates(arrayList);
        // The featured list is kept as given and must be non-null, since its size is read on the
        // next line.
        this.featuredArrayList = featuredList;
        premiumItemsCount = featuredArrayList.size();
    }

    private List<GenericModel> removeDuplicates(List<GenericModel> arrayList) {
        // LinkedHashSet keeps the first occurrence of each item in the original order, judged by
        // GenericModel's equals and hashCode; a null list makes addAll throw NullPointerException.
        final Set<GenericModel> uniqueItems = new LinkedHashSet<>();
        uniqueItems.addAll(arrayList);
        return new ArrayList<>(uniqueItems);
    }

    public interface OnListExpandedAdapterListener {
        /**
         * position is an adapter position, counting featured rows first.
         */
        void onItemPressed(int position);
    }

    public boolean isSorted() {
        return isSorted;
    }

    public void setSorted(boolean sorted) {
        isSorted = sorted;
    }

    public void setGroupSorted(boolean groupSorted){
        // Affects only which text the sorted headers show, not their ids.
        this.isGroupSorted = groupSorted;
    }
}
