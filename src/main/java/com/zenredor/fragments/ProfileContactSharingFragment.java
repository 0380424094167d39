/*
 * Shows a profile screen where the user picks one of three contact-sharing levels and edits a
 * phone number, then saves both through two chained network calls. Tapping a level stores it in
 * selectedSharingValue and calls refreshSharing, which redraws the checkmarks, tooltip and save
 * button from that value alone. Saving sends the level first, and the ContactSharingInfoSavedEvent
 * that follows triggers the phone update. Its ProfilePhoneNumberUpdatedEvent restores the button
 * and leaves the screen. A failed call with the contact-sharing tag restores the button and shows
 * an error instead.
 */
package com.zenredor.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.ProfilePhoneNumberUpdatedEvent;
import com.zenredor.eventbus.onboarding.ContactSharingInfoSavedEvent;
import com.zenredor.networking.OnboardingMetadataEndpoint;
import com.zenredor.networking.ProfileEndpoint;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.ContactSharingInfo;

import org.greenrobot.eventbus.Subscribe;

public class ProfileContactSharingFragment extends BaseFragmentNew {
    /**
     * Argument key for a Serializable ContactSharingInfo which, if present, preselects a level in
     * setFragment.
     */
    public static final String ARGS_CONTACT_SHARING_INFO = "ARGS_CONTACT_SHARING_INFO";

    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.bottom_text)
    TextView bottomText;
    @Bind(R.id.sharing_settings_label)
    TextView sharingSettingsLabel;
    @Bind(R.id.contact_details_label)
    TextView contactDetailsLabel;
    @Bind(R.id.phone_number_label)
    TextView phoneNumberLabel;
    @Bind(R.id.email_label)
    TextView emailLabel;
    @Bind(R.id.sharing_settings_value_private)
    TextView sharingSettingsPrivate;
    @Bind(R.id.sharing_settings_value_connections_only)
    TextView sharingSettingsConnectionsOnly;
    @Bind(R.id.sharing_settings_value_public)
    TextView sharingSettingsPublic;
    @Bind(R.id.next_button)
    Button nextButton;

    @Bind(R.id.progress)
    ProgressBar progress;

    @Bind(R.id.divider1)
    View divider1;
    @Bind(R.id.divider2)
    View divider2;
    @Bind(R.id.email)
    EditText email;
    @Bind(R.id.phone_number)
    EditText phoneNumber;
    @Bind(R.id.question_button)
    ImageView questionButton;


    /**
     * This stays null until the user taps a level or setFragment finds one in the arguments. While
     * it is null the save button stays disabled, so onNextClicked is normally reached with a
     * non-null value.
     */
    private ContactSharingInfo.CONTACT_SHARING selectedSharingValue = null;

    @Override
    public void initResources(View root) {

        // Every label is set at runtime from App.data's translation object.
        title.setText(App.data.getTranslation().toolbarProfile);
        contactDetailsLabel.setText(App.data.getTranslation().contactDetails);
        phoneNumberLabel.setText(App.data.getTranslation().phoneNumber);
        emailLabel.setText(App.data.getTranslation().email);
        sharingSettingsLabel.setText(App.data.getTranslation().visibility);
        sharingSettingsPrivate.setText(App.data.getTranslation().sharingPrivate);
        sharingSettingsPublic.setText(App.data.getTranslation().sharingPublic);
        sharingSettingsConnectionsOnly.setText(App.data.getTranslation().sharingConnections);
        nextButton.setText(App.data.getTranslation().utilSave);

        divider1.setBackgroundColor(Properties.getInstance().getGlobalColor());
        divider2.setBackgroundColor(Properties.getInstance().getGlobalColor());

        // Draws the controls for whatever level is already selected. It is called again after
        // every change to selectedSharingValue.
        refreshSharing();

        email.setText(App.data.getUser().getEmail());
        phoneNumber.setText(App.data.getUser().getPhoneNumber());
    }


    /**
     * This resets first and then applies the selection: all checkmarks are cleared, the tooltip is
     * hidden and the button is disabled and greyed, so switching levels never leaves two rows
     * checked. With no selection it stops there. For example, after onPublicClicked only the
     * public row gets the tinted check, bottomText shows publicTooltip and the button is enabled
     * with the primary tinted background.
     */
    private void refreshSharing() {
        sharingSettingsPrivate.setCompoundDrawables(null, null, null, null);
        sharingSettingsPublic.setCompoundDrawables(null, null, null, null);
        sharingSettingsConnectionsOnly.setCompoundDrawables(null, null, null, null);
        bottomText.setVisibility(View.INVISIBLE);

        nextButton.setEnabled(false);
        // The tint is cleared so the grey shape is not recoloured by the global tint applied on an
        // earlier pass that had a selection.
        nextButton.setBackgroundTintList(null);
        nextButton.setBackgroundResource(R.drawable.shape_greyish_purple_cornered);

        if(selectedSharingValue==null)
            return;

        // The check drawable is tinted with the global colour before it is attached to the
        // matching row.
        Drawable check = getResources().getDrawable(R.drawable.ic_check_filled);
        UIUtils.setDrawableGlobalTint(check);

        switch (selectedSharingValue) {
            case PRIVATE:
                sharingSettingsPrivate.setCompoundDrawablesWithIntrinsicBounds(null, null, check, null);
                bottomText.setVisibility(View.VISIBLE);
                bottomText.setText(App.data.getTranslation().privateTooltip);
                nextButton.setEnabled(true);
                break;
            case PUBLIC:
                sharingSettingsPublic.setCompoundDrawablesWithIntrinsicBounds(null, null, check, null);
                bottomText.setVisibility(View.VISIBLE);
                bottomText.setText(App.data.getTranslation().publicTooltip);
                nextButton.setEnabled(true);
                break;
            case CONNECTIONS_ONLY:
                sharingSettingsConnectionsOnly.setCompoundDrawablesWithIntrinsicBounds(null, null, check, null);
                bottomText.setVisibility(View.VISIBLE);
                bottomText.setText(App.data.getTranslation().connectionsTooltip);
                nextButton.setEnabled(true);
                break;
        }

        // This is reached only with a selection, so the button switches from grey to the primary
        // shape and the global tint is re-applied.
        nextButton.setBackgroundResource(R.drawable.shape_primary_cornered);
        UIUtils.setBackgroundDrawableGlobalTint(nextButton);
    }

    @OnClick(R.id.sharing_settings_value_private)
    void onPrivateClicked () {
        selectedSharingValue = ContactSharingInfo.CONTACT_SHARING.PRIVATE;
        refreshSharing();
    }

    @OnClick(R.id.sharing_settings_value_public)
    void onPublicClicked () {
        selectedSharingValue = ContactSharingInfo.CONTACT_SHARING.PUBLIC;
        refreshSharing();
    }

    @OnClick(R.id.sharing_settings_value_connections_only)
    void onConnectionClicked () {
        selectedSharingValue = ContactSharingInfo.CONTACT_SHARING.CONNECTIONS_ONLY;
        refreshSharing();
    }

    @Override
    public void setFragment() {
        // getArguments must be set when this runs. A missing or null entry leaves the current
        // selection untouched.
        ContactSharingInfo contactSharingInfo = (ContactSharingInfo) getArguments().getSerializable(ARGS_CONTACT_SHARING_INFO);

        if(contactSharingInfo!=null) {
            selectedSharingValue = contactSharingInfo.getContactSharingValue();
            refreshSharing();
        }

    }


    @Subscribe
    public void onContactSharingInfoSaved(ContactSharingInfoSavedEvent event) {
        // Second step of the save: once the sharing level is stored, the trimmed phone-number text
        // is sent. The progress bar stays visible until the next event.
        ProfileEndpoint.updatePhoneNumber(phoneNumber.getText().toString().trim());
    }

    @Subscribe
    public void onPhoneNumberUpdated(ProfilePhoneNumberUpdatedEvent event) {
        // Final step: restore the button that onNextClicked hid, then leave the screen.
        progress.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        onBackArrowClick();
    }


    @Subscribe
    public void onContactSharingInfoFailed(ApiCallFailedEvent event) {
        // ApiCallFailedEvent carries a tag, and only the contact-sharing tag is handled here.
        if("TAG_SET_CONTACT_SHARING".equals(event.getTag())) {
            progress.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            showAndLogError("Error on saving data");
        }
    }


    @OnClick(R.id.question_button)
    public void onQuestionButtonClicked() {
        UIUtils.showBalloonPopup(App.data.getTranslation().emailTooltipMobile, questionButton, getContext(), 0.6f);
    }

    @OnClick(R.id.next_button)
    public void onNextClicked() {
        // Hiding the button while the request runs also blocks a second save until one of the
        // result handlers shows it again.
        progress.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        OnboardingMetadataEndpoint.setContactSharingInfo(selectedSharingValue);
    }

    @OnClick(R.id.toolbar_back)
    public void backArrowClick(View view) {
        MainFragmentActivity.getInstance().onBackPressed();
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_profile_contact_sharing;
    }

}
