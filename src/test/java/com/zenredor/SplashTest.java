/*
 * Drives the launcher activity against the backend and checks which screen it starts next and what
 * it leaves in Properties, the translations and the shared preferences. splashUntilNextScreen runs
 * one whole splash, waits for its next intent and then tears it down, so one test can run several
 * splashes in a row. Each routing case edits the backend's config in Store before the next splash,
 * and those edits add up within a test, since Store is reset only before each test. The
 * no-connection test swaps the active network out and back, and hands the retry's result to the
 * splash by hand.
 */
package com.zenredor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.zenredor.activities.GripLoginPassActivity;
import com.zenredor.activities.NewLoginWelcomeActivity;
import com.zenredor.activities.NoConnectionActivity;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.Properties;
import com.zenredor.whitelabel.WhiteLabelMainActivity;
import com.zenredor.whitelabel.WhiteLabelSSOLoginPassActivity;
import com.zenredor.whitelabel.WhiteLabelSSOSAMLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {

	/**
	 * Runs one splash with the white-label flag forced to the given value and returns the intent
	 * it starts; the callback is registered only for this run, so a later run with the other flag
	 * is not overridden by it.
	 */
	private static Intent splashUntilNextScreen(boolean whiteLabel) {
		// A white-label build sets this in its resources, read in onCreate; the remote config keeps it.
		Application.ActivityLifecycleCallbacks build = new WhiteLabelBuild(whiteLabel);
		// Registered before setup so the flag is applied right after the launcher's own onCreate,
		// over whatever that onCreate read.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(build);
		ActivityController<LauncherMainActivity> controller = Robolectric.buildActivity(LauncherMainActivity.class).setup();
		Intent next = awaitStarted(controller.get());
		// The finished launcher is destroyed so it cannot start a further screen when the next
		// call drives another one.
		controller.pause().stop().destroy();
		RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(build);
		return next;
	}

	/**
	 * Changes one key of the backend config's loginSettings object in place; later splashes in the
	 * same test load the changed config.
	 */
	private static void loginSettings(String key, String value) {
		Store.get().config.getAsJsonObject("loginSettings").addProperty(key, value);
	}

	@Test
	public void splashLoadsConfigAndTranslationsAndOpensTheLoginTheConfigChooses() {
		Intent next = splashUntilNextScreen(false);

		assertEquals(NewLoginWelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Store.get().translations.get("splashLoadingText").getAsString(), App.data.getTranslation().splashLoadingText);
		// the remote config is merged and saved
		assertEquals(2, Properties.loadStoredProperties().getLoginVersion());
		assertEquals("MM/DD/YYYY", Properties.getInstance().getDateFormat());
		// 12-hour times from the config: midnight is 12:00, not 00:00
		assertEquals("12:00", NewDateUtils.getInstance().formatEventListTime(0, "UTC"));
	}

	@Test
	public void routesByLoginVersionAndWhiteLabelSettings() {
		// Each case below keeps the settings of those before it: is_social_first is still on when
		// sso is added, and sso is still on when saml is chosen.
		loginSettings("login_version", "1");
		assertEquals(GripLoginPassActivity.class.getName(), splashUntilNextScreen(false).getComponent().getClassName());
		// Same config as the line above; only the white-label flag changes the destination.
		assertEquals(WhiteLabelMainActivity.class.getName(), splashUntilNextScreen(true).getComponent().getClassName());

		loginSettings("is_social_first", "1");
		assertEquals("com.zenredor.NRwhitelabel.NRWhiteLabelMainActivity", splashUntilNextScreen(true).getComponent().getClassName());

		Store.get().config.getAsJsonObject("ssoSettings").addProperty("sso", "1");
		assertEquals(WhiteLabelSSOLoginPassActivity.class.getName(), splashUntilNextScreen(true).getComponent().getClassName());

		Store.get().config.getAsJsonObject("ssoSettings").addProperty("sso_protocol", "saml");
		assertEquals(WhiteLabelSSOSAMLActivity.class.getName(), splashUntilNextScreen(true).getComponent().getClassName());
	}

	@Test
	public void withoutConnectionTheNoConnectionScreenOpensAndItsRetryGoesOn() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be given back before the retry.
		NetworkInfo network = cm.getActiveNetworkInfo();
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		LauncherMainActivity splash = Robolectric.buildActivity(LauncherMainActivity.class).setup().get();
		Intent next = awaitStarted(splash);
		assertEquals(NoConnectionActivity.class.getName(), next.getComponent().getClassName());

		Shadows.shadowOf(cm).setActiveNetworkInfo(network);
		NoConnectionActivity noConnection = launch(next);
		// Nothing downloaded yet: the model's defaults.
		assertEquals("Loading", ((TextView) splash.findViewById(R.id.loading_text)).getText().toString());
		assertEquals(Arrays.asList("No connection", "No internet connection.\n\nCheck your connection and try again.", "Try again"),
				texts(noConnection.findViewById(android.R.id.content), new ArrayList<>()));
		noConnection.findViewById(R.id.try_again_button).performClick();
		// The two activities are built separately, so the no-connection screen's result code is
		// handed to the splash by hand; the splash then retries and this time reaches the login.
		Shadows.shadowOf(splash).receiveResult(next, Shadows.shadowOf(noConnection).getResultCode(), null);
		next = awaitStarted(splash);
		assertEquals(NewLoginWelcomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aTokenTheServerRefusesShowsItsMessageIsDroppedAndTheLoginShows() {
		// A token the backend never issued, saved before the splash starts so the splash sends it
		// and gets refused.
		App.getInstance().getSharedPrefs().edit().putString("ACCESS_TOKEN", "stale-token").commit();

		Intent next = splashUntilNextScreen(false);

		assertEquals(NewLoginWelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
		assertFalse(App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN"));
		NewLoginWelcomeActivity welcome = launch(next);
		// The welcome screen must stay put rather than start anything with the dropped token.
		assertNull(started(welcome));
		assertEquals("Util login", ((TextView) welcome.findViewById(R.id.login_button)).getText().toString());
	}
}
