/*
 * Drives a rating panel for one meeting or one attended session. The constructor binds views and
 * applies fonts, translated texts and two greys; the caller then passes a Meeting to setMeeting or
 * an EventProgramItem to setSession. Each setter sets visibility from the item's end time, fills
 * the title, records the item kind and id, and shows either the buttons or earlier feedback.
 * Feedback codes are 0 didn't happen, 1 bad, 2 good. With a meeting held, button clicks open
 * ExtendedFeedbackDialog; otherwise the first click shows MeetingRatingDialog and later clicks
 * highlight the chosen button.
 */
package com.zenredor.menu.meetings;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.dialog.ExtendedFeedbackDialog;
import com.zenredor.dialog.MeetingRatingDialog;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.EventProgramItem;
import com.zenredor.util.retrofit.models.Meeting;

import java.util.Date;
import java.util.List;

/**
 * Not a View itself: it wraps views found under a root view and keeps item state across calls to
 * setMeeting and setSession.
 */
public class RatingButtonsContainer {

    /**
     * Stored by setSession; nothing else in this class reads it.
     */
    private EventProgramItem session;
    private Meeting meeting;
    /**
     * True after setMeeting and false after setSession; passed to MeetingRatingDialog together
     * with meetingOrSessionId.
     */
    private boolean isMeeting;
    /**
     * The id of whichever item was set last, as a string, from getMeetingId or getId.
     */
    private String meetingOrSessionId;

    /**
     * Resolved once in init: pale grey tints the options not chosen, and charcoal grey is the text
     * colour of the chosen one.
     */
    private int lightGreyColor;
    private int textGreyColor;
    /**
     * The last meeting feedback code given to updateUIForMeetingFeedback, null when there is none.
     */
    private Integer existingFeedback;

    /**
     * Bound fields are package-private so the ViewBinder in this package can assign them; they are
     * null before bind and after unbind.
     */
    @Bind(R.id.rating_buttons_container)
    View topLevelContainer;

    @Bind(R.id.rating_buttons_title)
    TextView ratingButtonsTitle;

    @Bind(R.id.rating_buttons_subtitle)
    TextView ratingButtonsSubtitle;

    @Bind(R.id.rating_buttons_good_text)
    TextView ratingButtonsGoodText;

    @Bind(R.id.rating_buttons_bad_text)
    TextView ratingButtonsBadText;

    @Bind(R.id.rating_buttons_didnt_happen_text)
    TextView ratingButtonsDidntHappenText;

    @Bind(R.id.rating_buttons_didnt_happen_container)
    View ratingButtonsDidntHappenContainer;

    @Bind(R.id.rating_buttons_good_container)
    View ratingButtonsGoodContainer;

    @Bind(R.id.rating_buttons_bad_container)
    View ratingButtonsBadContainer;

    @Bind(R.id.rating_buttons_didnt_happen_icon)
    ImageView ratingButtonsDidntHappenIcon;

    @Bind(R.id.rating_buttons_good_icon)
    ImageView ratingButtonsGoodIcon;

    @Bind(R.id.rating_buttons_bad_icon)
    ImageView ratingButtonsBadIcon;

    @Bind(R.id.existing_feedback_icon_arrow)
    ImageView existingFeedbackIconArrow;

    @Bind(R.id.existing_feedback_icon)
    ImageView existingFeedbackIcon;

    @Bind(R.id.feedback_label)
    TextView feedbackLabel;

    @Bind(R.id.feedback_value)
    TextView feedbackValue;

    @Bind(R.id.extended_feedback_label)
    TextView extendedFeedbackLabel;

    @Bind(R.id.extended_feedback_value)
    TextView extendedFeedbackValue;

    @Bind(R.id.extended_feedback_container)
    ViewGroup extendedFeedbackContainer;

    @Bind(R.id.already_existing_feedback_container)
    ViewGroup alreadyExistingFeedbackContainer;

    @Bind(R.id.buttons_and_title_container)
    ViewGroup buttonsAndTitleContainer;

    /**
     * rootView must contain every bound id, or construction fails inside ButterKnife.bind.
     */
    public RatingButtonsContainer(View rootView) {

        init(rootView);

    }

    private void init(View rootView) {

        // Must come first, because every following line uses bound fields that stay null until
        // this returns.
        ButterKnife.bind(this, rootView);
        FontContainer.setFont(App.latoBold, ratingButtonsTitle, ratingButtonsBadText, ratingButtonsGoodText, ratingButtonsDidntHappenText);
        FontContainer.setFont(App.latoRegular, ratingButtonsSubtitle);

        ratingButtonsBadText.setText(App.data.getTranslation().ratingButtonsBad);
        ratingButtonsGoodText.setText(App.data.getTranslation().ratingButtonsGood);
        ratingButtonsDidntHappenText.setText(App.data.getTranslation().ratingButtonsDidntHappen);
        // The meeting title is set with its [user_name] placeholder still in it; setMeeting and
        // setSession overwrite it with filled-in text.
        ratingButtonsTitle.setText(App.data.getTranslation().ratingButtonsMeetingTitle);
        ratingButtonsSubtitle.setText(App.data.getTranslation().ratingButtonsMeetingSubtitle);
        feedbackLabel.setText(App.data.getTranslation().existingFeedbackTitle);
        extendedFeedbackLabel.setText(App.data.getTranslation().existingExtendedFeedbackTitle);

        // Cached here so the grey-out and restore helpers don't resolve the colours on each
        // answer.
        lightGreyColor = App.getInstance().getResources().getColor(R.color.pale_grey);
        textGreyColor = App.getInstance().getResources().getColor(R.color.charcoal_grey);

    }

    public void setMeeting(Meeting meeting) {
        Log.e("TAG", "MEETING setMeeting()");
        int visibility = View.GONE;

        // A null meeting hides the panel and returns before any state changes, so values from an
        // earlier call stay in place.
        if (meeting == null) {
            topLevelContainer.setVisibility(View.GONE);
            return;
        }
        // Visibility changes only when an end time is present; at 0 or below, the panel keeps its
        // current visibility. The end time is in seconds, so 3600 becomes 3,600,000 ms, and the
        // panel shows only for a scheduled meeting whose end has passed.
        if (meeting.getDateEnd() > 0) {
            Date dateEnd = new Date(meeting.getDateEnd() * 1000L);
            visibility = (meeting.isScheduled() && System.currentTimeMillis() > dateEnd.getTime()) ? View.VISIBLE : View.GONE;
            topLevelContainer.setVisibility(visibility);
        }

        // Assigned before updateUIForMeetingFeedback because configureForFeedback reads this field
        // for the extended feedback strings.
        this.meeting = meeting;
        meetingOrSessionId = String.valueOf(meeting.getMeetingId());
        isMeeting = true;
        // Shows the other party: if the current user is the recipient the requestor's name is
        // used, otherwise the recipient's.
        String userName = meeting.getRecipientId() == App.getCurrentUserId() ?
                meeting.getRequestor() :
                meeting.getRecipient();

        ratingButtonsTitle.setText(App.data.getTranslation().ratingButtonsMeetingTitle.replace("[user_name]", userName));
        ratingButtonsSubtitle.setVisibility(View.VISIBLE);

        // Feedback and extended ids are looked up for the current user, so each participant sees
        // their own answer.
        updateUIForMeetingFeedback(meeting.getFeedback(App.getCurrentUserIdString()), meeting.getExtendedFeedbackIds(App.getCurrentUserIdString()));

    }

    /**
     * With a meeting held, every rating button opens the extended dialog and records nothing here.
     * Without one, the first click ever shows MeetingRatingDialog and stops; later clicks only
     * recolour the buttons to mark good as chosen.
     */
    @OnClick(R.id.rating_buttons_good_container)
    public void onRatingLikeClick() {

        if (meeting != null) {
            openExtendedFeedbackDialog();
            return;
        }
        if (checkIfFirstTime()) return;

        updateUIAnsweredLike();

    }

    /**
     * Same flow as onRatingLikeClick, ending in the didn't-happen highlight.
     */
    @OnClick(R.id.rating_buttons_didnt_happen_container)
    public void onRatingNoMeetingClick() {

        if (meeting != null) {
            openExtendedFeedbackDialog();
            return;
        }
        if (checkIfFirstTime()) return;

        updateUIAnsweredDidntHappen();

    }

    /**
     * Same flow as onRatingLikeClick, ending in the bad highlight.
     */
    @OnClick(R.id.rating_buttons_bad_container)
    public void onRatingDislikeClick() {

        if (meeting != null) {
            openExtendedFeedbackDialog();
            return;
        }
        if (checkIfFirstTime()) return;

        updateUIAnsweredDislike();

    }

    @OnClick(R.id.already_existing_feedback_container)
    public void onExistingFeedbackClick() {
        openExtendedFeedbackDialog();
    }

    /**
     * The chosen button loses its tint and gets charcoal text while the other two turn pale grey,
     * so a later call to another updateUIAnswered method fully replaces this state.
     */
    private void updateUIAnsweredLike() {

        restoreGoodButton();
        greyOutDidntHappenButton();
        greyOutBadButton();

    }

    private void updateUIAnsweredDislike() {

        restoreBadButton();
        greyOutGoodButton();
        greyOutDidntHappenButton();

    }

    private void updateUIAnsweredDidntHappen() {

        restoreDidntHappenButton();
        greyOutGoodButton();
        greyOutBadButton();

    }

    public void setSession(EventProgramItem session) {
        // A null session, or one the user is not attending, hides the panel and returns without
        // storing anything.
        if (session == null || !session.isAttending()) {
            topLevelContainer.setVisibility(View.GONE);
            return;
        }
        // Same seconds-to-milliseconds end check as setMeeting, but without the scheduled
        // condition.
        if (session.getDateEnd() > 0) {
            Date dateEnd = new Date(session.getDateEnd() * 1000L);
            int visibility = System.currentTimeMillis() > dateEnd.getTime() ? View.VISIBLE : View.GONE;
            topLevelContainer.setVisibility(visibility);
        }

        // meeting is not cleared here, so on an instance that earlier held a meeting the click
        // handlers still take the meeting path.
        this.session = session;
        meetingOrSessionId = String.valueOf(session.getId());
        isMeeting = false;

        // Prefers getName and falls back to getSessionName when it is null.
        String sessionName = session.getName() != null ? session.getName() : session.getSessionName();
        ratingButtonsTitle.setText(App.data.getTranslation().ratingButtonsSessionTitle.replace("[session_name]", sessionName));
        ratingButtonsSubtitle.setVisibility(View.GONE);
        // Sessions never show the earlier-feedback summary; a past answer shows through the greyed
        // buttons instead.
        alreadyExistingFeedbackContainer.setVisibility(View.GONE);

        updateUIForSessionFeedback(session.getFeedback());

    }

    /**
     * Only codes 0 to 2 switch to the summary; null or any other value, such as 5 or -1, shows the
     * buttons again, which also undoes an earlier summary.
     */
    private void updateUIForMeetingFeedback(Integer feedback, List<Integer> extendedFeedbackIds) {
        existingFeedback = feedback;
        if (feedback == null) {
            buttonsAndTitleContainer.setVisibility(View.VISIBLE);
            alreadyExistingFeedbackContainer.setVisibility(View.GONE);
        } else if (feedback >= 0 && feedback <= 2) {
            buttonsAndTitleContainer.setVisibility(View.GONE);
            alreadyExistingFeedbackContainer.setVisibility(View.VISIBLE);
            configureForFeedback(feedback, extendedFeedbackIds);
        } else {
            buttonsAndTitleContainer.setVisibility(View.VISIBLE);
            alreadyExistingFeedbackContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Null leaves the buttons as they are, and codes outside 0 to 2 match no case and change
     * nothing. For example, feedback 1 greys good and didn't happen and restores bad.
     */
    private void updateUIForSessionFeedback(Integer feedback) {
        if (feedback == null) {
            return;
        }
        switch (feedback) {
            case 0:
                updateUIAnsweredDidntHappen();
                break;
            case 1:
                updateUIAnsweredDislike();
                break;
            case 2:
                updateUIAnsweredLike();
                break;
        }
    }

    private void configureForFeedback(int feedback, List<Integer> extendedFeedbackIds) {
        // Reads the meeting field, so it must run after setMeeting has assigned it.
        List<String> extendedFeedback = meeting.getExtendedFeedbackStrings(App.getCurrentUserIdString());

        switch (feedback) {
            case 0:
                feedbackValue.setText(App.data.getTranslation().ratingButtonsDidntHappen);
                existingFeedbackIcon.setImageResource(R.drawable.rating_button_no_meeting_grey);
                break;
            case 1:
                feedbackValue.setText(App.data.getTranslation().ratingButtonsBad);
                existingFeedbackIcon.setImageResource(R.drawable.rating_button_dislike_red);
                break;
            case 2:
                feedbackValue.setText(App.data.getTranslation().ratingButtonsGood);
                existingFeedbackIcon.setImageResource(R.drawable.rating_button_like_green);
                break;
        }

        // Adds a separator after each title whose index is before the last position, so a list of
        // Useful and Late becomes "Useful, Late"; an empty list gives an empty string.
        StringBuilder builder = new StringBuilder();
        for(String title : extendedFeedback) {
            builder.append(title);
            if(extendedFeedback.indexOf(title) < extendedFeedback.size() - 1) {
                builder.append(", ");
            }
        }
        extendedFeedbackValue.setText(builder.toString());

    }

    /**
     * Returns true only when the stored first-time flag was set. It then shows MeetingRatingDialog
     * for the current item, clears the flag and saves app data in the background, so the next call
     * returns false and the caller updates the buttons.
     */
    public boolean checkIfFirstTime() {

        boolean isFirstTime = App.data.isFirstTimeRating();
        if (isFirstTime) {
            MeetingRatingDialog dialog = new MeetingRatingDialog(topLevelContainer.getContext(), isMeeting, meetingOrSessionId);
            dialog.show();
            App.data.setFirstTimeRating(false);
            App.getInstance().saveDataAsync();
        }
        return isFirstTime;
    }

    public void openExtendedFeedbackDialog() {
        // Passes the held meeting, which is null when only a session has been set on this
        // instance.
        ExtendedFeedbackDialog dialog = new ExtendedFeedbackDialog(topLevelContainer.getContext(), meeting);
        dialog.show();
    }

    /**
     * Icon tint and text colour both use pale grey, so an option that was not chosen fades its
     * icon and label together.
     */
    private void greyOutGoodButton() {
        UIUtils.setImageTint(ratingButtonsGoodIcon, lightGreyColor);
        ratingButtonsGoodText.setTextColor(lightGreyColor);
    }

    private void greyOutBadButton() {
        UIUtils.setImageTint(ratingButtonsBadIcon, lightGreyColor);
        ratingButtonsBadText.setTextColor(lightGreyColor);
    }

    private void greyOutDidntHappenButton() {
        UIUtils.setImageTint(ratingButtonsDidntHappenIcon, lightGreyColor);
        ratingButtonsDidntHappenText.setTextColor(lightGreyColor);
    }

    /**
     * Removing the tint shows the drawable's own colours again, and the label goes back to
     * charcoal grey.
     */
    private void restoreGoodButton() {
        UIUtils.removeImageTint(ratingButtonsGoodIcon);
        ratingButtonsGoodText.setTextColor(textGreyColor);
    }

    private void restoreBadButton() {
        UIUtils.removeImageTint(ratingButtonsBadIcon);
        ratingButtonsBadText.setTextColor(textGreyColor);
    }

    private void restoreDidntHappenButton() {
        UIUtils.removeImageTint(ratingButtonsDidntHappenIcon);
        ratingButtonsDidntHappenText.setTextColor(textGreyColor);
    }

}
