/*
 * Shows a full-width, centered dialog that asks the user to rate a meeting or a session, then
 * sends the choice to RatingsEndpoint under the id given at construction. The constructor sets the
 * layout and window size, binds the annotated views, and then fills them with translated texts and
 * fonts through init. Each rating handler sends one score and dismisses the dialog. Cancel
 * dismisses without sending anything.
 */
package com.zenredor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.networking.RatingsEndpoint;
import com.zenredor.util.FontContainer;

/**
 * Dialog for rating a meeting or session
 */
public class MeetingRatingDialog extends Dialog {

    // Views
    @Bind(R.id.title)
    TextView               title;
    @Bind(R.id.description)
    TextView               description;
    @Bind(R.id.rating_buttons_good_text)
    TextView               ratingButtonsGoodText;
    @Bind(R.id.rating_buttons_bad_text)
    TextView               ratingButtonsBadText;
    @Bind(R.id.rating_buttons_didnt_happen_text)
    TextView               ratingButtonsDidntHappenText;
    @Bind(R.id.button_cancel)
    Button                 cancelButton;

    // Variables
    private final String meetingOrSessionId;
    /**
     * Only selects the description text. The id and the endpoint call are the same for meetings
     * and sessions.
     */
    private boolean isMeeting;

    /**
     * Constructor for creating the dialog.
     */
    public MeetingRatingDialog(Context context, boolean isMeeting, String meetingOrSessionId) {
        super(context, R.style.DialogPointOfOriginStyleBottom);
        setContentView(R.layout.dialog_meeting_rating);
        this.isMeeting = isMeeting;
        this.meetingOrSessionId = meetingOrSessionId;
        // Width fills the parent and height wraps the content. The window attributes are then
        // read, given center gravity, and written back through setAttributes so the window applies
        // the change.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        // Binding must come before init. setTranslations and the font calls dereference the bound
        // fields, which are still null until this call.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Initializes the dialog
     */
    public void init() {
        setTranslations();
        // The title, the button labels and the cancel button use the bold face. Only the
        // description uses the regular face.
        FontContainer.setFont(App.latoBold,
                title,
                cancelButton,
                ratingButtonsBadText,
                ratingButtonsDidntHappenText,
                ratingButtonsGoodText);
        FontContainer.setFont(App.latoRegular,
                description);
    }

    /**
     * Sets Dialog texts to user language
     */
    private void setTranslations() {
        ratingButtonsBadText.setText(App.data.getTranslation().ratingButtonsBad);
        ratingButtonsGoodText.setText(App.data.getTranslation().ratingButtonsGood);
        ratingButtonsDidntHappenText.setText(App.data.getTranslation().ratingButtonsDidntHappen);
        title.setText(App.data.getTranslation().ratingButtonsDialogTitle);
        // Meeting and session differ only in this description. The title and all button labels are
        // shared.
        if (isMeeting) {
            description.setText(App.data.getTranslation().ratingButtonsDialogMeetingText);
        } else {
            description.setText(App.data.getTranslation().ratingButtonsDialogSessionText);
        }
        cancelButton.setText(App.data.getTranslation().utilCancel);
    }

    /***************************************** Onclick ***************************************************/

    /**
     * Sends a "good" rating (2) and closes the dialog
     */
    @OnClick(R.id.rating_buttons_good_container)
    public void onRatingLikeClick() {
        // The three rating handlers differ only in the score passed here. The dialog closes once
        // this call returns.
        RatingsEndpoint.sendSessionRating(meetingOrSessionId, 2);
        dismiss();
    }

    /**
     * Sends a "didn't happen" rating (0) and closes the dialog
     */
    @OnClick(R.id.rating_buttons_didnt_happen_container)
    public void onRatingNoMeetingClick() {
        RatingsEndpoint.sendSessionRating(meetingOrSessionId, 0);
        dismiss();
    }

    /**
     * Sends a "bad" rating (1) and closes the dialog
     */
    @OnClick(R.id.rating_buttons_bad_container)
    public void onRatingDislikeClick() {
        RatingsEndpoint.sendSessionRating(meetingOrSessionId, 1);
        dismiss();
    }

    /**
     * Closes the dialog
     */
    @OnClick(R.id.button_cancel)
    public void onCancelClick() {
        // No score is sent on cancel; the dialog only closes.
        dismiss();
    }

}
