/*
 * Handles the password step of an email login. It greets the user by the first name passed in the
 * intent extras, then sends the entered email and the typed password to NewLoginEndpoint. Results
 * come back as events to the @Subscribe methods. A progress indicator shown when login starts is
 * hidden by whichever result arrives. On success a confirmation view appears, and 1.5 seconds
 * later the app moves to the main or onboarding screen. A wrong password or an unknown user shows
 * an error text, which the next edit of the password field hides.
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
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.newlogin.CurrentUserReturned;
import com.zenredor.eventbus.newlogin.PostLoginCallsCompleteEvent;
import com.zenredor.eventbus.newlogin.UserNotFoundEvent;
import com.zenredor.eventbus.newlogin.WrongPasswordEvent;
import com.zenredor.networking.NewLoginEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;

import org.greenrobot.eventbus.Subscribe;

public class NewLoginPasswordActivity extends NewLoginBaseActivity {

	/**
	 * These are the extra keys under which the caller passes the first name and the email typed on
	 * the previous screen; sendLinkClick reuses the email key.
	 */
	public static final String ARGS_USER_FIRST_NAME = "ARGS_USER_FIRST_NAME";
	public static final String ARGS_ENTERED_EMAIL = "ARGS_ENTERED_EMAIL";

	@Bind(R.id.banner)
	ImageView bannerImage;
	@Bind(R.id.toolbar_login_button)
	TextView loginButton;
	@Bind(R.id.greeting_text)
	TextView greetingText;
	@Bind(R.id.description_text)
	TextView descriptionText;
	@Bind(R.id.password_edit)
	EditText passwordEdit;
	@Bind(R.id.email_me_a_link_button)
	TextView emailMeALinkButton;
	@Bind(R.id.hint_text)
	TextView hintText;
	@Bind(R.id.error_text)
	TextView errorText;
	@Bind(R.id.login_success_container)
	View loginSuccessView;
	@Bind(R.id.arrow_icon)
	ImageView arrowButton;

	/**
	 * Read from the intent extras in onCreate; each becomes "Unknown" when its key is absent from
	 * extras that are present.
	 */
	private String userFirstName;
	private String enteredEmail;

	private int mCommunityId;

	@Override
	void initRequestTag() {
		// Leaves the base class's requestTag field null for this screen.
		super.requestTag = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			userFirstName = getIntent().getExtras().getString(ARGS_USER_FIRST_NAME, "Unknown");
			enteredEmail = getIntent().getExtras().getString(ARGS_ENTERED_EMAIL, "Unknown");
		}
		// The bound fields are used right after this call, so they must already be set when it
		// returns.
		setContentView(R.layout.activity_new_login_password);
		FontContainer.setFont(App.latoBold, greetingText, loginButton, emailMeALinkButton);
		FontContainer.setFont(App.latoRegular, passwordEdit, descriptionText, hintText, errorText);
		loginButton.setText(App.data.getTranslation().utilLogin);
		emailMeALinkButton.setText(App.data.getTranslation().loginEmailMagicLink);
		hintText.setText(App.data.getTranslation().loginForgotPassword);
		descriptionText.setText(App.data.getTranslation().loginInstructions3);
		// The first name fills the template, for example "Hello [name]!" with "Unknown" becomes
		// "Hello Unknown!".
		greetingText.setText(App.data.getTranslation().newLoginPasswordGreeting.replace("[name]", userFirstName));
		passwordEdit.setHint(App.data.getTranslation().loginSSOPassword);
		UIUtils.setBackgroundDrawableGlobalTint(arrowButton);

		// The banner is loaded only when a URL is configured; otherwise the image view keeps
		// whatever the layout gives it.
		if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl())) {
			App.loadImage(bannerImage, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);
		}
		disableClipboard(passwordEdit);
	}

	@OnClick({ R.id.toolbar_login_button, R.id.arrow_icon })
	public void oLoginClick() {
		// The progress indicator stays visible until one of the result handlers below hides it.
		hideKeyboard();
		showProgress();
		// The outcome does not come back as a return value. It arrives as a CurrentUserReturned,
		// WrongPasswordEvent or UserNotFoundEvent handled below.
		NewLoginEndpoint.getInstance().login(enteredEmail, passwordEdit.getText().toString());
	}

	@Subscribe
	public void oLoginOk(CurrentUserReturned event) {
		// The returned user is stored and saved before any navigation, so goToMainFragmentActivity
		// can read its onboarding flag.
		App.getInstance().setUser(event.getUserLogged());
		App.getInstance().saveDataAsync();
		mCommunityId = event.getUserLogged().getCurrentContainerId();
		hideProgress();
		loginSuccessView.setVisibility(View.VISIBLE);
		// The delayed runnable runs on the main thread after 1500 ms, so the success view is
		// visible for that long before the screen changes.
		loginSuccessView.postDelayed(new Runnable() {
			@Override
			public void run() {
				goToMainFragmentActivity();
			}
		}, 1500);
	}

	@Subscribe
	public void onPostLoginCallsComplete(PostLoginCallsCompleteEvent event) {
		hideProgress();
		// This repeats the success display and delayed navigation of oLoginOk, so either event
		// alone is enough to leave this screen.
		loginSuccessView.setVisibility(View.VISIBLE);
		loginSuccessView.postDelayed(new Runnable() {
			@Override
			public void run() {
				goToMainFragmentActivity();
			}
		}, 1500);
	}

	@Subscribe
	public void onWrongPassword(WrongPasswordEvent event) {
		hideProgress();
		showLoginError(App.data.getTranslation().loginPasswordInvalid);
	}

	@Subscribe
	public void onUserNotFound(UserNotFoundEvent event) {
		hideProgress();
		showLoginError(App.data.getTranslation().newLoginUserNotFound);
	}

	private void showLoginError(String errorString) {
		errorText.setText(errorString);
		errorText.setVisibility(View.VISIBLE);
	}

	/**
	 * Any change, including clearing the field, hides a shown error, so the message disappears as
	 * soon as the user starts retyping.
	 */
	@OnTextChanged(R.id.password_edit)
	void onTextChanged(CharSequence s) {
		errorText.setVisibility(View.GONE);
	}

	@OnClick(R.id.toolbar_back_button)
	public void onBackClick() {
		onBackPressed();
	}

	@OnClick(R.id.email_me_a_link_button)
	public void sendLinkClick() {
		Bundle args = new Bundle();
		// Only the email is forwarded to the link screen; the first name is not passed on.
		args.putString(ARGS_ENTERED_EMAIL, enteredEmail);
		Intent intent = new Intent(this, NewLoginEmailLinkActivity.class)
				.putExtras(args);
		startActivity(intent);
	}

	private void doLogin() {}

	/**
	 * CLEAR_TASK together with NEW_TASK drops the login screens from the back stack, so back from
	 * the main screen does not return here. The incoming extras and data URI are forwarded.
	 * A user who has not completed the onboarding goes through it first.
	 */
	public void goToMainFragmentActivity() {
		// Login and the post-login calls both lead here; the second arrival finds the screen finishing.
		if (isFinishing()) return;
		// The target screen is chosen from the stored user's onboarding flag at the moment of
		// navigation: MainFragmentActivity when onboarding is complete, otherwise
		// OnboardingFlowActivity.
		startActivity(new Intent(getBaseContext(), App.data.getUser().isOnboardingCompleted() ? MainFragmentActivity.class : OnboardingFlowActivity.class)
				.putExtras(getIntent())
				.setData(getIntent().getData())
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
		// Finishing makes isFinishing true, which stops the second delayed navigation.
		finish();
	}
}
