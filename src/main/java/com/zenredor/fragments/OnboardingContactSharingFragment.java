/*
 * Onboarding step where the user picks who may see their contact details before moving on. Fields
 * come from the layout through ButterKnife. initResources translates the labels, tints the
 * dividers, fills email and phone from the stored user and asks the server for the current
 * setting. Each option tap stores a choice in selectedSharingValue and calls refreshSharing, which
 * redraws the check mark, tooltip and Next button from that field alone. Results arrive as
 * EventBus events: a DISABLED setting or a successful save posts NextStepEvent, and a failed save
 * restores the button and shows an error.
 */
package com.zenredor.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.onboarding.ContactSharingInfoReceivedEvent;
import com.zenredor.eventbus.onboarding.ContactSharingInfoSavedEvent;
import com.zenredor.eventbus.onboarding.NextStepEvent;
import com.zenredor.networking.OnboardingMetadataEndpoint;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.ContactSharingInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnboardingContactSharingFragment extends BaseFragmentNew {

    @Bind(R.id.toolbar_title) TextView title;
    @Bind(R.id.text) TextView text;
    @Bind(R.id.bottom_text) TextView bottomText;
    @Bind(R.id.sharing_settings_label) TextView sharingSettingsLabel;
    @Bind(R.id.phone_number_label) TextView phoneNumberLabel;
    @Bind(R.id.email_label) TextView emailLabel;
    @Bind(R.id.sharing_settings_value_private) TextView sharingSettingsPrivate;
    @Bind(R.id.sharing_settings_value_connections_only) TextView sharingSettingsConnectionsOnly;
    @Bind(R.id.sharing_settings_value_public) TextView sharingSettingsPublic;

    @Bind(R.id.next_button) Button nextButton;
    @Bind(R.id.progress) ProgressBar progress;

    @Bind(R.id.divider1) View divider1;
    @Bind(R.id.divider2) View divider2;

    @Bind(R.id.email) EditText email;
    @Bind(R.id.phone_number) EditText phoneNumber;

    /**
     * Null until the user taps an option; while it is null, refreshSharing leaves Next disabled.
     */
    private ContactSharingInfo.CONTACT_SHARING selectedSharingValue = null;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_onboarding_contact_sharing;
    }

    @Override
    public void initResources(View view) {
        // apply translation
        title.setText(App.data.getTranslation().contactDetails);
        text.setText(App.data.getTranslation().contactDetailsExplanationOnboardingMobile);
        phoneNumberLabel.setText(App.data.getTranslation().phoneNumber);
        emailLabel.setText(App.data.getTranslation().email);
        sharingSettingsLabel.setText(App.data.getTranslation().visibility);
        sharingSettingsPrivate.setText(App.data.getTranslation().sharingPrivate);
        sharingSettingsPublic.setText(App.data.getTranslation().sharingPublic);
        sharingSettingsConnectionsOnly.setText(App.data.getTranslation().sharingConnections);
        nextButton.setText(App.data.getTranslation().apptourNext);

        divider1.setBackgroundColor(Properties.getInstance().getGlobalColor());
        divider2.setBackgroundColor(Properties.getInstance().getGlobalColor());

        // clear all selected values
        refreshSharing();

        // set contact details
        if (App.data.getUser() != null) {
            email.setText(App.data.getUser().getEmail());
            phoneNumber.setText(App.data.getUser().getPhoneNumber());
        }

        // The reply is handled in onContactSharingInfoReceived; nothing here waits for it.
        OnboardingMetadataEndpoint.getContactSharingInfo();
    }

    @Override
    public void setFragment() {

    }

    /**
     * Resets every option to unchecked, hides the tooltip and shows a grey, disabled Next, then
     * marks the selected option if there is one. Example: after onPublicClicked only the public
     * row gets the check mark, bottomText shows publicTooltip, and Next is enabled and tinted with
     * the global colour.
     */
    private void refreshSharing() {
        sharingSettingsPrivate.setCompoundDrawables(null, null, null, null);
        sharingSettingsPublic.setCompoundDrawables(null, null, null, null);
        sharingSettingsConnectionsOnly.setCompoundDrawables(null, null, null, null);
        bottomText.setVisibility(View.INVISIBLE);
        nextButton.setEnabled(false);
        // The tint list is cleared so the grey shape is not coloured by a tint applied on an
        // earlier selection.
        nextButton.setBackgroundTintList(null);
        nextButton.setBackgroundResource(R.drawable.shape_greyish_purple_cornered);

        if (selectedSharingValue == null) {
            return;
        }

        // get checked drawable and set tint
        Drawable drawable = getResources().getDrawable(R.drawable.ic_check_filled);
        UIUtils.setDrawableGlobalTint(drawable);

        // set checked drawable on the selected sharing value
        switch (selectedSharingValue) {
            case PUBLIC:
                // The WithIntrinsicBounds variant sizes the drawable to itself;
                // setCompoundDrawables, used above for clearing, would need its bounds set
                // beforehand.
                sharingSettingsPublic.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                bottomText.setVisibility(View.VISIBLE);
                bottomText.setText(App.data.getTranslation().publicTooltip);
                nextButton.setEnabled(true);
                break;

            case CONNECTIONS_ONLY:
                sharingSettingsConnectionsOnly.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                bottomText.setVisibility(View.VISIBLE);
                bottomText.setText(App.data.getTranslation().connectionsTooltip);
                nextButton.setEnabled(true);
                break;

            case PRIVATE:
                sharingSettingsPrivate.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                bottomText.setVisibility(View.VISIBLE);
                bottomText.setText(App.data.getTranslation().privateTooltip);
                nextButton.setEnabled(true);
                break;

            default: break;
        }

        // The primary shape must be set before the global tint is applied, since the tint is
        // applied to the button's current background.
        nextButton.setBackgroundResource(R.drawable.shape_primary_cornered);
        UIUtils.setBackgroundDrawableGlobalTint(nextButton);
    }

    @OnClick(R.id.sharing_settings_value_private)
    void onPrivateClicked() {
        selectedSharingValue = ContactSharingInfo.CONTACT_SHARING.PRIVATE;
        refreshSharing();
    }

    @OnClick(R.id.sharing_settings_value_public)
    void onPublicClicked() {
        selectedSharingValue = ContactSharingInfo.CONTACT_SHARING.PUBLIC;
        refreshSharing();
    }

    @OnClick(R.id.sharing_settings_value_connections_only)
    void onConnectionClicked() {
        selectedSharingValue = ContactSharingInfo.CONTACT_SHARING.CONNECTIONS_ONLY;
        refreshSharing();
    }

    @Subscribe
    public void onContactSharingInfoReceived(ContactSharingInfoReceivedEvent event) {
        // Only a DISABLED setting acts here, skipping the step at once; any other value leaves the
        // screen waiting for the user's choice.
        if (ContactSharingInfo.CONTACT_SHARING.DISABLED == event.getContactSharingInfo().getContactSharingValue())
            EventBus.getDefault().post(new NextStepEvent());
    }

    @Subscribe
    public void onContactSharingInfoSaved(ContactSharingInfoSavedEvent event) {
        // Undoes the progress state set in onNextClicked before the next step is requested.
        progress.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new NextStepEvent());
    }

    @Subscribe
    public void onContactSharingInfoFailed(ApiCallFailedEvent event) {
        // ApiCallFailedEvent carries a tag, and this check ignores failures whose tag belongs to
        // other requests.
        if ("TAG_SET_CONTACT_SHARING".equals(event.getTag())) {
            progress.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            showAndLogError("Error on saving data");
        }
    }

    @OnClick(R.id.next_button)
    public void onNextClicked() {
        // The button stays hidden while the save runs, so it cannot be pressed again until a saved
        // or failed event shows it.
        progress.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
        OnboardingMetadataEndpoint.setContactSharingInfo(selectedSharingValue);
    }
}
