/*
 * Badge-entry step of the login flow. The user types a badge id, and a tap on the toolbar button
 * or arrow sends it to NewLoginEndpoint for verification. Results come back as event-bus events.
 * Two outcomes open account creation with the badge and the email taken from the starting intent.
 * The other two show a translated error under the field. Every edit hides that error and enables
 * the buttons only while the field is non-empty. The badge is stored at send time, and the result
 * handlers read it later.
 */
package com.zenredor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenredor.App;
import com.zenredor.NRwhitelabel.NRWhiteLabelMainActivity;
import com.zenredor.R;
import com.zenredor.eventbus.newlogin.BadgeAlreadyClaimedEvent;
import com.zenredor.eventbus.newlogin.BadgeAlreadyClaimedNoPasswordCreatedEvent;
import com.zenredor.eventbus.newlogin.BadgeNotFoundEvent;
import com.zenredor.eventbus.newlogin.BadgeVerifiedEvent;
import com.zenredor.networking.NewLoginEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.whitelabel.WhiteLabelMainActivity;
import com.zenredor.whitelabel.WhiteLabelSSOLoginPassActivity;
import com.zenredor.whitelabel.WhiteLabelSSOSAMLActivity;

import org.greenrobot.eventbus.Subscribe;

public class NewLoginBadgeActivity extends NewLoginBaseActivity{

    //region Args & fields

    private String enteredEmail;
    /**
     * Captured when the request is sent, not re-read from the field when the result arrives. Edits
     * made while the request runs do not change what is forwarded.
     */
    private String enteredBadge;

    //endregion

    //region Members

    //region For the base class
    @Override
    void initRequestTag() {
        // Sets the requestTag field that NewLoginBaseActivity declares. The value is specific to
        // the badge verify call.
        requestTag = "TAG_VERIFY_BADGE_REQUEST";
    }
    //endregion

    @Bind(R.id.banner) ImageView bannerImage;
    @Bind(R.id.toolbar_login_button) TextView loginButton;
    @Bind(R.id.description_text) TextView descriptionText;
    @Bind(R.id.badge_edit) EditText badgeEdit;
    @Bind(R.id.already_claimed_hint_text) TextView alreadyClaimedHintText;
    @Bind(R.id.go_to_login_button) TextView goToLoginButton;
    @Bind(R.id.dont_know_badge_hint_text) TextView dontKnowBadgeHintText;
    @Bind(R.id.request_reminder_button) TextView contactSupportButton;
    @Bind(R.id.already_have_badge_hint_text) TextView alreadyHaveBadgeHintText;
    @Bind(R.id.scan_badge_button) TextView scanBadgeButton;
    @Bind(R.id.error_text) TextView errorText;
    @Bind(R.id.arrow_icon) ImageView arrowButton;

    //endregion

    //region Initialization

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, enteredEmail stays null. With extras but no such key, it becomes
        // "Unknown". Either value is passed on to the next screens as is.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            enteredEmail = extras.getString("ARGS_ENTERED_EMAIL", "Unknown");
        }

        // The view fields come from this layout, so fonts, texts and listeners can only be set
        // after this call.
        setContentView(R.layout.activity_new_login_badge);

        //Set fonts
        FontContainer.setFont(App.latoBold, goToLoginButton, contactSupportButton, scanBadgeButton, loginButton);
        FontContainer.setFont(App.latoRegular, badgeEdit, descriptionText, errorText, alreadyClaimedHintText, alreadyHaveBadgeHintText,
                dontKnowBadgeHintText);

        //Set strings
        loginButton.setText(App.data.getTranslation().utilLogin);
        // All visible strings come from the translation object at runtime, not from resources. A
        // change of App.data translation shows up the next time the screen is created.
        contactSupportButton.setText(App.data.getTranslation().loginRequestBadgeReminder);
        scanBadgeButton.setText(App.data.getTranslation().newLoginEnterBadgeScan);
        goToLoginButton.setText(App.data.getTranslation().loginInstead);
        alreadyClaimedHintText.setText(App.data.getTranslation().loginAccountAlready);
        alreadyHaveBadgeHintText.setText(App.data.getTranslation().newLoginEnterBadgeAlreadyHave);
        dontKnowBadgeHintText.setText(App.data.getTranslation().loginForgotBadgeId);
        descriptionText.setText(App.data.getTranslation().loginBadgeIdInstructions);
        badgeEdit.setHint(App.data.getTranslation().loginBadgeRegistration);

        //Colorization
        UIUtils.setBackgroundDrawableGlobalTint(arrowButton);

        //Load banner
        if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl())) {
            App.loadImage(bannerImage, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE,
                    false);
        }

        //Disable clipboard
        disableClipboard(badgeEdit);

        // Sets the starting state from the field's current text. With an empty field, both buttons
        // start disabled and the error is hidden.
        updateLoginButton();
    }

    //endregion

    //region Event Bus

    @Subscribe
    public void onBadgeVerified(BadgeVerifiedEvent event) {
        // Opens account creation and then hides the progress. The activity is not finished, so
        // back returns to this screen.
        goToTheNextScreen();
        hideProgress();
    }

    @Subscribe
    public void onBadgeNotFound(BadgeNotFoundEvent event) {
        hideProgress();
        showBadgeError(App.data.getTranslation().loginBadgeError1);
    }

    @Subscribe
    public void onBadgeClaimedNoPasswordCreated(BadgeAlreadyClaimedNoPasswordCreatedEvent event) {
        hideProgress();
        goToTheNextScreen();
    }

    @Subscribe
    public void onBadgeAlreadyClaimed(BadgeAlreadyClaimedEvent event) {
        hideProgress();
        showBadgeError(App.data.getTranslation().loginBadgeError2);
    }

    //endregion

    //region onClick listeners

    @OnTextChanged(R.id.badge_edit) void onTextChanged(CharSequence text) {
        // Runs on every character change. Typing clears any shown error and re-checks whether the
        // buttons may be enabled.
        updateLoginButton();
    }

    @OnClick({R.id.toolbar_login_button, R.id.arrow_icon}) public void oLoginClick() {
        hideKeyboard();
        showProgress();
        // The text is sent as typed, without trimming. A value of three spaces counts as
        // non-empty, so the buttons are enabled and the spaces are sent.
        enteredBadge = badgeEdit.getText().toString();
        NewLoginEndpoint.getInstance().verifyBadge(enteredBadge);
    }

    @OnClick(R.id.toolbar_back_button) public void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.go_to_login_button) void loginClick() {
        // Passes this screen's own intent extras on to the email screen. It finishes this one so
        // back skips it.
        startActivity(new Intent(this, NewLoginEmailActivity.class).putExtras(getIntent()));
        finish();
    }

    /**
     * Asks the email-link screen to send a badge reminder by setting ARGS_REMIND_BADGE to true.
     * This activity is not finished, so back returns here.
     */
    @OnClick(R.id.request_reminder_button) void requestReminderClick() {
        Bundle args = new Bundle();
        args.putString("ARGS_ENTERED_EMAIL", enteredEmail);
        args.putBoolean("ARGS_REMIND_BADGE", true);
        startActivity(new Intent(this, NewLoginEmailLinkActivity.class).putExtras(args));
    }

    //endregion

    //region Business Logic

    private void goToTheNextScreen() {
        // Carries the badge captured at send time and the email from the starting intent, under
        // the keys the create-account screen receives.
        final Bundle args = new Bundle();
        args.putString("ARGS_BADGE_ID", enteredBadge);
        args.putString("ARGS_ENTERED_EMAIL", enteredEmail);

        startActivity(new Intent(this, NewLoginCreateAccountActivity.class).putExtras(args));
    }

    private void showBadgeError(String errorMessage) {
        errorText.setText(errorMessage);
        errorText.setVisibility(View.VISIBLE);
    }

    private void updateLoginButton() {
        errorText.setVisibility(View.GONE);
        // TextUtils.isEmpty is true for an empty string. An empty field disables both the toolbar
        // button and the arrow together.
        boolean loginEnabled = !TextUtils.isEmpty(badgeEdit.getText().toString());
        if (loginEnabled) {
            loginButton.setEnabled(true);
            arrowButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
            arrowButton.setEnabled(false);
        }
    }

    private void goToOldLogin() {

        // The choice rests on the white-label flag first. Next come SSO and its protocol, or the
        // social-login-first flag.
        boolean isWhiteLabel = Properties.getInstance().IS_APP_WHITE_LABEL;
        boolean isSocialLoginFirst = Properties.getInstance().getSocialLoginFirst();
        boolean isSSOEnabled = Properties.getInstance().getIsSSOEnabled();
        String ssoProtocol = Properties.getInstance().getSsoProtocol();

        if (isWhiteLabel) {
            if (isSSOEnabled) {
                // Only the exact lower-case "saml" picks the SAML screen. A null or any other
                // protocol falls through to the login/password SSO screen.
                if (ssoProtocol != null && ssoProtocol.equals("saml")) {
                    startActivity(new Intent(this, WhiteLabelSSOSAMLActivity.class).putExtras(getIntent()));
                    finish();
                } else {
                    startActivity(new Intent(this, WhiteLabelSSOLoginPassActivity.class).putExtras(getIntent()));
                    finish();
                }
            } else {
                // For white label without SSO, the social-login-first flag picks the screen. When
                // it is false, WhiteLabelMainActivity opens; when true, NRWhiteLabelMainActivity
                // opens.
                if (!isSocialLoginFirst) {
                    startActivity(new Intent(this, WhiteLabelMainActivity.class).putExtras(getIntent()));
                    finish();
                } else {
                    startActivity(new Intent(this, NRWhiteLabelMainActivity.class).putExtras(getIntent()));
                    finish();
                }
            }
        } else {
            // Every branch forwards this screen's extras and finishes it, so back does not return
            // here.
            startActivity(new Intent(this, GripLoginPassActivity.class).putExtras(getIntent()));
            finish();
        }
    }

    //endregion

}
