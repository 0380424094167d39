/*
 * A bottom-styled dialog where the user rates a meeting as didn't happen, bad or good, then picks
 * extra feedback options for that rating. The constructor reads the user's earlier rating and the
 * other party's type ids from the `Meeting`, binds views and requests the option list from
 * `RatingsEndpoint`. The list arrives later as an EventBus event, which the dialog receives only
 * between `onStart` and `onStop`. `preSelectedValue` and `selectedFeedbackItems` are the shared
 * state: each rating tap, option tap or load result calls `refreshExtendedFeedback`, which
 * recolors the rating buttons and rebuilds the option views. Submit sends the rating with the
 * selected option ids.
 */
package com.zenredor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.feedback.ExtendedFeedbackItemsLoadedEvent;
import com.zenredor.networking.RatingsEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.ExtendedFeedbackItem;
import com.zenredor.util.retrofit.models.Meeting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ExtendedFeedbackDialog extends Dialog {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.description)
    TextView description;

    @Bind(R.id.rating_buttons_good_text)
    TextView ratingButtonsGoodText;
    @Bind(R.id.rating_buttons_bad_text)
    TextView ratingButtonsBadText;
    @Bind(R.id.rating_buttons_didnt_happen_text)
    TextView ratingButtonsDidntHappenText;

    @Bind(R.id.button_skip)
    Button skipButton;
    @Bind(R.id.button_submit)
    Button submitButton;

    @Bind(R.id.extended_feedback_options_container)
    ViewGroup feedbackOptionsContainer;
    @Bind(R.id.content_container)
    ViewGroup contentContainer;
    @Bind(R.id.progress)
    ProgressBar progress;


    /**
     * `textGreyColor` is the normal label color applied when a button is restored;
     * `lightGreyColor` tints the icon and text of the rating buttons not chosen.
     */
    private int textGreyColor;
    private int lightGreyColor;
    private Meeting meeting;
    /**
     * `setTranslations` reads this to choose between the meeting and the session description text.
     */
    private boolean isMeeting;
    // 0 = didn't happen, 1 = bad, 2 = good, -1 = not rated yet
    private int preSelectedValue = -1;

    @Bind(R.id.rating_buttons_didnt_happen_icon)
    ImageView ratingButtonsDidntHappenIcon;
    @Bind(R.id.rating_buttons_good_icon)
    ImageView ratingButtonsGoodIcon;
    @Bind(R.id.rating_buttons_bad_icon)
    ImageView ratingButtonsBadIcon;

    /**
     * Starts empty, so a refresh before the load event (for example, a rating tap) shows no
     * options; the load event replaces the list.
     */
    private List<ExtendedFeedbackItem> feedbackItems = new ArrayList<>();
    /**
     * Membership uses `contains` and `remove`, so it relies on `ExtendedFeedbackItem` equality. It
     * is filled from the meeting's stored ids when items load and toggled by option taps.
     */
    private List<ExtendedFeedbackItem> selectedFeedbackItems = new ArrayList<>();
    private Collection<String> otherPartyTypeIds;

    public ExtendedFeedbackDialog(Context context, Meeting meeting) {
        super(context, R.style.DialogPointOfOriginStyleBottom);
        // The content view must be set before `init` runs `ButterKnife.bind`, since binding looks
        // up views inside this layout.
        setContentView(R.layout.dialog_meeting_rating_extended_feedback);
        this.meeting = meeting;
        init();
    }

    private void init() {
        // Seeding the rating from the meeting means the dialog reopens with the user's earlier
        // choice highlighted once the first refresh runs.
        preSelectedValue = meeting.getFeedback(App.getCurrentUserIdString());
        otherPartyTypeIds = meeting.getOtherPartyTypeIds(App.getCurrentUserIdString());

        // Full width and content height; together with centered gravity below, this sizes the
        // window around the layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();

        // set window gravity
        wmlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wmlp);

        textGreyColor = App.getInstance().getResources().getColor(R.color.charcoal_grey);
        lightGreyColor = App.getInstance().getResources().getColor(R.color.pale_grey);
        // Binding has to come before `setTranslations` and the font calls, which both dereference
        // bound fields.
        ButterKnife.bind(ExtendedFeedbackDialog.this);
        setTranslations();

        FontContainer.setFont(App.latoBold, title, skipButton, submitButton, ratingButtonsBadText, ratingButtonsDidntHappenText, ratingButtonsGoodText);
        FontContainer.setFont(App.latoRegular, description);

        loadData();
    }

    private void loadData() {
        // `INVISIBLE` rather than `GONE` keeps the content's space, so the dialog does not resize
        // when the content appears.
        progress.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.INVISIBLE);
        // No value is returned. The outcome arrives as `ExtendedFeedbackItemsLoadedEvent` or
        // `ApiCallFailedEvent` and is handled by the two `@Subscribe` methods.
        RatingsEndpoint.getExtendedFeedbackItems(otherPartyTypeIds);
    }

    private void setTranslations() {
        ratingButtonsBadText.setText(App.data.getTranslation().ratingButtonsBad);
        ratingButtonsGoodText.setText(App.data.getTranslation().ratingButtonsGood);
        ratingButtonsDidntHappenText.setText(App.data.getTranslation().ratingButtonsDidntHappen);
        title.setText(App.data.getTranslation().ratingButtonsDialogTitle);
        if (isMeeting) {
            description.setText(App.data.getTranslation().ratingButtonsDialogMeetingText);
        } else {
            description.setText(App.data.getTranslation().ratingButtonsDialogSessionText);
        }
        skipButton.setText(App.data.getTranslation().skip);
        submitButton.setText(App.data.getTranslation().utilSubmit);
    }

    @OnClick(R.id.rating_buttons_good_container)
    public void onRatingLikeClick() {
        if (preSelectedValue != 2) {
            // Coming from -1, the good options were already on screen (unrated shows score 2), so
            // picks made then stay valid and are kept. Coming from bad (1) or didn't happen (0),
            // the old picks belong to another score and are cleared.
            if (preSelectedValue != -1) {
                selectedFeedbackItems.clear();
            }
            preSelectedValue = 2;
            refreshExtendedFeedback();
        }
    }

    @OnClick(R.id.rating_buttons_didnt_happen_container)
    public void onRatingNoMeetingClick() {
        if (preSelectedValue != 0) {
            // Any change to this rating clears picks, since the options shown for score 0 are a
            // different set from those shown before.
            selectedFeedbackItems.clear();
            preSelectedValue = 0;
            refreshExtendedFeedback();
        }
    }

    @OnClick(R.id.rating_buttons_bad_container)
    public void onRatingDislikeClick() {
        if (preSelectedValue != 1) {
            selectedFeedbackItems.clear();
            preSelectedValue = 1;
            refreshExtendedFeedback();
        }
    }

    @OnClick(R.id.button_skip)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.button_submit)
    public void onSubmitClick() {
        // With no rating chosen, submit does nothing and the dialog stays open; any option picks
        // are kept.
        if (preSelectedValue == -1) {
            return;
        }

        List<Integer> selectedFeedbackIds = new ArrayList<>();
        for (ExtendedFeedbackItem feedbackItem : selectedFeedbackItems) {
            selectedFeedbackIds.add(feedbackItem.getExtended_feedback_id());
        }

        // The score (0, 1 or 2) is sent with the ids; for example, rating bad with two options
        // picked sends 1 and a two-element list.
        RatingsEndpoint.sendMeetingRating(String.valueOf(meeting.getMeetingId()), preSelectedValue, selectedFeedbackIds);
        dismiss();
    }

    @Subscribe
    public void onFeedbackItemsLoaded(ExtendedFeedbackItemsLoadedEvent event) {
        contentContainer.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        // The loaded list replaces the current one; previously chosen items are matched by id
        // against the meeting's stored feedback ids.
        feedbackItems = event.getFeedbackItems();
        List<Integer> selectedFeedbackItemIds = meeting.getExtendedFeedbackIds(App.getCurrentUserIdString());
        for (ExtendedFeedbackItem feedbackItem : feedbackItems) {
            if (selectedFeedbackItemIds.contains(feedbackItem.getExtended_feedback_id())) {
                selectedFeedbackItems.add(feedbackItem);
            }
        }
        refreshExtendedFeedback();
    }

    @Subscribe
    public void onFeedbackItemsLoadError(ApiCallFailedEvent event) {
        // Only a failure tagged for this request hides the spinner. Other failed calls on the bus
        // leave the loading state as it is, but every failure still triggers a refresh.
        if ("TAG_GET_EXTENDED_FEEDBACK_ITEMS".equals(event.getTag())) {
            contentContainer.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
        refreshExtendedFeedback();
    }

    /**
     * Updates the rating button colors, then discards and re-inflates every option view, so
     * selection styling is always rebuilt from `selectedFeedbackItems`.
     */
    private void refreshExtendedFeedback() {
        updateUIForFeedback();

        feedbackOptionsContainer.removeAllViews();

        LayoutInflater inflater = getLayoutInflater();
        for (ExtendedFeedbackItem feedbackItem : feedbackItems) {
            // without a rating yet, the options for a good rating are shown
            if (feedbackItem.isActive() && (feedbackItem.getFeedback_score() == (preSelectedValue == -1 ? 2 : preSelectedValue))) {
                // Inflated without a parent, so the item root's layout params are ignored and
                // `addView` applies the container's defaults.
                View itemView = inflater.inflate(R.layout.item_extended_feedback, null);
                TextView textView = (TextView) itemView.findViewById(R.id.text1);
                FontContainer.setFont(App.latoBold, textView);
                textView.setText(feedbackItem.getLabel());
                // The tag carries the item itself, letting the single shared `itemClickListener`
                // know which option was tapped.
                textView.setTag(feedbackItem);
                textView.setOnClickListener(itemClickListener);
                // Only the selected state is styled here; unselected items show the layout's
                // defaults because each view is freshly inflated.
                if (selectedFeedbackItems.contains(feedbackItem)) {
                    textView.setBackgroundResource(R.drawable.drawable_extended_feedback_pressed);
                    // ARGB `0xffffffff` is opaque white, for contrast against the pressed
                    // background.
                    textView.setTextColor(0xffffffff);
                }
                feedbackOptionsContainer.addView(itemView);
            }
        }

    }

    @Override public void onStart() {
        super.onStart();
        // Registering here and unregistering in `onStop` limits event delivery to while the dialog
        // is shown and stops the bus from keeping a reference afterwards.
        EventBus.getDefault().register(this);
    }

    @Override public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tapping an option toggles its membership and then redraws everything, so its background
     * flips between the pressed and default look.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            ExtendedFeedbackItem feedbackItem = (ExtendedFeedbackItem) v.getTag();
            if (selectedFeedbackItems.contains(feedbackItem)) {
                selectedFeedbackItems.remove(feedbackItem);
            } else {
                selectedFeedbackItems.add(feedbackItem);
            }
            refreshExtendedFeedback();
        }
    };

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

    /**
     * Each answered state restores the chosen button and greys out the other two, so exactly one
     * button keeps the normal colors.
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

    private void updateUIForFeedback() {
        // -1 matches no case, so while unrated all three buttons keep the colors from the layout.
        switch (preSelectedValue) {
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
}
