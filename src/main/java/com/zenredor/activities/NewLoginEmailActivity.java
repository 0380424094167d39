/*
 * Collects an email address, allows submitting only when the address matches the email pattern,
 * and sends it to be checked. A login click saves the typed address, shows progress and calls
 * NewLoginEndpoint.verifyEmail. The answer arrives as one of three event-bus events, each handled
 * by a @Subscribe method. A verified address goes to the password screen with the first name and
 * email. An inactive account goes to the badge screen with the email. An unknown address stays
 * here and shows the error and support views, and any edit re-runs the button check.
 */
package com.zenredor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.newlogin.EmailFoundNotActivatedEvent;
import com.zenredor.eventbus.newlogin.EmailNotFoundEvent;
import com.zenredor.eventbus.newlogin.EmailVerifiedEvent;
import com.zenredor.networking.NewLoginEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Asks for the user's email and verifies it.
 *
 * Verified email -> NewLoginPasswordActivity
 * Email found but not activated -> NewLoginBadgeActivity
 * Email not found -> stays on this screen and shows an error
 */
public class NewLoginEmailActivity extends NewLoginBaseActivity {

    @Bind(R.id.banner) ImageView bannerImage;
    @Bind(R.id.toolbar_login_button) TextView loginButton;
    @Bind(R.id.description_text) TextView descriptionText;
    @Bind(R.id.email_edit) EditText emailEdit;
    @Bind(R.id.claim_account_button) TextView claimAccountButton;
    @Bind(R.id.hint_text) TextView hintText;
    @Bind(R.id.error_text) TextView errorText;
    @Bind(R.id.having_trouble_text) TextView havingTroubleText;
    @Bind(R.id.contact_support_button) TextView contactSupportButton;
    @Bind(R.id.arrow_icon) ImageView arrowButton;

    /**
     * The address is saved at submit time, and the result handlers pass on this saved copy. Edits
     * made while the request is running therefore don't change which address the next screen gets.
     */
    private String enteredEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login_email);
        FontContainer.setFont(App.latoBold, claimAccountButton, loginButton, contactSupportButton);
        FontContainer.setFont(App.latoRegular, emailEdit, descriptionText, hintText, errorText, havingTroubleText);

        loginButton.setText(App.data.getTranslation().utilLogin);
        contactSupportButton.setText(App.data.getTranslation().loginContactSupport);
        havingTroubleText.setText(App.data.getTranslation().loginHavingTrouble);
        claimAccountButton.setText(App.data.getTranslation().loginClaimWithBadgeId);
        hintText.setText(App.data.getTranslation().loginForgotEmail);

        // The translated instructions contain an "[event_name]" placeholder; every occurrence is
        // replaced with the configured app name.
        descriptionText.setText(App.data.getTranslation().loginInstructions2.replace("[event_name]", Properties.getInstance().APP_NAME));
        emailEdit.setHint(App.data.getTranslation().whiteLabelLoginBadgeAndEmailEmail);
        UIUtils.setBackgroundDrawableGlobalTint(arrowButton);

        // The banner is loaded only when a banner URL is configured; otherwise the image view
        // keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl()))
            App.loadImage(bannerImage, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);

        disableClipboard(emailEdit);
        // This runs once before any typing, so both submit controls start disabled while the field
        // is empty.
        updateLoginButton();
    }

    @OnClick({ R.id.toolbar_login_button, R.id.arrow_icon }) public void oLoginClick() {
        hideKeyboard();
        showProgress();
        enteredEmail = emailEdit.getText().toString();
        NewLoginEndpoint.getInstance().verifyEmail(enteredEmail);
    }

    /**
     * This opens the next screen and then hides progress. The activity is not finished, so going
     * back from the password screen returns here.
     */
    @Subscribe public void onEmailVerified(EmailVerifiedEvent event) {
        goToTheNextScreen(event.getFirstName());
        hideProgress();
    }

    @Subscribe public void onEmailNotFound(EmailNotFoundEvent event) {
        hideProgress();
        showEmailNotFound();
    }

    /**
     * An address that exists but is not activated goes to the badge screen, carrying the saved
     * address.
     */
    @Subscribe public void onEmailFoundNotActivated(EmailFoundNotActivatedEvent event) {
        goToBadgeScreen();
        hideProgress();
    }

    /**
     * Only the saved email is sent; the badge screen reads it under the "ARGS_ENTERED_EMAIL" key.
     */
    private void goToBadgeScreen() {
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_ENTERED_EMAIL", enteredEmail);
        startActivity(new Intent(this, NewLoginBadgeActivity.class).putExtras(bundle));
    }

    private void goToTheNextScreen(String firstName) {
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_USER_FIRST_NAME", firstName);
        bundle.putString("ARGS_ENTERED_EMAIL", enteredEmail);
        startActivity(new Intent(this, NewLoginPasswordActivity.class).putExtras(bundle));
    }

    /**
     * The next edit hides the error text again through updateLoginButton, but the support prompt
     * and button stay visible once shown.
     */
    private void showEmailNotFound() {
        errorText.setText(App.data.getTranslation().loginEmailContainerError);
        errorText.setVisibility(View.VISIBLE);
        contactSupportButton.setVisibility(View.VISIBLE);
        havingTroubleText.setVisibility(View.VISIBLE);
    }

    private void updateLoginButton() {
        errorText.setVisibility(View.GONE);
        boolean shouldEnable = (!TextUtils.isEmpty(emailEdit.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString()).matches());
        loginButton.setEnabled(shouldEnable);
        arrowButton.setEnabled(shouldEnable);
    }

    @OnTextChanged(R.id.email_edit) void onTextChanged(CharSequence text) {
        updateLoginButton();
    }

    @OnClick(R.id.toolbar_back_button) public void onBackClick() {
        onBackPressed();
    }

    /**
     * This passes this screen's own incoming extras on unchanged, without the typed email, then
     * finishes. Going back from the badge screen therefore skips this screen.
     */
    @OnClick(R.id.claim_account_button) public void onClaimAccountClick() {
        startActivity(new Intent(this, NewLoginBadgeActivity.class).putExtras(getIntent()));
        finish();
    }

    @OnClick(R.id.contact_support_button) public void onContactSupportClick() {
        // SENDTO with a bare "mailto:" narrows the chooser to email apps, and the recipient comes
        // from the translation data.
        Intent it = new Intent(Intent.ACTION_SENDTO);
        it.setData(Uri.parse("mailto:"));
        it.putExtra(Intent.EXTRA_EMAIL, new String[]{App.data.getTranslation().feedbackEmailAddress});
        startActivity(Intent.createChooser(it, "Send Email"));
    }

    /**
     * Sets the inherited requestTag field for this screen.
     */
    @Override
    void initRequestTag() {
        requestTag = "TAG_CREATE_ACCOUNT_REQUEST";
    }
}
