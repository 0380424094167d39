/*
 * Signs a user in with Facebook or LinkedIn, stores the returned user and its access token, and
 * moves on to NRStartSwipingActivity; when a session is already stored it goes straight to
 * MainFragmentActivity. onCreate builds the screen from Properties flags and translations. A
 * Facebook tap either reuses a live Facebook token or runs the Facebook login, whose result comes
 * back through onActivityResult into fbCallbackManager and then the registered callback. Both
 * social routes end in loginSuccessful, which must run before the next screen opens so the stored
 * token is there.
 */
package com.zenredor.NRwhitelabel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.BaseActivityNew;
import com.zenredor.login.LinkedInDialogFragment;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.util.retrofit.postmodels.PostRegistrationId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * White-label entry when social login comes first: the user signs in with Facebook or LinkedIn
 * (no registration yet, so the social account alone names the user), then NRStartSwipingActivity
 * joins the event's container. A stored session goes straight to the main screen.
 */
public class NRWhiteLabelMainActivity extends BaseActivityNew {
	public static final String TAG = NRWhiteLabelMainActivity.class.getSimpleName();

	private Button facebookButton;
	private Button linkedinButton;
	/**
	 * Created in onCreate, before any button can be tapped; onActivityResult forwards every result
	 * to it, and that is the only way the LoginManager callback registered in onFacebookClick gets
	 * called.
	 */
	private CallbackManager fbCallbackManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.white_label_social_media_connect_activity);

		TextView title = (TextView) findViewById(R.id.title_tv);
		TextView description = (TextView) findViewById(R.id.description_tv);
		TextView disclaimer = (TextView) findViewById(R.id.discretion_tv);
		ImageView banner = (ImageView) findViewById(R.id.banner);
		facebookButton = (Button) findViewById(R.id.connect_facebook_button);
		linkedinButton = (Button) findViewById(R.id.connect_linkedin_button);
		// The skip option is hidden, so from this screen only the two sign-in buttons lead on.
		findViewById(R.id.skip_tv).setVisibility(View.GONE);

		fbCallbackManager = CallbackManager.Factory.create();

		// Each button is removed when its login is turned off in Properties.
		if (!Properties.getInstance().getFacebookLoginEnabled())
			facebookButton.setVisibility(View.GONE);
		if (!Properties.getInstance().getLinkedILoginEnabled())
			linkedinButton.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl()))
			App.loadImage(banner, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);

		FontContainer.setFont(App.latoBold, title);
		FontContainer.setFont(App.latoRegular, description, facebookButton, linkedinButton);
		FontContainer.setFont(App.latoitalic, disclaimer);

		// Each text prefers the translation under the key from Properties and falls back to a
		// built-in translation; see translated.
		title.setText(translated(Properties.getInstance().getTranslationKeySocialLoginTitle(), App.data.getTranslation().gripLoginSocialTitle));
		description.setText(translated(Properties.getInstance().getTranslationKeySocialLoginDescription(), App.data.getTranslation().gripLoginSocialDescription));
		disclaimer.setText(translated(Properties.getInstance().getTranslationKeySocialLoginDisclaimer(), App.data.getTranslation().whiteLabelSocialMediaConnectScreenDiscretion));
		facebookButton.setText(App.data.getTranslation().whitelabelSocialMediaConnectWithFacebook);
		linkedinButton.setText(App.data.getTranslation().whitelabelSocialMediaConnectWithLinkedIn);

		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFacebookClick();
			}
		});
		linkedinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLinkedInClick();
			}
		});

		// && binds tighter than ||, so this is (a user in memory with a token) or (an ACCESS_TOKEN
		// key in shared prefs); the prefs key alone is enough. The screen is built first and then
		// closed, and the launching intent's extras and data are passed on so a deep link still
		// reaches the main screen.
		if (App.getInstance().hasUser() && App.getInstance().getSignedInUser().getAccessToken() != null
				|| App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN")) {
			startActivity(new Intent(getBaseContext(), MainFragmentActivity.class).putExtras(getIntent()).setData(getIntent().getData()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}
	}

	/**
	 * An empty or missing translation falls back, and "[app_name]" is replaced in either text;
	 * e.g. "Join [app_name]" with APP_NAME "Expo" gives "Join Expo".
	 */
	private String translated(String key, String fallback) {
		String text = App.data.getTranslation().getString(key);
		return (TextUtils.isEmpty(text) ? fallback : text).replace("[app_name]", Properties.getInstance().APP_NAME);
	}

	private void onFacebookClick() {
		// An unexpired token already held by the Facebook SDK is used without showing the login;
		// on this path App.data.setFbToken is not called, only after a fresh login.
		if (AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired()) {
			loginWithFb(AccessToken.getCurrentAccessToken().getToken());
			return;
		}
		LoginManager manager = LoginManager.getInstance();
		// Cancelling does nothing, so the user simply stays on this screen.
		manager.registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				App.data.setFbToken(loginResult.getAccessToken().getToken());
				loginWithFb(loginResult.getAccessToken().getToken());
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
				showAndLogError(App.data.getTranslation().gripErrorSocialMedia);
			}
		});
		manager.logInWithReadPermissions(this, null);
	}

	private void loginWithFb(String fbToken) {
		showProgress();
		// The button stays disabled while the request runs so repeated taps send no second login;
		// both callbacks enable it again.
		facebookButton.setEnabled(false);
		RetrofitApi.getInstance().getApiInterface().postLoginFacebookWithRegId(fbToken, new PostRegistrationId(null)).enqueue(new Callback<BaseModel<UserLogged>>() {
			@Override
			public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
				facebookButton.setEnabled(true);
				// A non-2xx answer or an empty body counts as failure: the HTTP message is logged
				// and the social media error shown.
				if (!response.isSuccessful() || response.body() == null) {
					Log.e(TAG, response.message());
					hideProgress();
					showAndLogError(App.data.getTranslation().gripErrorSocialMedia);
					return;
				}
				// The progress overlay is left up on success, since loginSuccessful finishes this
				// activity.
				loginSuccessful(response.body().data);
			}

			@Override
			public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
				facebookButton.setEnabled(true);
				hideProgress();
				showAndLogError(t);
			}
		});
	}

	private void onLinkedInClick() {
		// The dialog's transaction goes on the back stack, so back closes the dialog rather than
		// this screen.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.addToBackStack(null);
		final LinkedInDialogFragment dialog = new LinkedInDialogFragment();
		dialog.setArguments(new Bundle());
		dialog.setOnLinkedInDialogListener(new LinkedInDialogFragment.OnLinkedInDialogListener() {
			@Override
			public void oLoginError() {
				// On error the dialog stays open and only the message is shown.
				showAndLogError(App.data.getTranslation().gripErrorSocialMedia);
			}

			@Override
			public void oLoginSucces(UserLogged user) {
				dialog.dismiss();
				loginSuccessful(user);
			}
		});
		dialog.show(ft, dialog.getClass().getSimpleName());
	}

	/**
	 * Order matters: the user is set and saved, then ACCESS_TOKEN is written with commit, which
	 * writes synchronously, so the stored-session check in onCreate finds it on the next start;
	 * finish keeps back from returning to the login.
	 */
	private void loginSuccessful(UserLogged user) {
		App.getInstance().setUser(user);
		App.getInstance().saveDataAsync();
		SharedPreferences.Editor editor = App.getInstance().getSharedPrefs().edit();
		editor.putString("ACCESS_TOKEN", user.getAccessToken());
		editor.commit();

		startActivity(new Intent(getBaseContext(), NRStartSwipingActivity.class).putExtras(getIntent()).setData(getIntent().getData()));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the Facebook login would never report success, cancel or error.
		fbCallbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
