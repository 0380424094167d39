/*
 * Sends either a badge reminder link or a password reset link as soon as the screen opens, and
 * tells the user to check their inbox. onCreate reads the address and the remindBadge flag from
 * the intent extras, fills in the translated texts, shows progress and makes the matching
 * NewLoginEndpoint call. The EmailLinkSentEvent handler only hides the progress. The login button
 * starts the welcome screen on a fresh task, and the support button opens an email chooser.
 */
package com.zenredor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.newlogin.EmailLinkSentEvent;
import com.zenredor.networking.NewLoginEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;

import org.greenrobot.eventbus.Subscribe;

public class NewLoginEmailLinkActivity extends NewLoginBaseActivity {

    @Bind(R.id.banner) ImageView bannerImage;
    @Bind(R.id.description_text) TextView descriptionText;
    @Bind(R.id.hint_text) TextView hintText;
    @Bind(R.id.login_button) Button loginButton;
    @Bind(R.id.having_trouble_text) TextView havingTroubleText;
    @Bind(R.id.contact_support_button) TextView contactSupportButton;

    private boolean remindBadge;
    private String enteredEmail;

    /**
     * These are the extra keys this screen reads. NewLoginEmailActivity uses the same
     * "ARGS_ENTERED_EMAIL" literal for the screens it opens.
     */
    public static final String ARGS_ENTERED_EMAIL = "ARGS_ENTERED_EMAIL";
    public static final String ARGS_REMIND_BADGE = "ARGS_REMIND_BADGE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login_email_link);
        Bundle bundle = getIntent().getExtras();

        // With no extras, both fields keep their defaults, null and false. With extras but no
        // email key, the address reads as "Unknown".
        if (bundle != null) {
            enteredEmail = bundle.getString(ARGS_ENTERED_EMAIL, "Unknown");
            remindBadge = bundle.getBoolean(ARGS_REMIND_BADGE, false);
        }

        FontContainer.setFont(App.latoBold, hintText, loginButton, contactSupportButton);
        FontContainer.setFont(App.latoRegular, descriptionText, havingTroubleText);

        loginButton.setText(App.data.getTranslation().loginBadgeIdRetrieveSuccessButton);
        hintText.setText(App.data.getTranslation().newLoginUserEmailLinkTitle);
        descriptionText.setText(App.data.getTranslation().newLoginUserEmailLinkDescription.replace("[app_name]", Properties.getInstance().APP_NAME).replace("[email]", enteredEmail));
        contactSupportButton.setText(App.data.getTranslation().loginContactSupport);
        havingTroubleText.setText(App.data.getTranslation().loginHavingTrouble);

        UIUtils.setBackgroundDrawableGlobalTint(loginButton);

        // Progress is shown before the request is sent and stays up until onLinkSent runs.
        showProgress();

        // If the flag is true, a badge reminder is sent; otherwise a reset link is sent. Either
        // way it goes to the same saved address.
        if (remindBadge) NewLoginEndpoint.getInstance().sendBadgeReminderLink(enteredEmail);
        else NewLoginEndpoint.getInstance().sendResetPasswordLink(enteredEmail);

        if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl()))
            App.loadImage(bannerImage, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);
    }

    @OnClick(R.id.login_button) public void oLoginClick() {
        Intent intent = new Intent(this, NewLoginWelcomeActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, so going back from the
        // welcome screen doesn't return to any login step.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Subscribe
    public void onLinkSent(EmailLinkSentEvent event) {
        hideProgress();
    }

    /**
     * Sets the inherited requestTag field for this screen; the same value is used whichever link
     * is sent.
     */
    @Override
    void initRequestTag() {
        requestTag = "TAG_SEND_PASSWORD_RESET_LINK_REQUEST";
    }

    @OnClick(R.id.contact_support_button) public void onContactSupportClick() {
        // SENDTO with a bare "mailto:" limits the chooser to email apps, and the recipient comes
        // from the translation data.
        Intent it = new Intent(Intent.ACTION_SENDTO);
        it.setData(Uri.parse("mailto:"));
        it.putExtra(Intent.EXTRA_EMAIL, new String[]{App.data.getTranslation().feedbackEmailAddress});
        startActivity(Intent.createChooser(it, "Send Email"));
    }
}
