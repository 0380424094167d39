/*
 * Email and password login: onCreate fills the texts from translations with string-resource
 * fallbacks, login posts the trimmed email and the password as typed, and a successful answer is
 * parked in App.tempUser before SocialMediaConnectActivity opens. Nothing is saved to shared prefs
 * here. A refused login shows an inline error; a network failure goes through showAndLogError.
 */
package com.zenredor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.UserLogged;
import com.zenredor.whitelabel.SocialMediaConnectActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Email and password login of the non white-label app. The signed-in user is handed over as the
 * temp user to SocialMediaConnectActivity, which connects a social account or skips and stores
 * the user. A stored session goes straight to the main screen.
 */
public class GripLoginPassActivity extends BaseActivityNew {

	private TextView title;
	private TextView description;
	private TextView errorText;
	private EditText email;
	private EditText password;
	private Button loginButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sso_proprietary);

		title = (TextView) findViewById(R.id.title);
		description = (TextView) findViewById(R.id.description);
		errorText = (TextView) findViewById(R.id.error_tv);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		loginButton = (Button) findViewById(R.id.btn_login);
		findViewById(R.id.badge_retrieve_button).setVisibility(View.GONE);

		FontContainer.setFont(App.latoBold, title, loginButton);
		FontContainer.setFont(App.latoRegular, description, errorText, email, password);

		// The translation keys come from Properties; an empty translation falls back to string
		// resources. The placeholders differ: the fallback description replaces
		// "[community_name]", a translated one replaces "[app_name]".
		String titleText = App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginTitle());
		title.setText(TextUtils.isEmpty(titleText) ? getString(R.string.grip_login_header) : titleText);
		String descriptionText = App.data.getTranslation().getString(Properties.getInstance().getTranslationKeyEmailLoginDescription());
		description.setText(TextUtils.isEmpty(descriptionText)
				? getString(R.string.grip_login_description).replace("[community_name]", Properties.getInstance().APP_NAME)
				: descriptionText.replace("[app_name]", Properties.getInstance().APP_NAME));
		email.setHint(App.data.getTranslation().loginSSOEmail);
		password.setHint(App.data.getTranslation().loginSSOPassword);
		loginButton.setText(App.data.getTranslation().utilLogin);
		// INVISIBLE rather than GONE keeps the error line's space, so showing an error later does
		// not shift the layout.
		errorText.setVisibility(View.INVISIBLE);

		ImageView banner = (ImageView) findViewById(R.id.banner);
		if (!TextUtils.isEmpty(Properties.getInstance().getBannerUrl()))
			App.loadImage(banner, Properties.getInstance().getBannerUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.NONE, false);

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		// && binds tighter than ||: a user in memory with a token, or just an ACCESS_TOKEN key in
		// shared prefs, skips this login.
		if (App.getInstance().hasUser() && App.getInstance().getSignedInUser().getAccessToken() != null
				|| App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN")) {
			goToMainFragmentActivity();
		}
	}

	private void login() {
		hideKeyboard();
		showProgress();
		errorText.setVisibility(View.INVISIBLE);
		// The button is disabled for the whole request so a second tap sends no second login; both
		// callbacks enable it again.
		loginButton.setEnabled(false);

		Map<String, String> body = new HashMap<>();
		body.put("email", email.getText().toString().trim());
		// Only the email is trimmed; the password is sent exactly as typed.
		body.put("password", password.getText().toString());
		RetrofitApi.getInstance().getApiInterface().login(body).enqueue(new Callback<BaseModel<UserLogged>>() {
			@Override
			public void onResponse(Call<BaseModel<UserLogged>> call, Response<BaseModel<UserLogged>> response) {
				hideProgress();
				loginButton.setEnabled(true);
				if (!response.isSuccessful() || response.body() == null) {
					// HTTP 401 shows the invalid-password text; any other error code, or a success
					// with an empty body, shows the general error.
					errorText.setText(response.code() == 401 ? App.data.getTranslation().loginPasswordInvalid : App.data.getTranslation().loginErrorGeneral);
					errorText.setVisibility(View.VISIBLE);
					return;
				}
				// Held as tempUser rather than set with setUser; SocialMediaConnectActivity
				// decides when the user is stored.
				App.getInstance().tempUser = response.body().data;
				startActivity(new Intent(getBaseContext(), SocialMediaConnectActivity.class)
						.putExtras(getIntent())
						.setData(getIntent().getData()));
				finish();
			}

			@Override
			public void onFailure(Call<BaseModel<UserLogged>> call, Throwable t) {
				hideProgress();
				loginButton.setEnabled(true);
				showAndLogError(t);
			}
		});
	}

	public void goToMainFragmentActivity() {
		// The launching intent's extras and data go along so notification or link data still
		// reaches the main screen.
		startActivity(new Intent(getBaseContext(), MainFragmentActivity.class)
				.putExtras(getIntent())
				.setData(getIntent().getData())
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}
}
