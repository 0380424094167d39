/*
 * Shows the first login screen. Its texts come from the translation table with the app name filled
 * in, and links in the description become coloured, tappable spans that open a browser. It offers
 * three ways on: email login, claiming an account by badge, or registering on a website. Each
 * creation also starts the post-login calls. When an access token is already present, the screen
 * forwards straight to the main screen and finishes.
 */
package com.zenredor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.networking.NewLoginEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;

public class NewLoginWelcomeActivity extends BaseActivityNew {

	@Bind(R.id.login_button)
	Button loginButton;
	@Bind(R.id.claim_account_button)
	TextView claimAccountButton;
	@Bind(R.id.register_button)
	TextView registerButton;
	@Bind(R.id.logo_image)
	ImageView logoImage;
	@Bind(R.id.welcome_text)
	TextView welcomeText;
	@Bind(R.id.description_text)
	TextView descriptionText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		FontContainer.setFont(App.latoBold, claimAccountButton, loginButton, registerButton);
		FontContainer.setFont(App.latoRegular, welcomeText, descriptionText);
		loginButton.setText(App.data.getTranslation().utilLogin);
		claimAccountButton.setText(App.data.getTranslation().loginClaimWithBadgeId);
		registerButton.setText(App.data.getTranslation().newLoginRegisterOnWebsiteButtonText);
		// The title comes from a configurable translation key and falls back to a fixed
		// translation when that key gives an empty string.
		String welcomeString = App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginTitle());
		if (TextUtils.isEmpty(welcomeString)) {
			welcomeString = App.data.getTranslation().swipeScreenNoCommunitiesTitle;
		}
		// Every "[app_name]" in the chosen text is replaced with the configured app name before
		// the HTML is parsed.
		welcomeString = welcomeString.replace("[app_name]",Properties.getInstance().APP_NAME);
		welcomeText.setText(UIUtils.fromHtml(welcomeString));

		// An empty configured description falls back to a plain badge-ID text with
		// "[community_name]" filled in; only the configured text goes through the HTML and link
		// handling below.
		if (TextUtils.isEmpty(App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginDescription()))) {
			descriptionText.setText(App.data.getTranslation().whiteLabelBadgeIdLandingScreenDescription
					.replace("[community_name]", Properties.getInstance().APP_NAME));
		} else {
			String descriptionString = App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginDescription());
			descriptionString = descriptionString.replace("[app_name]",Properties.getInstance().APP_NAME);
			descriptionString = addLinkColorToHtml(descriptionString);
			descriptionText.setText(UIUtils.fromHtml(descriptionString));
			descriptionText.setLinkTextColor(Properties.getInstance().getGlobalColor());
			// This must follow setText because it rewrites the spans already in the view's text.
			// The movement method that follows is what lets the clickable spans receive taps.
			removeUrlSpansAndAddClicks(descriptionText);
			descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		UIUtils.setBackgroundDrawableGlobalTint(loginButton);

		if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl())) {
			App.loadImageCenterInside(logoImage, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);
		}
		// Runs on every creation, before the signed-in check below.
		NewLoginEndpoint.doPostLoginCalls();

		// Because && binds tighter than ||, either a signed-in user with a non-null access token
		// or an ACCESS_TOKEN entry in shared preferences is enough to skip the welcome screen.
		if (App.getInstance().hasUser() && App.getInstance().getSignedInUser().getAccessToken() != null
				|| App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN")) {
			goToMainFragmentActivity();
		}

	}


		/**
		 * Replaces each URLSpan with a colour span and a clickable span over the same range. The
		 * empty updateDrawState stops the clickable span from applying the default link colour and
		 * underline, so the colour span sets the look.
		 */
		private void removeUrlSpansAndAddClicks(TextView view) {
			// The text is copied into a new SpannableString so its spans can be removed and added,
			// whatever kind of CharSequence the view holds.
			Spannable s = new SpannableString(view.getText());
			URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
			for (final URLSpan span : spans) {
				int start = s.getSpanStart(span);
				int end = s.getSpanEnd(span);
				s.removeSpan(span);
				s.setSpan(new ForegroundColorSpan(Properties.getInstance().getGlobalColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						// Each click handler captures the URL of the span it replaced, so every
						// link keeps its own target after the URLSpan is removed.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(span.getURL()));
						startActivity(browserIntent);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
					}
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			view.setText(s);
		}
	
	private String addLinkColorToHtml(String messageText) {
		// Only an href preceded by a space is changed, for example <a href="x"> becomes <a
		// style="color:green;" href="x">.
		return messageText.replace(" href", " style=\"color:green;\" href");
	}

	@OnClick(R.id.register_button)
	public void registerClick() {
		// Any exception from starting the browser is printed and the tap does nothing.
		try {
			Intent viewIntent  =
					new Intent("android.intent.action.VIEW",
							Uri.parse("https://www.google.com"));
			startActivity(viewIntent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.claim_account_button)
	public void claimAccountClick() {
		// The incoming extras are forwarded so the next login screen receives what this one was
		// started with.
		startActivity(new Intent(this, NewLoginBadgeActivity.class).putExtras(getIntent()));
	}

	@OnClick(R.id.login_button)
	void loginClick() {
			startActivity(new Intent(this, NewLoginEmailActivity.class).putExtras(getIntent()));
	}

	public void goToMainFragmentActivity() {
		// Unlike the password screen, this uses only CLEAR_TOP. The finish() that follows removes
		// this screen from the back stack.
		startActivity(new Intent(getBaseContext(), MainFragmentActivity.class)
				.putExtras(getIntent())
				.setData(getIntent().getData())
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}


}
