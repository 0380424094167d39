/*
 * A splash screen that prepares configuration and translations before opening the right login
 * screen. Settings are read from the bundled XML first, then a remote config call merges server
 * values over them. Unless the connection is missing, translations are downloaded next, and the
 * TranslationsLoadedEvent that follows triggers the routing in goToView. A missing connection
 * shows the retry screen, and a retry starts again at the remote config call.
 */
package com.zenredor;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.NRwhitelabel.NRWhiteLabelMainActivity;
import com.zenredor.activities.BaseActivityNew;
import com.zenredor.activities.GripLoginPassActivity;
import com.zenredor.activities.NewLoginWelcomeActivity;
import com.zenredor.eventbus.TranslationsLoadedEvent;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.NoInternetException;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.ConfigCallResult;
import com.zenredor.whitelabel.WhiteLabelMainActivity;
import com.zenredor.whitelabel.WhiteLabelSSOLoginPassActivity;
import com.zenredor.whitelabel.WhiteLabelSSOSAMLActivity;

import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LauncherMainActivity extends BaseActivityNew {
	@Bind(R.id.spinner_animation_view)
	GifImageView animationIv;
	@Bind(R.id.loading_text)
	TextView loadingText;
	@Bind(R.id.sponsor_image_iv)
	ImageView handsImageView;

	private GifDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher_main);
		ButterKnife.bind(this);

		// Local settings load before the remote call, so Properties has values even if the server
		// never answers.
		loadConfig();
		getRemoteConfig();

		// The splash text comes from App.data, which must already hold a translation here.
		setUpLoadingProgress();
	}

	private void setUpLoadingProgress() {
		loadingText.setText(App.data.getTranslation().splashLoadingText);
		FontContainer.setFont(App.latoBold, loadingText);

		try {
			animationDrawable = new GifDrawable(getAssets(), "new_spinner_animation.gif");
			animationDrawable.setSpeed(20000);
			animationIv.setImageDrawable(animationDrawable);

			animationDrawable.setColorFilter(Properties.getInstance().getGlobalColor(), PorterDuff.Mode.SRC_ATOP);
			handsImageView.setColorFilter(Properties.getInstance().getGlobalColor(), PorterDuff.Mode.SRC_ATOP);
			animationDrawable.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe
	public void onTranslationsLoaded(TranslationsLoadedEvent event) {
		goToView();
		hideProgress();
	}

	public void getRemoteConfig() {
		RetrofitApi.getInstance().getApiInterface().configCall(getString(R.string.app_authorization)).enqueue(new Callback<BaseModel<ConfigCallResult>>() {
			@Override
			public void onResponse(Call<BaseModel<ConfigCallResult>> call, Response<BaseModel<ConfigCallResult>> response) {
				// On an error status the XML settings are read again and the flow continues with
				// them, so a server error does not block startup.
				if (!response.isSuccessful()) {
					loadConfig();
					checkToken();
					return;
				}

				ConfigCallResult result = response.body().data;
				Properties props = Properties.createProperties(result.getApplicationConfig());
				try {
					// Remote values are merged into the existing instance and saved, then the
					// PDF417 setup and date and time formats are refreshed from them; any
					// exception here falls back to re-reading the XML.
					Properties.getInstance().mergeProperties(props);
					Properties.saveProperties();
					App.getInstance().initPDF417ifNeeded();
					NewDateUtils.getInstance().init(Properties.getInstance().getDateFormat(), Properties.getInstance().getTimeFormat());
				} catch (Exception e) {
					loadConfig();
				}

				checkToken();
			}

			@Override
			public void onFailure(Call<BaseModel<ConfigCallResult>> call, Throwable t) {
				// Only a missing connection stops the flow; any other failure goes on with the
				// local settings.
				if (t instanceof NoInternetException) {
					showNoConnectionScreen();
				} else {
					checkToken();
				}
			}
		});
	}

	private void checkToken() {
		loadTranslationsAndGoToNextScreen();
	}

	private void loadTranslationsAndGoToNextScreen() {
		// Routing waits for the TranslationsLoadedEvent handled in onTranslationsLoaded, not for
		// this call to return.
		showProgress();
		FileDownloadingEndpoint.downloadTranslations();
	}

	private void loadConfig() {
		Properties.getInstance().readSettingsfromXML(this);
	}

	/**
	 * Picks the next screen from Properties. For example, a white-label app with SSO on and
	 * protocol "saml" opens the SAML screen, while a null or other protocol opens the SSO login
	 * form. Each branch forwards this intent's extras and finishes the splash.
	 */
	private void goToView() {
		boolean isWhiteLabel = Properties.getInstance().IS_APP_WHITE_LABEL;
		boolean socialLoginFirst = Properties.getInstance().getSocialLoginFirst();
		boolean isSSOEnabled = Properties.getInstance().getIsSSOEnabled();
		String protocol = Properties.getInstance().getSsoProtocol();

		if (isWhiteLabel) {
			if (isSSOEnabled) {
				if (protocol != null && protocol.equals("saml")) {
					startActivity(new Intent(this, WhiteLabelSSOSAMLActivity.class).putExtras(getIntent()));
					finish();
				} else {
					startActivity(new Intent(this, WhiteLabelSSOLoginPassActivity.class).putExtras(getIntent()));
					finish();
				}
			} else {
				// Without SSO, login version 2 takes priority, and the social-login-first flag
				// only chooses between the two white-label main screens.
				if (Properties.getInstance().getLoginVersion() == 2) {
					startActivity(new Intent(this, NewLoginWelcomeActivity.class).putExtras(getIntent()));
					finish();
				} else {
					if (!socialLoginFirst) {
						startActivity(new Intent(this, WhiteLabelMainActivity.class).putExtras(getIntent()));
						finish();
					} else {
						startActivity(new Intent(this, NRWhiteLabelMainActivity.class).putExtras(getIntent()));
						finish();
					}
				}
			}
		} else if (Properties.getInstance().getLoginVersion() == 2) {
			startActivity(new Intent(this, NewLoginWelcomeActivity.class).putExtras(getIntent()));
			finish();
		} else {
			startActivity(new Intent(this, GripLoginPassActivity.class).putExtras(getIntent()));
			finish();
		}

	}

	@Override
	protected void onNetworkRetry() {
		getRemoteConfig();
	}

	/** A stored token the server refuses: the splash goes on to the login itself. */
	@Override
	protected void onSessionEnded() {
	}


}
