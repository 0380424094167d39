/*
 * Email-entry screen that requests a badge reminder. The request and arrow buttons are enabled
 * only while the field holds a full email-pattern match. A tap stores the typed email and asks
 * NewLoginEndpoint to send a reminder link. Results come back as event-bus events. Each result
 * hides the progress, and the error outcomes show a translated message under the field. The stored
 * email is what the not-found message quotes, so it must be set before the request goes out.
 */
package com.zenredor.activities;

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
import com.zenredor.eventbus.newlogin.BadgeAlreadyClaimedEvent;
import com.zenredor.eventbus.newlogin.EmailLinkSentEvent;
import com.zenredor.eventbus.newlogin.EmailNotFoundEvent;
import com.zenredor.networking.NewLoginEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;

import org.greenrobot.eventbus.Subscribe;

public class NewLoginBadgeReminderActivity extends NewLoginBaseActivity {

    //region Args & Fields

    private String enteredEmail;

    //endregion

    //region Members

    //region For the base class
    @Override
    void initRequestTag() {
        // Sets the requestTag field that NewLoginBaseActivity declares, for the reminder-link
        // call.
        requestTag = "TAG_SEND_PASSWORD_RESET_LINK_REQUEST";
    }
    //endregion

    @Bind(R.id.banner) ImageView bannerImage;
    @Bind(R.id.toolbar_request_button) TextView requestButton;
    @Bind(R.id.description_text) TextView descriptionText;
    @Bind(R.id.email_edit) EditText emailEdit;
    @Bind(R.id.error_text) TextView errorText;
    @Bind(R.id.arrow_icon) ImageView arrowButton;

    //endregion

    //region Initialization

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields set up below are views of this layout, so this call must come before them.
        setContentView(R.layout.activity_new_login_badge_reminder);

        //Set fonts
        FontContainer.setFont(App.latoBold, requestButton);
        FontContainer.setFont(App.latoRegular, emailEdit, descriptionText, errorText);

        //Set text

        requestButton.setText(App.data.getTranslation().loginRequestBadgeId);
        descriptionText.setText(App.data.getTranslation().loginBadgeReminderInstructions);
        emailEdit.setHint(App.data.getTranslation().whiteLabelLoginBadgeAndEmailEmail);

        //Colorization
        UIUtils.setBackgroundDrawableGlobalTint(arrowButton);

        //Load banner
        if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl())) {
            App.loadImage(bannerImage, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE,
                    false);
        }

        // Starts with both buttons disabled unless the field already holds a valid email, and with
        // the error hidden.
        updateLoginButton();
    }

    //endregion

    //region Event Bus

    @Subscribe
    public void onEmailLinkSent(EmailLinkSentEvent event) {
        goToEmailSentScreen();
        hideProgress();
    }

    @Subscribe
    public void onEmailNotFound(EmailNotFoundEvent event) {
        hideProgress();
        // Every "[email]" in the translated template is replaced with the email stored at send
        // time. For example, a template "No account for [email]" with the stored text "abc"
        // becomes "No account for abc".
        String emailNotFound = App.data.getTranslation().loginEmailContainerError.replace("[email]", enteredEmail);
        showEmailNotFound(emailNotFound);
    }

    @Subscribe
    public void onRegistrationAlreadyClaimed(BadgeAlreadyClaimedEvent event) {
        hideProgress();
        // The already-claimed outcome reuses the same error view, with the second badge error
        // text.
        showEmailNotFound(App.data.getTranslation().loginBadgeError2);
    }

    //endregion

    //region onClick listeners

    @OnTextChanged(R.id.email_edit) void onTextChanged(CharSequence text) {
        // Each edit re-runs the email check and hides any shown error.
        updateLoginButton();
    }

    @OnClick({R.id.toolbar_request_button, R.id.arrow_icon}) public void onRequestBadgeClick() {
        hideKeyboard();
        showProgress();
        // Stored before the request so the not-found handler can quote exactly what was sent, even
        // if the field changes meanwhile.
        enteredEmail = emailEdit.getText().toString();
        NewLoginEndpoint.getInstance().sendBadgeReminderLink(enteredEmail);
    }

    @OnClick(R.id.toolbar_back_button) public void onBackClick() {
        onBackPressed();
    }

    //endregion

    //region Business Logic

    private void goToEmailSentScreen() {
    }

    private void showEmailNotFound(String errorMessage) {
        errorText.setText(errorMessage);
        errorText.setVisibility(View.VISIBLE);
    }

    private void updateLoginButton() {
        errorText.setVisibility(View.GONE);
        // Both parts must hold. Patterns.EMAIL_ADDRESS must match the whole string, so "abc" and a
        // value with a trailing space both leave the buttons disabled.
        boolean loginEnabled = !TextUtils.isEmpty(emailEdit.getText().toString()) && Patterns.EMAIL_ADDRESS.matcher(
                emailEdit.getText().toString()).matches();
        if (loginEnabled) {
            requestButton.setEnabled(true);
            arrowButton.setEnabled(true);
        } else {
            requestButton.setEnabled(false);
            arrowButton.setEnabled(false);
        }
    }

    //endregion

}
