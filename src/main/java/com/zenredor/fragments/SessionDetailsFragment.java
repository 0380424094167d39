/*
 * Shows one event session. retrieveData takes a session id, an optional preloaded session and an
 * optional schedule item from the arguments; initResources renders what is already there and then
 * getData fetches the full session from the API. refreshUI is the single renderer: it runs after
 * setup, after each fetch, after the sponsor arrives and after every schedule change, and rebuilds
 * text, visibility, colors, tags and speakers from the session and sponsor fields. Add and remove
 * taps show a spinner and call the schedule endpoint, and the outcome comes back as event bus
 * messages whose handlers patch the local session copy before rendering again. When no full
 * session is known, a schedule item supplies only the title and location.
 */
package com.zenredor.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.FloorplanActivity;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.RatingSavedEvent;
import com.zenredor.eventbus.SessionAddedEvent;
import com.zenredor.eventbus.SessionLimitReachedEvent;
import com.zenredor.eventbus.SessionRemovedEvent;
import com.zenredor.eventbus.session.SessionSponsorLoadedEvent;
import com.zenredor.menu.meetings.RatingButtonsContainer;
import com.zenredor.networking.EventProgramEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.model.GenericModel;
import com.zenredor.util.retrofit.NoInternetException;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.EventProgramItem;
import com.zenredor.util.retrofit.models.EventProgramItemTag;
import com.zenredor.util.retrofit.models.ScheduleItem;
import com.zenredor.util.retrofit.models.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionDetailsFragment extends BaseFragmentNew implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Argument keys read in retrieveData, each optional; the id is what getData, the sponsor
     * request and the add and remove calls send.
     */
    public static final String ARGS_SESSION_ID = "ARGS_SESSION_ID";
    public static final String ARGS_SESSION = "ARGS_SESSION";
    public static final String ARGS_SCHEDULE_ITEM = "ARGS_SCHEDULE_ITEM";


    @Bind(R.id.title) TextView title;
    @Bind(R.id.toolbar_title) TextView toolbarTitle;
    @Bind(R.id.time) TextView time;
    @Bind(R.id.date) TextView date;
    @Bind(R.id.location) TextView location;
    @Bind(R.id.progress) ProgressBar progress;
    @Bind(R.id.add_to_schedule_button) Button addToScheduleButton;
    @Bind(R.id.remove_from_schedule_button) Button removeFromScheduleButton;
    @Bind(R.id.description_container) View descriptionContainer;
    @Bind(R.id.description) TextView description;
    @Bind(R.id.participants_title) TextView participantsTitle;
    @Bind(R.id.description_show_more) TextView descriptionShowMore;
    @Bind(R.id.track_name) TextView trackName;
    @Bind(R.id.track_container) ViewGroup trackContainer;
    @Bind(R.id.tags_container) ViewGroup tagsContainer;
    @Bind(R.id.speakers_container) ViewGroup speakersContainer;
    @Bind(R.id.speakers_panel) ViewGroup speakersPanel;
    @Bind(R.id.track_icon) View trackIcon;
    @Bind(R.id.time_icon) ImageView timeIcon;
    @Bind(R.id.location_icon) ImageView locationIcon;
    @Bind(R.id.toolbar_back_arrow1) ImageView arrowIcon;
    @Bind(R.id.scrollView) ScrollView scrollView;
    @Bind(R.id.places_left_container) View placesLeftContainer;
    @Bind(R.id.places_left_icon_text) TextView placesLeftIconText;
    @Bind(R.id.places_left_text) TextView placesLeftText;
    @Bind(R.id.website_container) View websiteContainer;
    @Bind(R.id.website_icon) ImageView websiteIcon;
    @Bind(R.id.website_text) TextView websiteText;
    @Bind(R.id.location_icon_arrow) ImageView locationIconArrow;
    @Bind(R.id.local_date_timezone) TextView  localDateTimezone;
    @Bind(R.id.remote_timezone_date) TextView  remoteTimezoneDate;
    @Bind(R.id.live_video_button_text) TextView liveVideoButtonText;
    @Bind(R.id.live_video_button) View liveVideoButton;
    @Bind(R.id.downloadable_content_container) View downloadableContentContainer;
    @Bind(R.id.downloadable_content_icon) ImageView downloadableContentIcon;
    @Bind(R.id.downloadable_content_text) TextView downloadableContentText;
    @Bind(R.id.wave_session_disclaimer_container) View waveSessionContainer;
    @Bind(R.id.wave_session_disclaimer_label) TextView waveDisclaimerText;
    @Bind(R.id.session_sponsor_container) View sessionSponsorContainer;
    @Bind(R.id.session_sponsor_label) TextView sessionSponsorLabel;
    @Bind(R.id.session_sponsor_name) TextView sessionSponsorName;
    @Bind(R.id.session_sponsor_logo) ImageView sessionSponsorLogo;
    @Bind(R.id.title_divider) View titleDivider;
    @Bind(R.id.places_available_disclaimer_container) View placesLeftDisclaimerContainer;
    @Bind(R.id.places_available_disclaimer_label) TextView placesLeftDisclaimerText;


    /**
     * Built in initResources before the first refreshUI, which hands it the session whenever one
     * is present, so it must exist before any render.
     */
    private RatingButtonsContainer ratingButtonsContainer;

    /**
     * Comes from the arguments at first and is replaced by each successful fetch; the add and
     * remove event handlers change its attending flag and participant count in place.
     */
    private EventProgramItem session;
    /**
     * Read only while session is null, to fill the title and location.
     */
    private ScheduleItem scheduleItem;
    private String sessionId;

    private SimpleDateFormat startDateFormat = new SimpleDateFormat("EEEE MMMM, dd'th'\nHH:mm - ");
    private SimpleDateFormat endDateFormat = new SimpleDateFormat("HH:mm");

    /**
     * Stays null until a SessionSponsorLoadedEvent arrives; while null the sponsor section is
     * hidden.
     */
    private GenericModel sponsor = null;

    /**
     * Sets the title, fonts and translated labels, creates the rating container, draws once and
     * starts the fetch.
     */
    @Override
    public void initResources(View rootView)
    {
        // --------------------------------------------------------------------------------------------------
        // Text
        // --------------------------------------------------------------------------------------------------
        toolbarTitle.setText(App.data.getTranslation().sessionScreenTitle);

        // --------------------------------------------------------------------------------------------------
        // Fonts
        // --------------------------------------------------------------------------------------------------
        FontContainer.setFont(App.latoBold, title, participantsTitle, descriptionShowMore);
        FontContainer.setFont(App.latoRegular, location, time, description, trackName, date, localDateTimezone, downloadableContentText);
        FontContainer.setFont(App.latoitalic, remoteTimezoneDate);

        // --------------------------------------------------------------------------------------------------
        // Views
        // --------------------------------------------------------------------------------------------------
        ratingButtonsContainer = new RatingButtonsContainer(rootView);
        // Renders from the argument data straight away, so the screen is filled while the request
        // below runs; it returns early when neither a session nor a schedule item was passed.
        refreshUI();

        // --------------------------------------------------------------------------------------------------
        // API
        // --------------------------------------------------------------------------------------------------
        getData();

        // These labels come only from the translation set, not from the session, so they are set
        // once here rather than on every render.
        removeFromScheduleButton.setText(App.data.getTranslation().sessionScreenRemoveFromSchedule);
        addToScheduleButton.setText(App.data.getTranslation().sessionScreenAddToSchedule);
        participantsTitle.setText(App.data.getTranslation().sessionScreenSpeakers);
        descriptionShowMore.setText(App.data.getTranslation().sessionScreenShowMore);
        placesLeftText.setText(App.data.getTranslation().sessionDetailsPlacesAvailable);
        downloadableContentText.setText(App.data.getTranslation().getSessionContent);
        waveDisclaimerText.setText(App.data.getTranslation().waveSessionWarningUnavailableOnMobile);
        sessionSponsorLabel.setText(App.data.getTranslation().sessionSponsor);
        placesLeftDisclaimerText.setText(App.data.getTranslation().noMorePlacesAvailableSessionWarningMessageOnMobile);

    }

    /**
     * Each key is read only when present; a missing key leaves its field as it was, null on a
     * fresh fragment.
     */
    @Override
    protected void retrieveData(Bundle b)
    {
        if (b.containsKey(ARGS_SESSION_ID)) {
            sessionId = b.getString(ARGS_SESSION_ID);
        }

        if (b.containsKey(ARGS_SESSION)) {
            session = b.getParcelable(ARGS_SESSION);
        }

        if (b.containsKey(ARGS_SCHEDULE_ITEM)) {
            scheduleItem = b.getParcelable(ARGS_SCHEDULE_ITEM);
        }
    }


    /**
     * Asynchronous fetch of the full session by sessionId. On a successful response the body's
     * data replaces session, the screen is redrawn and the sponsor request starts, whose answer
     * arrives later through onSponsorLoaded. An unsuccessful HTTP response changes nothing.
     */
    public void getData()
    {
        RetrofitApi.getInstance().getApiInterface().getSessionDetails(sessionId).enqueue(new Callback<BaseModel<EventProgramItem>>(){
            @Override
            public void onResponse(Call<BaseModel<EventProgramItem>> call, Response<BaseModel<EventProgramItem>> response)
            {
                if (response.isSuccessful()) {
                    session = response.body().data;
                    refreshUI();
                    EventProgramEndpoint.getSessionSponsor(sessionId);
                }
            }

            @Override
            public void onFailure(Call<BaseModel<EventProgramItem>> call, Throwable t)
            {
                // Offline failures are dropped quietly; every other failure is shown and logged.
                if (!(t instanceof NoInternetException)) {
                    showAndLogError(t);
                }
            }
        });
    }

    /**
     * Stores the sponsor from the event and redraws, which makes updateForSponsor show the sponsor
     * section.
     */
    @Subscribe
    public void onSponsorLoaded(SessionSponsorLoadedEvent event) {
        sponsor = event.getSponsor();
        refreshUI();
    }

    /**
     * Pull to refresh repeats the fetch.
     */
    @Override
    public void onRefresh()
    {
        getData();
    }

    /**
     * Called from many places, so it must tolerate running repeatedly. It clears and re-adds the
     * tag and speaker rows, and resets both schedule buttons and the spinner on every pass.
     */
    private void refreshUI()
    {
        // Event and network callbacks can arrive after the fragment has left its activity, when
        // its resources and views can no longer be used.
        if (isDetached() || !isAdded()) {
            return;
        }

        String externalLocation = "";
        String title = "";
        String description = "";
        String trackTitle = "";

        // Defaults to attending, so when only a schedule item is known the remove button is the
        // one shown.
        boolean isAttending = true;

        if (session != null) {
            // Track colors are reapplied on every render that has a session.
            setupNormalColors();

            title = session.getName();
            externalLocation = session.getSessionLocation();
            description = session.getDescription();
            isAttending = session.isAttending();
            trackTitle = session.getSessionTrackName();

            ratingButtonsContainer.setSession(session);

            try {
                // Start and end are in Unix seconds; multiplying by 1000 gives milliseconds, for
                // example 3600 becomes 3600000.
                final Date start = new Date(session.getDateStart() * 1000L);
                final Date end = new Date(session.getDateEnd() * 1000L);

                // Without a session time zone these two formats keep the device zone.
                if (!TextUtils.isEmpty(session.getTimezone())) {
                    endDateFormat.setTimeZone(TimeZone.getTimeZone(session.getTimezone()));
                    startDateFormat.setTimeZone(TimeZone.getTimeZone(session.getTimezone()));
                }

                // Each time is formatted twice, once in the device zone and once in the session's
                // own zone.
                final String localStartTime = NewDateUtils.getInstance().formatTime(session.getDateStart(), TimeZone.getDefault().getID());
                final String remoteStartTime = NewDateUtils.getInstance().formatTime(session.getDateStart(), session.getTimezone());
                final String localEndTime = NewDateUtils.getInstance().formatTime(session.getDateEnd(), TimeZone.getDefault().getID());
                final String remoteEndTime = NewDateUtils.getInstance().formatTime(session.getDateEnd(), session.getTimezone());

                this.date.setText(getFormattedDate(start));

                // When the local-time setting is on and the event is in another zone, the main
                // line shows device times and the zone label shows the device zone id. A second
                // line then shows event-zone times with the translated suffix. Otherwise only
                // event-zone times appear and both extra labels are hidden.
                if (App.shouldShowMeetingTimeInLocalTimezone() && !App.isSameTimezoneAsLocal(session.getTimezone())) {


                    time.setText(localStartTime + " - " + localEndTime);
                    localDateTimezone.setText(TimeZone.getDefault().getID());

                    localDateTimezone.setVisibility(View.VISIBLE);
                    remoteTimezoneDate.setVisibility(View.VISIBLE);

                    remoteTimezoneDate.setText(String.format("%s - %s %s", remoteStartTime, remoteEndTime, App.data.getTranslation().inEventTimezoneSuffix));

                } else {
                    time.setText(remoteStartTime + " - " + remoteEndTime);
                    localDateTimezone.setVisibility(View.GONE);
                    remoteTimezoneDate.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                // Any exception in the date block, including one from getFormattedDate, puts a
                // placeholder in the time line and leaves the date line as it was.
                time.setText("{Error processing date}");
            }

        } else if (scheduleItem != null) {

            title = scheduleItem.getTitle();
            externalLocation = scheduleItem.getLocation();
        } else {
            // Nothing is known yet, so every view is left untouched.
            return;
        }

        // The locals above shadow the view fields of the same names, hence the explicit this.
        this.title.setText(title);
        this.location.setText(externalLocation);

        this.trackName.setText(trackTitle);

        if (TextUtils.isEmpty(trackTitle)) {
            trackContainer.setVisibility(View.GONE);
        } else {
            trackContainer.setVisibility(View.VISIBLE);
        }

        // Hiding both buttons and the spinner here also ends the spinner state set by the click
        // handlers; exactly one button is shown again below.
        addToScheduleButton.setVisibility(View.GONE);
        removeFromScheduleButton.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        // Re-enabled on every pass because the places check below may disable add for a full
        // session.
        addToScheduleButton.setEnabled(true);
        removeFromScheduleButton.setEnabled(true);


        if(isAttending) {
            removeFromScheduleButton.setVisibility(View.VISIBLE);

        }else {
            addToScheduleButton.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(description)) {
            descriptionContainer.setVisibility(View.GONE);

        }else {
            descriptionContainer.setVisibility(View.VISIBLE);
            // A non-empty description can only come from the session branch, so session is
            // non-null here.
            this.description.setText(session.getDescription());
        }

        // Inflation and resource lookups below need a context.
        if(getContext() == null) {
            return;
        }



        if(session != null) {
            // The places count is shown only when this app resource flag allows it.
            if(getResources().getBoolean(R.bool.show_session_places_count)) {
                // disclaimer for no more places available
                if(session.getMaxParticipants() == null) {
                    // No maximum means there is no limit to display.
                    placesLeftContainer.setVisibility(View.GONE);
                    placesLeftDisclaimerContainer.setVisibility(View.GONE);

                } else if(session.getMaxParticipants() > 0) {
                    // A maximum of zero or less leaves both places views as they were. For
                    // example, a maximum of 50 with 48 participants gives 2; 250 with 100 gives
                    // 150, shown as 99+. A maximum of 50 with 50 participants gives 0, which shows
                    // the no-places disclaimer and greys out and disables add.
                    int placesCount = getPlacesLeft();
                    if(placesCount > 0){
                        placesLeftContainer.setVisibility(View.VISIBLE);
                        placesLeftIconText.setText(placesCount > 99 ? "99+" : String.valueOf(placesCount));
                        placesLeftDisclaimerContainer.setVisibility(View.GONE);
                    }else {
                        placesLeftDisclaimerContainer.setVisibility(View.VISIBLE);
                        placesLeftContainer.setVisibility(View.GONE);
                        int disabledColor = Color.GRAY;
                        addToScheduleButton.setTextColor(disabledColor);
                        addToScheduleButton.setEnabled(false);
                    }
                }
            } else {
                placesLeftContainer.setVisibility(View.GONE);
                placesLeftDisclaimerContainer.setVisibility(View.GONE);
            }

            // This branch only shows the website row; it does not hide the row when the URL is
            // empty.
            if (!TextUtils.isEmpty(session.getWebsiteUrl())) {
                websiteContainer.setVisibility(View.VISIBLE);
                websiteText.setText(session.getWebsiteUrl());
            }

            // Shows the floor plan arrow when a floor plan can be opened; onLocationClick() checks
            // the same conditions.
            setupExternalLocation(session);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Cleared first so repeated renders do not stack duplicate tag rows.
            tagsContainer.removeAllViews();

            if (session.getTags() != null) {
                for (EventProgramItemTag tag: session.getTags()) {
                    View item = inflater.inflate(R.layout.item_session_tag, null);
                    final TextView key = (TextView) item.findViewById(R.id.tag_title);
                    final TextView value = (TextView) item.findViewById(R.id.tag_text);

                    key.setText(tag.getTagKey());
                    value.setText(tag.getTag());

                    tagsContainer.addView(item);

                    FontContainer.setFont(App.latoBold, key);
                    FontContainer.setFont(App.latoRegular, value);
                }
            }

            // Both helpers read session without a null check, which this block guarantees.
            updateContentButton();
            updateLiveStreamButton();
            // The track color tints the arrow on each speaker row.
            final int finalTrackColor = UIUtils.getTrackColor(session);

            speakersContainer.removeAllViews();

            if (session.getSpeakers() != null) {
                for (final User user: session.getSpeakers()) {
                    View item = inflater.inflate(R.layout.item_session_speakers, null);
                    final TextView name = (TextView) item.findViewById(R.id.name);
                    final TextView info = (TextView) item.findViewById(R.id.info);
                    final ImageView image = (ImageView) item.findViewById(R.id.image);
                    final ImageView arrowIcon = (ImageView) item.findViewById(R.id.arrow_icon);

                    UIUtils.setImageTint(arrowIcon, finalTrackColor);

                    name.setText(user.getName());
                    info.setText(user.getHeadline());

                    if (!TextUtils.isEmpty(user.getPictureUrl())) {
                        App.loadImage(image, user.getPictureUrl(), App.IMAGE_SIZE.MEDIUM, App.IMAGE_TRANSFORM_TYPE.ROUND_CORNERS, true);
                    } else {
                        App.loadImage(image, R.drawable.image_placeholder, App.IMAGE_TRANSFORM_TYPE.NONE, true);
                    }

                    FontContainer.setFont(App.latoRegular, name, info);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // A tap on a speaker row opens that speaker's profile by user id.
                            MainFragmentActivity.showSimpleProfileDialogFromRight(user.getId());
                        }
                    });

                    speakersContainer.addView(item);
                }
            }

            // The whole speakers panel is hidden when no rows were added, including when the
            // speaker list is null.
            speakersPanel.setVisibility((speakersContainer.getChildCount() == 0) ? View.GONE : View.VISIBLE);
        }

        // The line count is only known after layout, so the check waits 100 ms. A description over
        // three lines is cut to three with an ellipsis and the show-more link appears. Each render
        // runs this again, so an expanded description longer than three lines collapses once more.
        this.description.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                int descriptionLines = SessionDetailsFragment.this.description.getLineCount();
                if(descriptionLines > 3) {
                    descriptionShowMore.setVisibility(View.VISIBLE);
                    SessionDetailsFragment.this.description.setMaxLines(3);
                    SessionDetailsFragment.this.description.setEllipsize(TextUtils.TruncateAt.END);
                    Log.e("SHOWMORE!", "lines=" + descriptionLines);
                }
            }
        }, 100);

        // Both run after either branch; the wave check returns early when there is no session.
        updateForWaveSessionIfNeeded();

        updateForSponsor();
    }

    /**
     * Returns the remaining places, never below zero, or -1 when either count is missing. For
     * example, a maximum of 10 with 12 participants gives 0, and 10 with no participant count
     * gives -1. The video button checks compare with 0, so -1 leaves that button enabled.
     */
    private int getPlacesLeft() {
        return (session.getMaxParticipants() != null && session.getParticipantsCount() != null)
                ? Math.max(0, session.getMaxParticipants() - session.getParticipantsCount())
                : -1;
    }

    /**
     * The sponsor name takes the session's track color, and the logo loads at medium size with no
     * transformation.
     */
    private void updateForSponsor() {
        if(sponsor == null) {
            sessionSponsorContainer.setVisibility(View.GONE);
        } else {
            sessionSponsorContainer.setVisibility(View.VISIBLE);

            int trackColor = UIUtils.getTrackColor(session);

            sessionSponsorName.setText(sponsor.getTitle());
            sessionSponsorName.setTextColor(trackColor);

            App.loadImage(sessionSponsorLogo, sponsor.getImage(), App.IMAGE_SIZE.MEDIUM, App.IMAGE_TRANSFORM_TYPE.NONE, true);
        }
    }

    /**
     * Opens the sponsor's profile through its user id; a tap before the sponsor has loaded does
     * nothing.
     */
    @OnClick(R.id.session_sponsor_container)
    public void onSponsorClicked() {
        if (sponsor != null) {
            MainFragmentActivity.showProfileDialog(sponsor.getmUserId());
        }
    }

    /**
     * The wave disclaimer is visible only for wave sessions.
     */
    private void updateForWaveSessionIfNeeded() {
        if (session == null) {
            return;
        }

        if (session.isWaveSession()) {
            waveSessionContainer.setVisibility(View.VISIBLE);
        } else {
            waveSessionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Icons, accent texts and button texts take the track color, and body texts take charcoal
     * grey. websiteText is set to the track color first and to charcoal grey later, so it ends
     * charcoal grey.
     */
    private void setupNormalColors() {
        int trackColor = UIUtils.getTrackColor(session);
        int primaryFontColor = getResources().getColor(R.color.charcoal_grey);

        UIUtils.setBackgroundDrawableTint(trackIcon, trackColor);
        UIUtils.setImageTint(timeIcon, trackColor);
        UIUtils.setImageTint(locationIcon, trackColor);
        UIUtils.setImageTint(arrowIcon, trackColor);
        UIUtils.setImageTint(websiteIcon, trackColor);
        UIUtils.setImageTint(locationIconArrow, trackColor);
        UIUtils.setImageTint(downloadableContentIcon, trackColor);

        participantsTitle.setTextColor(trackColor);
        descriptionShowMore.setTextColor(trackColor);
        placesLeftIconText.setTextColor(trackColor);
        websiteText.setTextColor(trackColor);
        addToScheduleButton.setTextColor(trackColor);
        removeFromScheduleButton.setTextColor(trackColor);
        downloadableContentText.setTextColor(trackColor);

        UIUtils.setBackgroundDrawableTint(placesLeftIconText, trackColor);

        UIUtils.setProgressBackgroundGlobalTintAPI21(progress, trackColor);
        UIUtils.setListTint(scrollView, trackColor);

        websiteText.setTextColor(primaryFontColor);
        trackName.setTextColor(primaryFontColor);
        location.setTextColor(primaryFontColor);
        time.setTextColor(primaryFontColor);
        placesLeftText.setTextColor(primaryFontColor);
        date.setTextColor(primaryFontColor);
    }

    /**
     * Colors the same views as setupNormalColors, but with the track color lightened by 0.2 and
     * grey body text, and it disables both schedule buttons.
     */
    private void setupDisabledColors() {
        int disabledColor = Color.GRAY;
        int trackColor = UIUtils.getTrackColor(session);

        trackColor = UIUtils.lighten(trackColor, 0.2);

        UIUtils.setBackgroundDrawableTint(trackIcon, trackColor);
        UIUtils.setImageTint(timeIcon, trackColor);
        UIUtils.setImageTint(locationIcon, trackColor);
        UIUtils.setImageTint(arrowIcon, trackColor);
        UIUtils.setImageTint(websiteIcon, trackColor);
        UIUtils.setImageTint(locationIconArrow, trackColor);
        UIUtils.setImageTint(downloadableContentIcon, trackColor);

        descriptionShowMore.setTextColor(trackColor);
        placesLeftIconText.setTextColor(trackColor);
        websiteText.setTextColor(trackColor);
        addToScheduleButton.setTextColor(disabledColor);
        addToScheduleButton.setEnabled(false);
        removeFromScheduleButton.setEnabled(false);
        downloadableContentText.setTextColor(trackColor);

        UIUtils.setBackgroundDrawableTint(placesLeftIconText, trackColor);

        UIUtils.setProgressBackgroundGlobalTintAPI21(progress, trackColor);
        UIUtils.setListTint(scrollView, trackColor);

        participantsTitle.setTextColor(disabledColor);
        websiteText.setTextColor(disabledColor);
        trackName.setTextColor(disabledColor);
        location.setTextColor(disabledColor);
        time.setTextColor(disabledColor);
        placesLeftText.setTextColor(disabledColor);
        date.setTextColor(disabledColor);
    }

    /**
     * The content row is visible only when there is a downloadable content URL.
     */
    private void updateContentButton() {
        if (TextUtils.isEmpty(session.getDownloadableContentUrl())) {
            downloadableContentContainer.setVisibility(View.GONE);
        } else {
            downloadableContentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses what the video button plays and stores that URL in the view's tag, which
     * onLocationClick(View) reads. Before the session ends the livestream URL is preferred and the
     * recording is the fallback. After it ends only the recording counts, and without one the
     * button is hidden.
     */
    private void updateLiveStreamButton() {
        if (TextUtils.isEmpty(session.getLivestreamVideoUrl()) && TextUtils.isEmpty(session.getRecordingVideoUrl())) {
            liveVideoButton.setVisibility(View.GONE);
            return;
        } else {
            liveVideoButton.setVisibility(View.VISIBLE);
        }

        // The session end is converted from seconds to milliseconds so it can be compared with the
        // device clock.
        if (session.getDateEnd() * 1000L > System.currentTimeMillis()) {
            if (!TextUtils.isEmpty(session.getLivestreamVideoUrl())) {
                setupVideoButtonForLivestream();
            } else {
                setupVideoButtonForRecording();
            }
        } else {
            if (!TextUtils.isEmpty(session.getRecordingVideoUrl())) {
                setupVideoButtonForRecording();
            } else {
                liveVideoButton.setVisibility(View.GONE);
            }
        }

        // The tint and enabled state below are set even when the button has just been hidden.
        int trackColor = UIUtils.getTrackColor(session);
        UIUtils.setBackgroundDrawableTint(liveVideoButton, trackColor);

        // A full session disables the button and paints it grey.
        if(getPlacesLeft() == 0) {
            liveVideoButton.setEnabled(false);
            int disabledColor = Color.GRAY;

            UIUtils.setBackgroundDrawableTint(liveVideoButton, disabledColor);
        } else {
            liveVideoButton.setEnabled(true);
        }
    }

    private void setupVideoButtonForLivestream() {
        liveVideoButtonText.setText(App.data.getTranslation().watchLiveStream);
        liveVideoButton.setTag(session.getLivestreamVideoUrl());
    }

    private void setupVideoButtonForRecording() {
        liveVideoButtonText.setText(App.data.getTranslation().watchSessionRecording);
        liveVideoButton.setTag(session.getRecordingVideoUrl());
    }

    /**
     * Opens the content URL in the app's web page view, with the translated content label.
     */
    @OnClick(R.id.downloadable_content_container)
    public void onContentDownloadClick(View v) {
        if(session == null || TextUtils.isEmpty(session.getDownloadableContentUrl())) {
            return;
        }

        MainFragmentActivity.openWebPage(session.getDownloadableContentUrl(), App.data.getTranslation().getSessionContent, "getSessionContent");
    }

    /**
     * Handles the video button, not the location row; the no-argument overload serves the row. The
     * URL comes from the tag set in updateLiveStreamButton. Any failure to start a viewer, such as
     * no app handling the URL, shows the translated error instead.
     */
    @OnClick(R.id.live_video_button)
    public void onLocationClick(View v)
    {
        if(getPlacesLeft() == 0) {
            return;
        }

        final String url = (String)v.getTag();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ex) {
            showAndLogError(App.data.getTranslation().watchLiveStreamError);
        }
    }

    /**
     * Only ever shows the arrow. It needs floor plans enabled, a venue id on the app container and
     * a location id on the session.
     */
    private void setupExternalLocation(EventProgramItem posting)
    {
        final boolean hasVenue = (App.data.getContainer() != null && !TextUtils.isEmpty(App.data.getContainer().getFloorplanVenueId()));
        final boolean hasLocation = (!TextUtils.isEmpty(posting.getFloorplanLocationId()));
        if (Properties.getInstance().isFloorPlansEnabled() && hasVenue && hasLocation) {
            locationIconArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the floor plan under the same three conditions that show the arrow; otherwise the tap
     * does nothing.
     */
    @OnClick(R.id.location_container)
    public void onLocationClick()
    {
        if (session == null) {
            return;
        }

        final boolean hasVenue = (App.data.getContainer() != null && !TextUtils.isEmpty(App.data.getContainer().getFloorplanVenueId()));
        final boolean hasLocation = (!TextUtils.isEmpty(session.getFloorplanLocationId()));
        if (Properties.getInstance().isFloorPlansEnabled() && hasVenue && hasLocation) {
            openFloorPlan(session.getFloorplanLocationId());
        }
    }

    private void openFloorPlan(String locationId)
    {
        FloorplanActivity.showMapActivity(getActivity(), locationId);
    }

    /**
     * Formats the session date with an English ordinal suffix. The Calendar takes the day in the
     * session zone unless local time is preferred, and the formatter follows the same rule, so the
     * suffix matches the printed day.
     */
    public String getFormattedDate(final Date date)
    {
        SimpleDateFormat dateFormat;
        Calendar cal = Calendar.getInstance();
        if (!TextUtils.isEmpty(session.getTimezone()) && !App.shouldShowMeetingTimeInLocalTimezone()) {
            cal.setTimeZone(TimeZone.getTimeZone(session.getTimezone()));
        }
        cal.setTime(date);

        final int day = cal.get(Calendar.DATE);
        // the 11th to the 18th always take the "th" suffix
        if ((day > 10)
                && (day < 19))
            dateFormat = new SimpleDateFormat("EEEE MMMM, dd'th'");
        else {
            // For example, 22 gives 2 and so nd, 31 gives 1 and so st, and 12 is caught above and
            // gets th.
            switch (day % 10) {
                case 1:
                    dateFormat = new SimpleDateFormat("EEEE MMMM, dd'st'");
                    break;
                case 2:
                    dateFormat = new SimpleDateFormat("EEEE MMMM, dd'nd'");
                    break;
                case 3:
                    dateFormat = new SimpleDateFormat("EEEE MMMM, dd'rd'");
                    break;
                default:
                    dateFormat = new SimpleDateFormat("EEEE MMMM, dd'th'");
                    break;
            }
        }

        // Without a session zone the formatter stays in the device zone, as the Calendar does.
        if (!TextUtils.isEmpty(session.getTimezone())) {
            if (App.shouldShowMeetingTimeInLocalTimezone()) {
                dateFormat.setTimeZone(TimeZone.getDefault());
            } else {
                dateFormat.setTimeZone(TimeZone.getTimeZone(session.getTimezone()));
            }
        }

        return dateFormat.format(date);
    }

    /**
     * A limit of 1000 lines acts as no limit, and clearing the ellipsis shows the full text.
     */
    @OnClick(R.id.description_show_more)
    public void onShowMoreClicked(View v)
    {
        description.setMaxLines(1000);
        description.setEllipsize(null);
        descriptionShowMore.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_button)
    public void onBackClicked(View v)
    {
        MainFragmentActivity.getInstance().onBackPressed();
    }

    /**
     * The spinner replaces the add button until a SessionAddedEvent, SessionLimitReachedEvent or
     * ApiCallFailedEvent answers the request.
     */
    @OnClick(R.id.add_to_schedule_button)
    public void onAddToScheduleClick(View v)
    {
        progress.setVisibility(View.VISIBLE);
        addToScheduleButton.setVisibility(View.GONE);

        EventProgramEndpoint.addToSchedule(sessionId, true);
    }

    /**
     * The spinner hides for any added session, but only a matching id updates the local copy.
     * Attending is set and the participant count rises by one, so the places shown change without
     * a fetch. For example, a maximum of 10 with 9 participants becomes 10, and the next render
     * shows the no-places disclaimer.
     */
    @Subscribe
    public void onSessionAdded(SessionAddedEvent event)
    {
        progress.setVisibility(View.GONE);

        if (session != null && session.getId().equals(event.getSessionId())) {
            session.setIsAttending(1);
            if (session.getParticipantsCount() != null) {
                session.setParticipantsCount(session.getParticipantsCount() + 1);
            }
        }

        refreshUI();
    }

    /**
     * Mirrors onSessionAdded; the count is lowered but never below zero.
     */
    @Subscribe
    public void onSessionRemoved(SessionRemovedEvent event)
    {
        progress.setVisibility(View.GONE);

        if (session !=  null && session.getId().equals(event.getSessionId())) {
            session.setIsAttending(0);
            if (session.getParticipantsCount() != null) {
                session.setParticipantsCount(Math.max(0, session.getParticipantsCount() - 1));
            }
        }

        refreshUI();
    }

    @OnClick(R.id.remove_from_schedule_button)
    public void onRemoveFromScheduleClick(View v)
    {
        progress.setVisibility(View.VISIBLE);
        removeFromScheduleButton.setVisibility(View.GONE);

        EventProgramEndpoint.removeFromSchedule(sessionId);
    }

    /**
     * Reacts only to failed add or remove requests. The spinner is shown, then refreshUI hides it
     * again and restores the schedule button from the unchanged session whenever a session or
     * schedule item is present. The error message appears after that.
     */
    @Subscribe
    public void onApiError(ApiCallFailedEvent event)
    {
        if("TAG_ADD_SESSION_REQUEST".equals(event.getTag()) || "TAG_REMOVE_SESSION_REQUEST".equals(event.getTag())) {
            progress.setVisibility(View.VISIBLE);
            refreshUI();
            MainFragmentActivity.getInstance().showAndLogError("Something went wrong. Please try again later");
        }

    }

    /**
     * Brings back the add button without a redraw, so the session stays marked as not attending.
     */
    @Subscribe
    public void onSessionLimitReached(SessionLimitReachedEvent event) {
        progress.setVisibility(View.GONE);
        addToScheduleButton.setVisibility(View.VISIBLE);
    }

    /**
     * Refetches after a rating is saved, so the rating views receive the updated session.
     */
    @Subscribe
    public void onRatingSent(RatingSavedEvent event) {
        getData();
    }

    /**
     * Opens the session website and passes the session name for both remaining arguments.
     */
    @OnClick(R.id.website_container)
    public void onWebsiteClick() {
        MainFragmentActivity.openWebPage(session.getWebsiteUrl(), session.getName(), session.getName());
    }

    /**
     * Layout whose ids the binder looks up for this fragment.
     */
    @Override
    public int getLayoutResource()
    {
        return R.layout.fragment_session_details;
    }

    @Override
    public void setFragment()
    {
    }

}
