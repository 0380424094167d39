/*
 * Shows the user's notifications in a pull-to-refresh list and turns a tapped notification into
 * navigation. initResources first fills the adapter from the notifications cached in App.data,
 * then getData fetches fresh ones. A successful response overwrites that cache, refreshes the
 * adapter and sets the menu's unread indicator by comparing creation times with the last read
 * time. The refresh spinner is switched on before each request and off in both callbacks. Taps
 * reach notificationClickedListener, which the adapter receives at construction, and the
 * notification's action string selects the screen to open.
 */
package com.zenredor.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.menu.MenuFragment;
import com.zenredor.menu.meetings.MeetingFrament;
import com.zenredor.menu.more.ListProfileFragment;
import com.zenredor.menu.notifications.NotificationsListAdapter;
import com.zenredor.menu.profile.ProfileFragment;
import com.zenredor.util.FontContainer;
import com.zenredor.util.communities.TileButtonWebviewFragment;
import com.zenredor.util.retrofit.NoInternetException;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.ChatItem;
import com.zenredor.util.retrofit.models.Notification;
import com.zenredor.util.retrofit.models.NotificationsArrayModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsListFragment extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = NotificationsListFragment.class.getName();

    /**
     * getInstance creates one shared fragment on first call and returns it every time after;
     * it is cleared when that fragment is destroyed.
     */
    private static NotificationsListFragment instance;
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private RecyclerView.LayoutManager layoutManager;
    private NotificationsListAdapter adapter;

    @Bind(R.id.recycler) RecyclerView recyclerView;
    @Bind(R.id.swipe_to_refresh_container) SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.toolbar_title) TextView toolbarTitle;

    public static NotificationsListFragment getInstance() {
        if(instance == null) { instance = new NotificationsListFragment(); }
        return instance;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_notifications_list;
    }

    @Override
    public void initResources(View root) {
        // The cached list lets the screen show the last fetched notifications before the request
        // started at the end of this method returns.
        adapter = new NotificationsListAdapter(App.data.getCachedNotifications(), notificationClickedListener, recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // This fragment is the refresh listener, so a pull calls onRefresh, which reruns getData.
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorAccent,
                R.color.colorPrimaryLight,
                R.color.theme_yellow);

        toolbarTitle.setText(App.data.getTranslation().toolbarNotifications);
        FontContainer.setFont(App.latoBold, toolbarTitle);

        // Runs last because getData immediately turns on the swipeRefreshLayout spinner, which
        // must already be bound and set up above.
        getData();
    }

    @Override
    public void setFragment() {

    }

    public void getData() {
        // Shown before the request is queued; both callbacks turn it off again, including for an
        // unsuccessful or empty response.
        swipeRefreshLayout.setRefreshing(true);

        RetrofitApi.getInstance().getApiInterface().getNotifications().enqueue(new Callback<BaseModel<NotificationsArrayModel>>() {
            @Override
            public void onResponse(Call<BaseModel<NotificationsArrayModel>> call, Response<BaseModel<NotificationsArrayModel>> response) {
                // A non-2xx status, a missing body or a missing data field leaves both the cache
                // and the list untouched.
                if(response.isSuccessful() && response.body() != null && response.body().data != null) {
                    // The cache must be written before the indicator check below, because
                    // isUnreadNotificationPresent reads App.data, not the response.
                    App.data.setCachedNotifications(response.body().data.notifications);

                    adapter.setNotifications(response.body().data.notifications);
                    adapter.notifyDataSetChanged();

                    if(isUnreadNotificationPresent())
                        MenuFragment.toggleNotificationsIndicator(true);
                    else
                        MenuFragment.toggleNotificationsIndicator(false);
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<BaseModel<NotificationsArrayModel>> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // A failure from lack of connection only stops the spinner; any other error is
                // shown and logged.
                if (!(t instanceof NoInternetException))
                    showAndLogError(t);
            }
        });
    }

    /**
     * Returns true at the first cached notification created after the last read time;
     * getDateCreated is multiplied by 1000 before comparing, so a creation value of 5 becomes 5000
     * and counts as unread against a read time of 4000. With no cache or an empty one the result
     * is false.
     */
    private boolean isUnreadNotificationPresent() {
        if(App.data.getCachedNotifications() == null)
            return false;

        for(Notification notification : App.data.getCachedNotifications())
            if((notification.getDateCreated() * 1000L) > App.data.getLastNotificationsReadTime())
                return true;

        return false;
    }

    private NotificationClickedListener notificationClickedListener = new NotificationClickedListener() {
        @Override
        public void onNotificationClicked(Notification notification) {
            Bundle args = new Bundle();

            // An action string not listed here matches no case, so the tap does nothing.
            switch (notification.getAction()) {
                case "view_profile":
                    // View notify's person's profile
                    MainFragmentActivity.showProfileDialog(Long.parseLong(notification.getActionParam("thing_id")), null, null, false, null, null, true, false);
                    break;
                case "view_interested_list":
                    args.putString("BUNDLE_INTERESTED_TYPE", "interested_in_you");
                    getMainFragmentActivity().addFragment(new ListProfileFragment(), args, TAG, "Right", "Right");
                    break;
                case "view_chat":
                    // The chat opens from a ChatItem built from the notification alone: empty last
                    // message, zero date, read flag and new-message count, with name, thing id and
                    // picture taken from the notification.
                    ChatItem item = new ChatItem();
                    item.setLastMessage("");
                    item.setLastMessageDate(0);
                    item.setLastMessageIsRead(0);
                    item.setNewMessagesCount(0);
                    item.setName(notification.getActionParam("thing_name"));
                    // The thing id is parsed only when the notification carries one; otherwise the
                    // item keeps its default id.
                    if(notification.getActionParam("thing_id") != null)
                        item.setThingId(Integer.parseInt(notification.getActionParam("thing_id")));
                    item.setPictureUrl(notification.getPictureUrl());
                    getMainFragmentActivity().showChatDialog(item, false);
                    break;
                case "view_website":
                    args.putString("url", notification.getUrl());
                    args.putString("title", "Notification");
                    TileButtonWebviewFragment fragment = new TileButtonWebviewFragment();
                    getMainFragmentActivity().addFragment(fragment, args, "Notification", "Right", "Right");
                    break;
                case "view_schedule":
                    // Switches the menu's current page to 2 instead of adding a fragment.
                    MenuFragment.setCurrentPage(2);
                    break;
                case "view_meeting":
                    MeetingFrament meeting = new MeetingFrament();
                    args = new Bundle();
                    args.putString("ARGS_MEETING_ID", notification.getActionParam("meeting_id"));
                    args.putString("ARGS_MEETING_THING_ID", notification.getActionParam("meeting_thing_id"));
                    MainFragmentActivity.getInstance().addFragment(meeting, args, MeetingFrament.class.getName(), "Right", "Right");
                    break;
                case "view_session":
                    SessionDetailsFragment sessionDetailsFragment = new SessionDetailsFragment();
                    args = new Bundle();
                    args.putString("ARGS_SESSION_ID", notification.getActionParam("session_id"));
                    MainFragmentActivity.getInstance().addFragment(sessionDetailsFragment, args, MeetingFrament.class.getName(), "Right", "Right");
                    break;
                case "view_my_profile":
                    getMainFragmentActivity().addFragment(new ProfileFragment(), null, TAG, "Right", "Right");
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when this object is the cached instance, so destroying some other copy
        // cannot drop the reference to the live one.
        if (instance == this) instance = null;
    }

    /*  Interface for opening a clicked notification  */

    public interface NotificationClickedListener {
        /**
         * Receives the tapped Notification; the one implementation in this class dispatches on its
         * action string.
         */
        void onNotificationClicked(Notification notification);
    }
}
