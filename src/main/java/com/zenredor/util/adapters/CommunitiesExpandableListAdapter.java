/*
 * Shows communities as expandable groups. By default group 0 holds the user's communities and
 * group 1 the recommended ones; setList replaces both with a single group. Each child row has a
 * toggle whose role depends on the group and on displayAsSwipingFilter. In filter mode, group 0
 * toggles choose the one community used for swiping. Otherwise the toggle joins or leaves a
 * community: joining opens a code-entry screen or calls the join API, and leaving asks for
 * confirmation, moves the active swipe community if needed, then calls the leave API. State is
 * read from and written to the shared App.data store, and callers must call notifyDataSetChanged
 * after replacing the lists.
 */
package com.zenredor.util.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.menu.swipe.Community.CommunityEnterCodeFragment;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.legacy.OldAlertDialog;
import com.zenredor.util.legacy.OldAlertDialogOptions;
import com.zenredor.util.model.Community;
import com.zenredor.util.model.CommunityList;
import com.zenredor.util.model.User;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Container;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunitiesExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Sentinel for "no active swipe community". It is compared against real community ids.
     */
    private static final int NO_COMMUNITY = -1;

    /**
     * The index in this list is the group position, and ListType.value relies on "my communities"
     * sitting at 0 and "recommended" at 1.
     */
    private ArrayList<CommunityList> groupList = new ArrayList<>();
    private Context mContext;
    /**
     * When true, the group 0 toggles select the swiping community instead of joining or leaving.
     */
    private boolean displayAsSwipingFilter;
    private ListState listState = ListState.NORMAL;

    private CommunityFilterChangedListener mCommunityFilterChangedListener;

    public CommunitiesExpandableListAdapter(Context context, boolean inDisplayAsSwipingFilter) {
        mContext = context;
        displayAsSwipingFilter = inDisplayAsSwipingFilter;

        //add our list to the adapter
        setMyAndRecommendedList();
    }

    /**
     * Rebuilds the two default groups in the fixed order that the switch in getChildView and
     * ListType expect. An exception is only printed, which can leave the list cleared or holding
     * one group. This method does not notify the view.
     */
    public void setMyAndRecommendedList()
    {
        setListState(ListState.NORMAL);

        try {

            groupList.clear();
            groupList.add(new CommunityList(App.data.getTranslation().communitiesCommunitiesMyCommunitiesSectionHeader, App.data.getUserCommunities()));
            groupList.add(new CommunityList(App.data.getTranslation().communitiesCommunitiesRecommendedSectionHeader, App.data.getRecommendedCommunities()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces all groups with one. That group sits at position 0, so getChildView styles its rows
     * as "My communities".
     */
    public void setList(CommunityList inCommunityList)
    {
        try {

            groupList.clear();
            groupList.add(inCommunityList);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void setListState(ListState inListState) {
        listState = inListState;
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }


    @Override
    public Container getChild(int groupPosition, int childPosition) {

        // Returns null when the group or child index is invalid, because the exception is caught.
        Container bean = null;
        try {

            bean = getGroup(groupPosition).get(childPosition);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Falls back to -1 when the child is missing, because calling getId on the null result
        // throws and the exception is caught.
        long id = -1;
        try {

            id = getChild(groupPosition, childPosition).getId();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Container community = getChild(groupPosition, childPosition);

        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_joined_item_community, null, false);

            holder.nameTv = (TextView) convertView.findViewById(R.id.list_item_event_name_tv);
            holder.imageIv = (ImageView) convertView.findViewById(R.id.list_item_community_icon_iv);
            holder.toggleTb = (ToggleButton) convertView.findViewById(R.id.list_item_community_toggle_tb);

            //fonts
            FontContainer.setFont(App.latoRegular,
                    holder.nameTv,
                    holder.toggleTb
            );

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(community.getName());

        Community.CommunityTagHolder toggleTag = new Community.CommunityTagHolder();
        toggleTag.id = community.getId();

        // The texts are reset on every bind, because a recycled row may still carry the swipe
        // texts from filter mode.
        holder.toggleTb.setTextOn(App.data.getTranslation().communitiesCommunitiesJoinButtonJoined);
        holder.toggleTb.setTextOff(App.data.getTranslation().communitiesCommunitiesJoinButtonJoin);

        switch (groupPosition) {


            case 0://My communities

                toggleTag.listType = ListType.MY_COMMUNITIES;

                if (displayAsSwipingFilter) {

                    holder.toggleTb.setTextOn(App.data.getTranslation().communitiesCommunitiesSwipingButton);
                    holder.toggleTb.setTextOff(App.data.getTranslation().communitiesCommunitiesSwipeButton);

                    holder.toggleTb.setBackgroundResource(R.drawable.selector_primary_washed_cornered);
                    // In filter mode the checked state reflects swipe selection. Otherwise it
                    // reflects membership.
                    holder.toggleTb.setChecked(community.isSwipeEnabled());

                } else {

                    holder.toggleTb.setBackgroundResource(R.drawable.selector_white_cornered_stroked_btn);
                    holder.toggleTb.setChecked(community.getHasJoined());
                }

                break;

            case 1://recommended
                holder.toggleTb.setChecked(community.getHasJoined());

                toggleTag.listType = ListType.RECOMMENDED_COMMUNITIES;
                holder.toggleTb.setBackgroundResource(R.drawable.selector_white_cornered_stroked_btn);
                holder.toggleTb.setTextOn(App.data.getTranslation().communitiesCommunitiesJoinButtonJoined);
                holder.toggleTb.setTextOff(App.data.getTranslation().communitiesCommunitiesJoinButtonJoin);
                break;

        }

        // The tag carries the community id and list type to the click handler, because the row's
        // bound item changes as views are recycled.
        holder.toggleTb.setTag(toggleTag);

        holder.toggleTb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {

                final ToggleButton toggle = (ToggleButton) buttonView;
                // A ToggleButton flips its checked state before calling the click listener, so
                // this is the state the user just selected.
                boolean isChecked = toggle.isChecked();

                Community.CommunityTagHolder tag = (Community.CommunityTagHolder) buttonView.getTag();

                //if its the swipingFilter type fragment and the users own list - only the clicked community stays swipe-enabled
                if(displayAsSwipingFilter && groupPosition == 0) {

                    //disable all first, irrespective of clicked toggle
                    App.data.getUserCommunities().disableAllSwipables();

                    //enable the clicked one
                    App.data.getUserCommunities().enableSwipeById(tag.id, isChecked);

                    //notify listener about filter change (if users own list)
                    if(mCommunityFilterChangedListener != null && groupPosition == 0) {
                        mCommunityFilterChangedListener.onCommunityFilterChanged();
                    }

                    // After this, at most one community is swipe-enabled. Unchecking the selected
                    // one leaves none enabled.
                    notifyDataSetChanged();
                }

                // In filter mode only group 1 continues to join or leave, so group 0 swipe clicks
                // end here.
                if (displayAsSwipingFilter && groupPosition != 1) {

                    return;
                }

                Community.CommunityTagHolder tagHolder = (Community.CommunityTagHolder) toggle.getTag();
                // ListType.value equals the group index, so this finds the clicked container in
                // the group it came from.
                Container clickedCommunity = getGroup(tagHolder.listType.value).getById(tagHolder.id);

                //if we aren't part of this community, join it
                if (!clickedCommunity.getHasJoined()) {

                    joinCommunity(clickedCommunity);

                } else { //otherwise leave it

                    leaveCommunity(clickedCommunity);
                }
            }
        });

        UIUtils.loadCommunityIcon(holder.imageIv, community);

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {

        int count = 0;
        try {

            count = getGroup(groupPosition).size();

        } catch (Exception e) {
        }

        return count;
    }


    @Override
    public CommunityList getGroup(int groupPosition) {

        CommunityList community = null;

        if (groupList.size() > groupPosition) {
            community = groupList.get(groupPosition);

        } else {
            community = new CommunityList(null);
        }

        return community;
    }


    @Override
    public int getGroupCount() {

        return groupList.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_item_community_header, null);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.group_item_community_tv);
        tv.setText(getGroup(groupPosition).getName());

        //fonts
        FontContainer.setFont(App.latoRegular,
                tv
        );

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int arg0, int arg1) {

        return true;
    }

    static class ViewHolder {

        TextView nameTv;
        ImageView imageIv;
        ToggleButton toggleTb;
    }

    //join community by starting enter unlock code dialog or joining in back
    private void joinCommunity(Container community) {


        // A community with isAlreadyProvidedPassword() == 0 opens the code-entry fragment. It
        // receives the id as a string, the type, and the whole container.
        if (community == null) {
            return;
        }
        //if the user hasnt yet entered a code for this community, force unlock, otherwise join quietly
        if (community.isAlreadyProvidedPassword() == 0) {

            //show enter code
            Bundle bundle = new Bundle();
            bundle.putString("communityId", String.valueOf(community.getId()));
            bundle.putString("communityType", community.getType());
            bundle.putSerializable("BUNDLE_CONTAINER", community);
            MainFragmentActivity.getInstance().addFragment(new CommunityEnterCodeFragment(), bundle, "FromSwipeView", "Bottom", "Bottom");

        } else {

            RetrofitApi.getInstance().getApiInterface().putContainerJoin(community.getId())
                    .enqueue(new Callback<BaseModel<Container>>() {
                        @Override
                        public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
                            // An unsuccessful response or a network failure leaves local state
                            // unchanged. A success adds the community to the joined list and marks
                            // it joined, without refreshing this adapter.
                            if (!response.isSuccessful()) {
                                return;
                            }

                            //if success, move to joined list
                            App.data.getUserJoinedContainers().add(community);
                            community.setHasJoined(true);

                        }

                        @Override
                        public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                        }
                    });
        }
    }

    private void leaveCommunity(Container community) {
        if (community == null) {
            return;
        }

        leaveConfirmation(community);
    }

    private void leaveConfirmation(final Container community) {

        final OldAlertDialogOptions options = new OldAlertDialogOptions();
        options.setCancelOnTouchOutside(false);
        options.setFonts(App.latoBold, App.latoRegular, App.latoBold);
        options.setCustomTheme(R.layout.dialog_two_buttons_red_confirm);
        options.setStrings(null,
                App.data.getTranslation().communitiesConfirmUnjoinTitle,
                App.data.getTranslation().utilCancel,
                App.data.getTranslation().communitiesConfirmUnjoinConfirmButton);

        final OldAlertDialog dialog = new OldAlertDialog(mContext, options, new OldAlertDialog.AlertListener() {
            @Override
            public void onLeftClicked() {}
            @Override
            public void onRightClicked() {

                // With no active swipe community stored, the first swipe-enabled id counts as the
                // active one; with none, no community is active.
                List<Integer> swipeEnabledIds = App.data.getUserCommunities().getSwipeEnabledCommunitiesIds();
                // For example, with no stored active community and swipe-enabled ids [4, 9], the
                // active id is 4. With no stored community and no enabled ids, it is -1.
                int activeCommunityId = App.data.getSwipeActiveCommunity() != null ? App.data.getSwipeActiveCommunity().getId() : swipeEnabledIds.isEmpty() ? NO_COMMUNITY : swipeEnabledIds.get(0);

                //check if this was our swipe-enabled container, and if so select first remaining joined container.
                //If there are no remaining, no community stays swipe-enabled
                if(activeCommunityId == community.getId()) {

                    final CommunityList userCommunities = App.data.getUserCommunities();

                    //disable all
                    userCommunities.disableAllSwipables();

                    //if we still have a community
                    final List<Container> joined = App.data.getUserJoinedContainers();
                    // The joined list still includes the community being left, so there must be
                    // more than one for a replacement to exist.
                    if(joined.size() > 1) {

                        //enable the first joined one that is not being left
                        Container firstRemainingCommunity = joined.get(joined.get(0).getId() == community.getId() ? 1 : 0);
                        userCommunities.enableSwipeById(firstRemainingCommunity.getId(), true);
                        App.data.setSwipeActiveCommunity(firstRemainingCommunity);

                    } else {

                        userCommunities.disableAllSwipables();
                        App.data.setSwipeActiveCommunity(null);
                    }

                    //update card stack on swipe fragment
                    SwipeFragment.getInstance().communityFilterChanged = true;
                    SwipeFragment.getInstance().cardStackChanged = true;
                    SwipeFragment.getInstance().setFragment();
                }

                // The local swipe reassignment above has already happened whatever this request
                // returns. Only a successful response removes the community from the joined list
                // and clears its joined flag; an unsuccessful response logs its message.
                RetrofitApi.getInstance().getApiInterface().deleteContainerLeave(community.getId())
                        .enqueue(new Callback<BaseModel<Container>>() {
                            @Override
                            public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {
                                if (!response.isSuccessful()) {
                                    Log.e(User.TAG, response.message());
                                    return;
                                }

                                //if success, remove from joined list
                                App.data.getUserJoinedContainers().remove(community);
                                community.setHasJoined(false);
                            }

                            @Override
                            public void onFailure(Call<BaseModel<Container>> call, Throwable t) {
                            }
                        });
            }
        });
        dialog.applyOldAlertDialogOptions();
        dialog.show();
    }

    private void showSupportToUnlockDialog(final Community community) {

        final OldAlertDialogOptions options = new OldAlertDialogOptions();
        options.setCancelOnTouchOutside(false);
        options.setCustomTheme(R.layout.dialog_two_buttons_themed_confirm);
        options.setFonts(App.latoBold, App.latoRegular, App.latoBold);
        // The title's "<number>" placeholder is replaced with the user count still needed to
        // unlock the community.
        options.setStrings(App.data.getTranslation().communitiesSupportPopupTitle.replace("<number>", String.valueOf(community.getUserCountToUnlock())),
                App.data.getTranslation().communitiesSupportPopupMessage,
                App.data.getTranslation().communitiesSupportPopupNoButton,
                App.data.getTranslation().communitiesSupportPopupSupportButton);

        final OldAlertDialog dialog = new OldAlertDialog(mContext, options, new OldAlertDialog.AlertListener() {
            @Override
            public void onLeftClicked() {
            }

            @Override
            public void onRightClicked() {

                //pull up native share options dialog
                showNativeSupportSharePickerDialog(community);
            }
        });
        dialog.applyOldAlertDialogOptions();
        dialog.show();
    }

    private void showNativeSupportSharePickerDialog(final Community community) {

        // The share link is the translated link prefix followed by the community id. The body
        // replaces "<name>" and appends the link on a new line.
        String link = App.data.getTranslation().communitiesShareCommunityLink + community.getId();

        String shareBodyText = App.data.getTranslation().communitiesShareSupportedCommunitySocialText
                .replace("<name>", community.getName())
                + "\n" + link;

        // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app that accepts
        // shared text.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);

        mContext.startActivity(Intent.createChooser(sharingIntent, "Title of the dialog the system will open"));
    }

    //interface for callbacks
    public interface CommunityFilterChangedListener {

        /**
         * Called after a swipe selection change in group 0 of filter mode, once App.data has been
         * updated.
         */
        void onCommunityFilterChanged();
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one. Passing null stops the
     * notifications.
     */
    public void setCommunityFilterChanged(CommunityFilterChangedListener inCommunityFilterChanged) {
        mCommunityFilterChangedListener = inCommunityFilterChanged;
    }

    //enums
    public enum ListState {
        NORMAL(0),
        SEARCH(1);

        public int value;

        ListState(int value) {
            this.value = value;
        }
    }

    public enum ListType {

        /**
         * These values double as group positions when a clicked row's container is looked up.
         */
        MY_COMMUNITIES(0),
        RECOMMENDED_COMMUNITIES(1);

        public int value;

        ListType(int value) {
            this.value = value;
        }
    }
}
