/*
 * Builds the home feed from App.data: a container image, an event banner with a scroll parallax,
 * and one card per feed item, and a card can hold a list of thing, session or meeting rows.
 * initResources calls refreshUI, which rebuilds every card. FeedLoadedEvent rebuilds them again,
 * and RecommendationRemovedEvent asks HomeFeedEndpoint to fetch the feed. Tapping a card runs its
 * primary action through executeAction. Tapping a row opens a thing popup, session details or a
 * meeting screen through MainFragmentActivity. After the banner's first layout, its drawn height
 * sets the top margin of the card list.
 */
package com.zenredor.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.FloorplanActivity;
import com.zenredor.eventbus.RecommendationRemovedEvent;
import com.zenredor.eventbus.userfeed.FeedLoadedEvent;
import com.zenredor.menu.meetings.MeetingFrament;
import com.zenredor.menu.more.ListProfileFragment;
import com.zenredor.networking.HomeFeedEndpoint;
import com.zenredor.profile.ThingPopupFragment;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.userfeed.UserfeedItem;
import com.zenredor.util.retrofit.models.userfeed.UserfeedListItem;

import org.greenrobot.eventbus.Subscribe;

public class UserfeedFragment extends BaseFragmentNew implements View.OnClickListener {

    @Bind(R.id.container_image)
    ImageView containerImage;
    @Bind(R.id.event_banner_image)
    ImageView eventBannerImage;
    @Bind(R.id.feeditems_container)
    ViewGroup feeditemsContainer;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Created lazily by getInstance and shared afterwards. The constructor is public, so other
     * instances can still be made directly.
     */
    private static UserfeedFragment instance = null;
    /**
     * The banner moves at 1/1.5 of the scroll speed. Example: a scroll of 300 px puts the banner
     * at y = -200.
     */
    private static final float BANNER_SCROLL_RATIO = 1.5f;

    public UserfeedFragment() {
    }

    public static UserfeedFragment getInstance() {
        if (instance == null)
            instance = new UserfeedFragment();

        return instance;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_userfeed;
    }

    @Override
    public void setFragment() {
        //not needed
    }

    @Override
    public void initResources(View view) {
        UIUtils.setListGlobalTint(scrollView);

        refreshUI();

        // Parallax effect: the banner moves slower than the content and fades out while scrolling
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                eventBannerImage.setY(-scrollView.getScrollY() / BANNER_SCROLL_RATIO);
                // Alpha falls linearly with scroll: at 300 px it is 1 - 300/400 = 0.25, and at 400
                // px it reaches 0. The int scroll value is divided by a float, so there is no
                // integer truncation.
                eventBannerImage.setAlpha(1f - scrollView.getScrollY() / 400f);
            }
        });
    }

    /**
     * Clears all cards first. If App.data has no container, it returns with an empty list and
     * loads neither image.
     */
    private void refreshUI() {
        this.feeditemsContainer.removeAllViews();

        if (App.data.getContainer() == null)
            return;

        App.loadImage(containerImage, App.data.getContainer().getPictureUrl(), App.IMAGE_SIZE.NONE, App.IMAGE_TRANSFORM_TYPE.NONE, false);

        loadEventBannerImage();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // getCurrentUserfeed() is iterated directly, so it must not be null once a container
        // exists.
        for (UserfeedItem item : App.data.getCurrentUserfeed()) {
            View feedView = inflater.inflate(R.layout.item_userfeed, null);

            TextView itemTextView = (TextView) feedView.findViewById(R.id.userfeed_item_text);
            ImageView itemiconView = (ImageView) feedView.findViewById(R.id.userfeed_item_icon);
            ImageView arrowView = (ImageView) feedView.findViewById(R.id.userfeed_item_arrow);
            ViewGroup extendedItemsContainer = (ViewGroup) feedView.findViewById(R.id.userfeed_item_extended_container);
            ViewGroup buttonContainer = (ViewGroup) feedView.findViewById(R.id.homefeed_item_button_container);

            itemTextView.setText(item.getTitle());

            App.picasso.load(item.getThumbnailUrl()).into(itemiconView);

            // One track color tints both the arrow and the icon background, so a card's accents
            // match.
            int color = UIUtils.getTrackColor(item);
            UIUtils.setImageTint(arrowView, color);
            UIUtils.setBackgroundDrawableTint(itemiconView, color);

            FontContainer.setFont(App.latoBold, itemTextView);

            // The card's item is kept as a tag for onClick, which passes it to executeAction.
            buttonContainer.setTag(item);
            buttonContainer.setOnClickListener(this);

            populateExtendedItems(item, extendedItemsContainer, inflater);

            // Each card fills the width, wraps its height, and has 18 dp side margins and a 10 dp
            // bottom margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = UIUtils.dpToPx(10);
            layoutParams.rightMargin = UIUtils.dpToPx(18);
            layoutParams.leftMargin = UIUtils.dpToPx(18);

            feedView.setLayoutParams(layoutParams);

            this.feeditemsContainer.addView(feedView);
        }
    }

    private void loadEventBannerImage() {
        App.loadImage(eventBannerImage, App.data.getContainer().getHomeFeedBannerUrl(), App.IMAGE_SIZE.NONE, App.IMAGE_TRANSFORM_TYPE.NONE, false);

        // The offset needs the measured banner size, so it is computed on a global layout. The
        // listener removes itself on its first call, so it runs only once.
        eventBannerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                eventBannerImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setContentTopOffsetByBannerHeight();
            }
        });
    }

    private void setContentTopOffsetByBannerHeight() {
        // If the banner image has not produced a drawable by that first layout, no top offset is
        // applied; the check runs only at this first layout.
        if (eventBannerImage.getDrawable() == null)
            return;

        int vWidth = eventBannerImage.getMeasuredWidth();
        int vHeight = eventBannerImage.getMeasuredHeight();

        int iHeight = eventBannerImage.getDrawable().getIntrinsicHeight();
        int iWidth = eventBannerImage.getDrawable().getIntrinsicWidth();
        int hDrawn = vHeight;

        // Height of the banner as actually drawn when it is scaled to the view width
        if (vHeight * iWidth > vWidth * iHeight) {
            hDrawn = vWidth * iHeight / iWidth;
        }

        // New params replace the container's old ones, so only full width, wrap height and this
        // top margin remain.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds 10% of the drawn height as a gap, so 540 becomes a margin of 594 px.
        layoutParams.topMargin = (int) (hDrawn * 1.1f);

        feeditemsContainer.setLayoutParams(layoutParams);
    }

    private void populateExtendedItems(UserfeedItem item, ViewGroup extendedItemsContainer, LayoutInflater inflater) {
        // With no sub-items, the extended section is hidden and no rows are added.
        if (item.getItems() == null || item.getItems().isEmpty()) {
            extendedItemsContainer.setVisibility(View.GONE);
            return;
        }

        for (UserfeedListItem recItem : item.getItems()) {
            View extendedView;

            // The order of these checks matters: a thing content type wins even if isSession() is
            // true, and anything that is neither a thing nor a session is shown as a meeting.
            if (isThingItem(recItem)) {
                extendedView = createAndPopulateThingItem(recItem, inflater);
            } else if (recItem.isSession()) {
                extendedView = createAndPopulateSessionItem(recItem, inflater);
            } else {
                extendedView = createAndPopulateMeetingItem(recItem, inflater, item.isPendingMeeting());
            }

            extendedItemsContainer.addView(extendedView);

            // A divider goes between rows but not after the last one. Its style follows the type
            // of the row above it.
            if (item.getItems().indexOf(recItem) != item.getItems().size() - 1) {
                View divider = isThingItem(recItem) ? inflater.inflate(R.layout.item_homefeed_extended_divider, null) : inflater.inflate(R.layout.item_homefeed_extended_meeting_divider, null);
                extendedItemsContainer.addView(divider);
            }
        }

        extendedItemsContainer.setVisibility(View.VISIBLE);
    }

    private boolean isThingItem(UserfeedListItem recItem) {
        // The content type is matched without regard to case against the two thing types.
        return ("thing_native".equalsIgnoreCase(recItem.getContentType()) || "thing_network".equalsIgnoreCase(recItem.getContentType()));
    }

    private View createAndPopulateThingItem(final UserfeedListItem userfeedListItem, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_homefeed_extended_thing, null);

        TextView title = (TextView) view.findViewById(R.id.item_title);
        TextView subtitle = (TextView) view.findViewById(R.id.item_subtitle);
        ImageView itemImage = (ImageView) view.findViewById(R.id.item_photo);

        FontContainer.setFont(App.latoBold, title);
        FontContainer.setFont(App.latoRegular, subtitle);

        title.setText(userfeedListItem.getName());
        subtitle.setText(userfeedListItem.getHeadline());

        App.loadImage(itemImage, userfeedListItem.getPictureUrl(), App.IMAGE_SIZE.MEDIUM, App.IMAGE_TRANSFORM_TYPE.ROUND_CORNERS, true);

        view.setTag(userfeedListItem);
        view.setOnClickListener(extendedItemClickListener);

        return view;
    }

    private View createAndPopulateMeetingItem(UserfeedListItem userfeedListItem, LayoutInflater inflater, boolean isPendingMeeting) {
        View view = inflater.inflate(R.layout.item_homefeed_extended_meeting, null);

        TextView title = (TextView) view.findViewById(R.id.item_title);
        TextView subtitle = (TextView) view.findViewById(R.id.item_subtitle);
        ImageView itemImage = (ImageView) view.findViewById(R.id.item_photo);
        TextView meetingStatus = (TextView) view.findViewById(R.id.item_meeting_status);

        FontContainer.setFont(App.latoBold, title);
        FontContainer.setFont(App.latoRegular, subtitle, meetingStatus);

        // The status text shows only on cards marked as pending meetings; it reads "awaiting
        // response" or "pending" from the translation.
        if (isPendingMeeting) {
            meetingStatus.setVisibility(View.VISIBLE);
            if (userfeedListItem.isMeetingAwaitingResponse()) {
                meetingStatus.setText("(" + App.data.getTranslation().awaitingResponseText + ")");
            } else {
                meetingStatus.setText("(" + App.data.getTranslation().meetingsPending + ")");
            }
        } else {
            meetingStatus.setVisibility(View.GONE);
        }

        title.setText(userfeedListItem.getTitle());

        App.loadImage(itemImage, userfeedListItem.getPictureUrl(), App.IMAGE_SIZE.MEDIUM, App.IMAGE_TRANSFORM_TYPE.ROUND_CORNERS, true);

        view.setTag(userfeedListItem);
        view.setOnClickListener(extendedItemClickListener);

        // The subtitle reads "start - end (date)", and all three parts are formatted in the item's
        // own timezone.
        subtitle.setText(String.format("%s - %s (%s)", NewDateUtils.getInstance().formatTime(userfeedListItem.getDateStart(), userfeedListItem.getTimezone()), NewDateUtils.getInstance().formatTime(userfeedListItem.getDateEnd(), userfeedListItem.getTimezone()), NewDateUtils.getInstance().formatHomefeedMeetingListDate(userfeedListItem.getDateStart(), userfeedListItem.getTimezone())));

        return view;
    }

    private View createAndPopulateSessionItem(UserfeedListItem userfeedListItem, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_homefeed_extended_session, null);

        TextView title = (TextView) view.findViewById(R.id.item_title);
        TextView subtitle = (TextView) view.findViewById(R.id.item_subtitle);
        View colorDivider = view.findViewById(R.id.color_divider);

        FontContainer.setFont(App.latoBold, title);
        FontContainer.setFont(App.latoRegular, subtitle);

        // The name is used if present, and the title otherwise; TextUtils.isEmpty treats null as
        // empty.
        title.setText(TextUtils.isEmpty(userfeedListItem.getName()) ? userfeedListItem.getTitle() : userfeedListItem.getName());

        // The global color is the fallback. Any failure to parse the item's color, including a
        // missing value, is caught and leaves the global color in place.
        int color = Properties.getInstance().getGlobalColor();

        try {
            color = Color.parseColor(userfeedListItem.getColor());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        colorDivider.setBackgroundColor(color);

        view.setTag(userfeedListItem);
        view.setOnClickListener(extendedItemClickListener);

        subtitle.setText(String.format("%s - %s (%s)", NewDateUtils.getInstance().formatTime(userfeedListItem.getDateStart(), userfeedListItem.getTimezone()), NewDateUtils.getInstance().formatTime(userfeedListItem.getDateEnd(), userfeedListItem.getTimezone()), NewDateUtils.getInstance().formatHomefeedMeetingListDate(userfeedListItem.getDateStart(), userfeedListItem.getTimezone())));

        return view;
    }

    /**
     * One listener is shared by all extended rows; it finds the clicked item from the tag set when
     * the row was built.
     */
    private View.OnClickListener extendedItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserfeedListItem item = (UserfeedListItem) v.getTag();

            String itemId = item.getId();

            if (isThingItem(item)) {
                // When thingId is 0, the item id is parsed as the user id, so that id must then be
                // numeric or Long.parseLong throws.
                long userId = (item.getThingId() == 0) ? Long.parseLong(item.getId()) : item.getThingId();
                ThingPopupFragment thingPopup = new ThingPopupFragment();
                Bundle argumentsTP = new Bundle();
                argumentsTP.putLong("USER_ID", userId);
                argumentsTP.putBoolean("BUNDLE_SHOW_SWIPE_BUTTONS", false);
                argumentsTP.putBoolean("BUNDLE_SHOW_TOOLBAR", true);

                MainFragmentActivity.getInstance().addFragment(thingPopup, argumentsTP, ThingPopupFragment.class.getName(), "Right", "Right");
            } else if (item.isSession()) {
                SessionDetailsFragment fragment = new SessionDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ARGS_SESSION_ID", itemId);
                MainFragmentActivity.getInstance().addFragment(fragment, bundle, SessionDetailsFragment.class.getName(), "Right", "Right");
            } else {
                MeetingFrament fragment = new MeetingFrament();
                Bundle bundle = new Bundle();
                bundle.putString("ARGS_MEETING_ID", String.valueOf(item.getId()));
                // Passes the other party of the meeting: the recipient when the current user is
                // the requestor, and the requestor otherwise.
                bundle.putString("ARGS_MEETING_THING_ID", String.valueOf((App.getCurrentUserIdString().equals(item.getRequestorId())) ? item.getRecipientId() : item.getRequestorId()));
                MainFragmentActivity.getInstance().addFragment(fragment, bundle, MeetingFrament.class.getName(), "Right", "Right");
            }
        }
    };

    private void executeAction(UserfeedItem feedItem) {
        // This is a switch on a String, so a null primary action throws NullPointerException.
        // Values not listed here do nothing.
        switch (feedItem.getPrimaryAction()) {
            case "show_match":
                MainFragmentActivity.getInstance().showSwipeScreen(feedItem.getTitle());
                break;
            case "show_chat_list":
                MainFragmentActivity.getInstance().showChatListScreen(feedItem.getTitle());
                break;
            case "show_interested_list":
                // Three cases open the same ListProfileFragment and differ only in the
                // BUNDLE_INTERESTED_TYPE value.
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_INTERESTED_TYPE", "interested");
                getMainFragmentActivity().addFragment(new ListProfileFragment(), bundle, ListProfileFragment.class.getName(), "Right", "Right");
                break;
            case "show_skipped_list":
                Bundle bundleSkipped = new Bundle();
                bundleSkipped.putString("BUNDLE_INTERESTED_TYPE", "skipped");
                getMainFragmentActivity().addFragment(new ListProfileFragment(), bundleSkipped, ListProfileFragment.class.getName(), "Right", "Right");
                break;
            case "show_interested_in_you_list":
                Bundle bundleInterestedInUs = new Bundle();
                bundleInterestedInUs.putString("BUNDLE_INTERESTED_TYPE", "interested_in_you");
                getMainFragmentActivity().addFragment(new ListProfileFragment(), bundleInterestedInUs, ListProfileFragment.class.getName(), "Right", "Right");
                break;
            case "show_schedule":
                MainFragmentActivity.getInstance().showMyScheduleScreen(feedItem);
                break;
            case "show_list":
                MainFragmentActivity.getInstance().showThingListScreen(feedItem.getTitle(), feedItem.getNativeListUrl());
                break;
            case "show_url":
                MainFragmentActivity.openWebPage(feedItem.getUrl(), feedItem.getTitle(), feedItem.getTitle());
                break;
            case "show_floorplan":
                // The floorplan opens only when the container and its venue id both exist;
                // otherwise the tap does nothing.
                if (App.data.getContainer() != null && App.data.getContainer().getFloorplanVenueId() != null)
                    FloorplanActivity.showMapActivityForVenue(getActivity(), App.data.getContainer().getFloorplanVenueId(), true, feedItem.getTitle());
                break;
            case "show_event_agenda":
                MainFragmentActivity.getInstance().showEventProgramScreen(feedItem.getTitle());
                break;
            case "show_scanner":
                getMainFragmentActivity().showBarcodeScanner();
                break;
            case "show_scan_id":
                getMainFragmentActivity().showQRCodeScreen(feedItem.getScanId());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the card button containers use this fragment as their listener, so the tag is
        // always the UserfeedItem set in refreshUI.
        UserfeedItem item = (UserfeedItem) v.getTag();

        executeAction(item);
    }

    @Subscribe
    public void onRecommendationsChanged(RecommendationRemovedEvent event) {
        // This only asks for a new feed; the screen is rebuilt when the matching FeedLoadedEvent
        // arrives.
        HomeFeedEndpoint.getHomeFeed();
    }

    @Subscribe
    public void onUserfeedLoaded(FeedLoadedEvent event) {
        refreshUI();
    }
}
