package com.zenredor.social;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.models.ConfigCallResultApplication;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.Store;

/**
 * The splash's part for the login screens: the build's and the server's settings (the server's config
 * read as the app's model), and the translations.
 */
abstract class SocialTest extends AppTest {

	/** Loads the settings as the splash does, the server's login settings changed by the key/value pairs. */
	static void splash(boolean whiteLabel, String... loginSettings) throws Exception {
		AccessToken.setCurrentAccessToken(null);
		for (int i = 0; i < loginSettings.length; i += 2)
			Store.get().config.getAsJsonObject("loginSettings").addProperty(loginSettings[i], loginSettings[i + 1]);
		App app = (App) RuntimeEnvironment.getApplication();
		Field instance = Properties.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, Properties.createProperties(new Gson().fromJson(Store.get().config, ConfigCallResultApplication.class)));
		Properties.getInstance().readSettingsfromXML(app);
		Properties.getInstance().IS_APP_WHITE_LABEL = whiteLabel;
		FileDownloadingEndpoint.downloadTranslations();
		await(() -> App.data.getTranslation().utilLogin != null);
	}

	/** The login form of the non white-label app, signed in with these credentials. */
	static Activity gripLogin(String email, String password) {
		Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), com.zenredor.activities.GripLoginPassActivity.class));
		((EditText) login.findViewById(R.id.email)).setText(email);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}
}
