/*
 * Shows notifications in a RecyclerView and handles taps on them. One click listener serves every
 * row and asks the RecyclerView for the tapped row's position. A tap marks that notification as
 * acted on and redraws the whole list. If the notification has an action, the fragment's listener
 * is told. A server request keyed by the creation date is then sent, with a body only for
 * broadcast messages. ViewHolder draws each row from one Notification: background by read state,
 * message with the meeting thing name in bold, an icon chosen by action and reason, a date flagged
 * by whether it is under a week old, an image, and an arrow.
 */
package com.zenredor.menu.notifications;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.fragments.NotificationsListFragment;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Notification;
import com.zenredor.util.retrofit.postmodels.PostNotificationAction;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.ViewHolder> {

    NotificationsListFragment.NotificationClickedListener notificationClickedListener;
    /**
     * The constructor replaces this empty list with the caller's own list object, so both sides
     * see the same list.
     */
    private ArrayList<Notification> notifications = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * The RecyclerView is kept only so the click listener can turn a tapped view back into a list
     * position.
     */
    public NotificationsListAdapter(ArrayList<Notification> notifications, NotificationsListFragment.NotificationClickedListener notificationClickedListener, RecyclerView recyclerView) {
        this.notifications = notifications;
        this.notificationClickedListener = notificationClickedListener;
        this.recyclerView = recyclerView;
    }

    /**
     * Shared by all rows. getChildLayoutPosition works because the listener is set on each
     * itemView, which is a direct child of the RecyclerView.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = NotificationsListAdapter.this.recyclerView.getChildLayoutPosition(v);
            // The flag is set before notifyDataSetChanged so the rebind draws the row with the
            // read background.
            notifications.get(position).setActionFlag(true);
            notifyDataSetChanged();
            if (!TextUtils.isEmpty(notifications.get(position).getAction())) {
                notificationClickedListener.onNotificationClicked(notifications.get(position));
            }

            PostNotificationAction postNotificationAction;
            // A non-empty broadcast id sends its ids as the body. Any other notification sends a
            // null body.
            if (!TextUtils.isEmpty(notifications.get(position).getBroadcastId())) {
                //  THIS IS A BROADCAST MESSAGE
                postNotificationAction = new PostNotificationAction(notifications.get(position).getBroadcastId(), notifications.get(position).getContainerId());
            } else {
                postNotificationAction = null;
            }

            Call<BaseModel> call = RetrofitApi.getInstance().getApiInterface().postNotificationAction(notifications.get(position).getDateCreated(), postNotificationAction);
            // Runs asynchronously, and both callbacks are empty, so neither success nor failure
            // changes anything. The read flag stays set locally either way.
            call.enqueue(new Callback<BaseModel>() {
                @Override
                public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                }

                @Override
                public void onFailure(Call<BaseModel> call, Throwable t) {
                }
            });
        }
    };

    @Override
    public NotificationsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params; the
        // RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_list, parent, false);
        return new NotificationsListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotificationsListAdapter.ViewHolder holder, int position) {

        holder.setData(notifications.get(position));
        holder.itemView.setOnClickListener(clickListener);
    }

    /**
     * Only swaps the reference and sends no change notification, so rows redraw only after a
     * notify call.
     */
    public void setNotifications(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public interface OnMoreCommunityAdapterListener {

        void onItemPressed(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which still fits in an int before widening to
         * long.
         */
        private static final long WEEK_IN_MILLIS = 1000 * 60 * 60 * 24 * 7;
        private static final String DATE_FORMAT = "EEEE 'at' HH:mm";
        private static final String DATE_FORMAT_WEEK_OLD = "dd MMMM 'at' HH:mm";
        private static final String ACTION_TYPE_VIEW_SCHEDULE = "view_schedule";
        private static final String ACTION_TYPE_VIEW_HOME = "view_home";
        /**
         * Key in the action parameters whose value gets bolded inside the message.
         */
        private static final String ACTION_PARAM_THING_NAME = "meeting_thing_name";
        private static final String ACTION_TYPE_VIEW_CHAT = "view_chat";
        private static final String ACTION_TYPE_VIEW_MEETING = "view_meeting";
        @Bind(R.id.notification_text)
        public TextView text;

        @Bind(R.id.notification_date)
        public TextView notificationDate;

        @Bind(R.id.notification_image)
        public ImageView image;

        @Bind(R.id.notification_icon)
        public ImageView icon;

        @Bind(R.id.arrow)
        public View arrow;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            FontContainer.setFont(App.latoRegular, text, notificationDate);
        }

        /**
         * Every view is set in every branch, so a recycled row keeps nothing from the notification
         * it showed before.
         */
        protected void setData(Notification notification) {
            //  READ OR UNREAD BACKGROUND
            if (notification.isActionFlag()) {
                itemView.setBackgroundResource(R.drawable.selector_white_to_grey);
            } else {
                itemView.setBackgroundResource(R.drawable.selector_notification_unread);
            }
            //  TEXT
            setFormattedText(notification);

	        //  ICONS (THEY CAN BE DIFFERENT)
	        setIcon(notification);

	        //  DATE
            Boolean isWithinLastWeek = System.currentTimeMillis() - notification.getDateCreated() < WEEK_IN_MILLIS;
            // For a notification created 3 days ago, 259,200,000 < 604,800,000 gives true. A
            // creation time later than now gives a negative difference, which is also true.
            notificationDate.setText(NewDateUtils.getInstance().formatNotificationsDate(notification.getDateCreated(), isWithinLastWeek));

            //  IMAGE
            String imageUrl = (notification.getPictureUrl() != null && !TextUtils.isEmpty(notification.getPictureUrl().trim())) ? notification.getPictureUrl() : null;
            // A picture URL that is null or only whitespace reaches loadImage as null.
            App.loadImage(image, imageUrl, App.IMAGE_SIZE.MEDIUM, App.IMAGE_TRANSFORM_TYPE.NONE, true);

            // ARROW VISIBILITY
            boolean showArrow = (!TextUtils.isEmpty(notification.getAction()) && notification.getActionParameters() != null && !notification.getActionParameters().isEmpty())
                    || ("view_website".equalsIgnoreCase(notification.getAction()) && !TextUtils.isEmpty(notification.getUrl()));
            // Either an action with non-empty parameters shows the arrow, or "view_website" in any
            // case with a non-empty url. For example, "VIEW_WEBSITE" with a url and no parameters
            // shows it.
            arrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        }

	    private void setFormattedText(Notification notification) {
		    if (notification.getActionParameters() != null && !TextUtils.isEmpty(notification.getActionParameters().get(ACTION_PARAM_THING_NAME))) {
			    //  BOLD THE MEETING THING NAME
			    String thingName = notification.getActionParameters().get(ACTION_PARAM_THING_NAME);
			    // Only the first occurrence is bolded. For "Lunch with Sales moved" and name
			    // "Sales", indexOf gives 11, so characters 11 to 16 become bold. If the name is
			    // absent, the builder holds the message unstyled.
			    SpannableStringBuilder builder= new SpannableStringBuilder(notification.getMessage());
			    if (notification.getMessage().indexOf(thingName) >= 0) {
				    builder.setSpan(new StyleSpan(Typeface.BOLD), notification.getMessage().indexOf(thingName), notification.getMessage().indexOf(thingName)+thingName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			    }
			    text.setText(builder);
		    } else {
			    text.setText(notification.getMessage());
		    }
	    }

	    /**
	     * Branches are tested in order, so the action wins over the reason. "view_chat" with
	     * reason "meeting_cancelled" gets the network icon. Any other action with reason
	     * "MEETING_DECLINED" gets the black one. An empty action and "view_home" give the same
	     * tinted notification icon.
	     */
	    private void setIcon(Notification notification) {
		    if(TextUtils.isEmpty(notification.getAction())) {
			    icon.setImageResource(R.drawable.add_active_notification);
			    icon.setImageTintList(UIUtils.getGlobalColorTintList());
		    }  else if (ACTION_TYPE_VIEW_HOME.equalsIgnoreCase(notification.getAction())) {
			    icon.setImageResource(R.drawable.add_active_notification);
			    icon.setImageTintList(UIUtils.getGlobalColorTintList());
		    }  else if (ACTION_TYPE_VIEW_CHAT.equalsIgnoreCase(notification.getAction())) {
			    icon.setImageResource(R.drawable.add_active_network);
			    icon.setImageTintList(UIUtils.getGlobalColorTintList());
		    } else if (notification.getReason() != null && ("meeting_cancelled".equalsIgnoreCase(notification.getReason()) || "meeting_declined".equalsIgnoreCase(notification.getReason()))) {
			    // Only this branch clears the tint, so cancelled or declined meetings show
			    // the black drawable untinted.
			    icon.setImageResource(R.drawable.add_active_meeting_black);
			    icon.setImageTintList(null);
		    } else {
			    icon.setImageResource(R.drawable.add_active_meeting_purple);
			    icon.setImageTintList(UIUtils.getGlobalColorTintList());
		    }
	    }
    }
}
