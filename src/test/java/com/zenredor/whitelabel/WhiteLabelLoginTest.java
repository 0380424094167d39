/*
 * Exercises each white-label login screen under Robolectric against the local backend. These are
 * badge id plus email on WhiteLabelMainActivity, badge recovery, SSO with username and password,
 * and SAML SSO in a WebView dialog. Before each test the backend config is loaded and the
 * translations are downloaded, so assertions on translated text see the downloaded values. The sso
 * helper edits the backend's ssoSettings and reloads config, so it must run before the SSO
 * activity is built. For SAML, openIdpPage opens the dialog and returns its WebView, signInAtIdp
 * does the browser's part over HTTP, and the returned redirect is handed to the WebView's client
 * as if the page had navigated there.
 */
package com.zenredor.whitelabel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.LauncherMainActivity;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.BadgeRetrievalActivity;
import com.zenredor.activities.BadgeSentActivity;
import com.zenredor.login.SSOLoginSAMLFragmentDialog;
import com.zenredor.menu.swipe.Community.CommunityProfileDialogFragment;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.models.UserLogged;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import backend.WhiteLabelRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The white-label logins, each screen started directly with its white-label settings. */
@RunWith(RobolectricTestRunner.class)
public class WhiteLabelLoginTest extends AppTest {
	/**
	 * The callback URL written into the SSO config. The identity provider's redirects are compared
	 * against it before being handed back to the WebView.
	 */
	private static final String CALLBACK = "https://events.example/sso/callback";

	/** The app's start: the config merged into Properties, then the translations. */
	@Before
	public void start() throws Exception {
		loadConfig();
		FileDownloadingEndpoint.downloadTranslations();
		// The download lands asynchronously. Waiting for this key ensures the general error text
		// that the wrong-password test compares against is present.
		await(() -> App.data.getTranslation().loginErrorGeneral != null);
	}

	// region badge ID + email
	@Test
	public void badgeIdAndEmailReachTheMainScreenAndALinkOpensItsCommunity() {
		// Referral broadcasts are collected from the local broadcast manager so the test can count
		// how many the link sends.
		List<Intent> broadcasts = new ArrayList<>();
		LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter("OPEN_REFERRAL_DIALOG"));
		// The CommunityProfile query parameter of the view intent makes the activity store 3 as
		// the community to open and send exactly one referral broadcast.
		WhiteLabelMainActivity a = Robolectric.buildActivity(WhiteLabelMainActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/expo?CommunityProfile=3"))).setup().get();
		assertEquals(3, App.getInstance().firstCommunityToOpen);
		assertEquals(1, broadcasts.size());

		login(a, "B1001", "ana@example.com");
		Intent main = awaitStarted(a);
		assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
		// The main intent carries the original link as its data, which is what lets the main
		// screen open the referred community.
		assertEquals("https://link.example/expo?CommunityProfile=3", main.getDataString());
		assertEquals("Ana Weber", App.getInstance().getSignedInUser().getName());
		assertEquals(1, App.getInstance().getSignedInUser().getId());

		// The main screen opens the referred community's profile, once.
		MainFragmentActivity first = launch(main);
		await(() -> added(first) instanceof CommunityProfileDialogFragment);
		assertEquals("Founders Circle", ((TextView) first.findViewById(R.id.community_profile_title)).getText().toString());
		// A second launch with the same intent must add nothing. awaitCalls lets pending requests
		// finish first, so a late dialog would have had time to appear.
		MainFragmentActivity second = launch(main);
		awaitCalls();
		assertNull(added(second));
	}

	@Test
	public void aLinkThatStartsTheAppOpensTheLoginWithTheSettingsTheSplashStored() throws Exception {
		// The launcher's start stores APP_DATA in shared preferences, and the test waits for that
		// key before simulating a restart.
		awaitStarted(Robolectric.buildActivity(LauncherMainActivity.class).setup().get());
		await(() -> App.getInstance().getSharedPrefs().contains("APP_DATA"));
		// The app ends; a link starts it again.
		reset(Properties.class, "instance");
		// Resetting the Properties singleton and rerunning App.onCreate stand for a new process.
		// The login texts below must then come from what the first start stored, not from a config
		// loaded in this run.
		App.getInstance().onCreate();
		WhiteLabelMainActivity a = Robolectric.buildActivity(WhiteLabelMainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("zenredor://open?CommunityProfile=2"))).setup().get();
		assertEquals("Log in to meet people at Zenredor.", ((TextView) a.findViewById(R.id.description_tv)).getText().toString());
		assertEquals("White label badge id landing scree login button", ((TextView) a.findViewById(R.id.toolbar_login_button)).getText().toString());
	}

	@Test
	public void aLinkWhoseCommunityIsNoNumberOpensTheLoginAndNoCommunity() {
		// A community value that is not a number leaves firstCommunityToOpen at -1, and the login
		// screen stays open instead of finishing.
		WhiteLabelMainActivity a = Robolectric.buildActivity(WhiteLabelMainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("zenredor://open?CommunityProfile=abc"))).setup().get();
		assertFalse(a.isFinishing());
		assertEquals(-1, App.getInstance().firstCommunityToOpen);
	}

	@Test
	public void unknownBadgeIdAndEmptyFieldsShowTheirMessages() {
		WhiteLabelMainActivity a = Robolectric.buildActivity(WhiteLabelMainActivity.class).setup().get();
		// With both fields empty, the login button starts disabled.
		assertFalse(a.findViewById(R.id.toolbar_login_button).isEnabled());

		// Each failed attempt is told apart by its toast text. Neither attempt starts an activity
		// or leaves a signed-in user.
		login(a, "B9999", "ana@example.com");
		await(() -> "Unknown badge ID".equals(ShadowToast.getTextOfLatestToast()));
		login(a, "B1001", "");
		await(() -> "Please enter your email".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(started(a));
		assertFalse(App.getInstance().hasUser());
	}

	@Test
	public void storedTokenLogsInThroughGetMe() {
		// A token issued for user 2 and stored as ACCESS_TOKEN is enough. With no fields filled,
		// the screen signs in that user and starts the main screen.
		App.getInstance().getSharedPrefs().edit().putString("ACCESS_TOKEN", Store.get().issueToken(2)).commit();
		WhiteLabelMainActivity a = Robolectric.buildActivity(WhiteLabelMainActivity.class).setup().get();
		assertEquals(MainFragmentActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
		assertEquals("ben@example.com", App.getInstance().getSignedInUser().getEmail());
	}

	@Test
	public void offlineStartKeepsTheStoredSession() {
		// A stored user with the network cleared: the screen still starts the main screen from the
		// stored session alone.
		App.getInstance().setUser(new Gson().fromJson("{\"id\":1,\"name\":\"Ana Weber\",\"accessToken\":\"t1\"}", UserLogged.class));
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		WhiteLabelMainActivity a = Robolectric.buildActivity(WhiteLabelMainActivity.class).setup().get();
		assertEquals(MainFragmentActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
	}
	// endregion

	// region badge recovery
	@Test
	public void badgeRecoveryEmailIsRecordedAndConfirmed() {
		WhiteLabelMainActivity a = Robolectric.buildActivity(WhiteLabelMainActivity.class).setup().get();
		a.findViewById(R.id.badge_retrieve_button).performClick();
		BadgeRetrievalActivity r = launch(started(a));
		assertFalse(r.findViewById(R.id.activity_main_loading_edge_iv).isShown()); // only while the request is sent
		((EditText) r.findViewById(R.id.email_et)).setText("ben@example.com");
		// The backend records the email, BadgeSentActivity is started, and the retrieval screen
		// finishes.
		touch(r.findViewById(R.id.receive_badge_btn));
		Intent sent = awaitStarted(r);
		assertEquals(BadgeSentActivity.class.getName(), sent.getComponent().getClassName());
		assertEquals("[ben@example.com]", WhiteLabelRoutes.recoveryEmails.toString());
		assertTrue(r.isFinishing());

		BadgeSentActivity s = launch(sent);
		s.findViewById(R.id.go_to_login_btn).performClick();
		// Go-to-login only finishes the confirmation screen. No new activity is asserted.
		await(s::isFinishing);
	}
	// endregion

	// region SSO with username and password
	@Test
	public void ssoPasswordLoginJoinsTheContainerAndReachesTheMainScreen() throws Exception {
		// Must come before the activity is built, so the screen reads the password protocol
		// settings.
		sso("password");
		WhiteLabelSSOLoginPassActivity a = Robolectric.buildActivity(WhiteLabelSSOLoginPassActivity.class).setup().get();
		ssoLogin(a, "ben@example.com", "secret2");
		assertTrue(((EditText) a.findViewById(R.id.password)).getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(MainFragmentActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
		assertTrue(App.getInstance().getSharedPrefs().contains("ACCESS_TOKEN"));
		// Joining the container and loading matches continue after the main screen starts. Three
		// matches, with the first shown on top, and a reload flag for the swipe tab are expected.
		await(() -> App.data.getContainer() != null && App.data.getUserMatches().size() == 3);
		assertTrue(App.data.getContainer().getHasJoined());
		assertEquals("Ana Weber", App.data.getUserMatches().get(0).getName());
		assertTrue(SwipeFragment.getInstance().cardStackChanged);
	}

	@Test
	public void ssoWrongPasswordShowsTheError() throws Exception {
		sso("password");
		WhiteLabelSSOLoginPassActivity a = Robolectric.buildActivity(WhiteLabelSSOLoginPassActivity.class).setup().get();
		TextView error = a.findViewById(R.id.error_tv);
		assertEquals(View.GONE, error.getVisibility()); // before any attempt
		ssoLogin(a, "ben@example.com", "wrong");
		await(() -> error.getVisibility() == View.VISIBLE);
		// The error shown is the general login error from the downloaded translations, which start
		// waits for.
		assertEquals(App.data.getTranslation().loginErrorGeneral, error.getText().toString());
		assertNull(started(a));
	}
	// endregion

	// region SSO through the identity provider's page
	@Test
	public void samlSignInAtTheIdentityProviderReachesTheMainScreen() throws Exception {
		sso("saml");
		WhiteLabelSSOSAMLActivity a = Robolectric.buildActivity(WhiteLabelSSOSAMLActivity.class).setup().get();
		WebView web = openIdpPage(a);
		// The URL the WebView was asked to load is fetched and posted by hand, since Robolectric's
		// WebView does not load pages.
		String redirect = signInAtIdp(Shadows.shadowOf(web).getLastLoadedUrl(), "ana@example.com", "secret1");
		assertTrue(redirect, redirect.startsWith(CALLBACK + "?token="));
		// Passing the redirect to shouldOverrideUrlLoading plays the navigation. A token in the
		// callback signs the user in.
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
		assertEquals(MainFragmentActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
		assertEquals("Ana Weber", App.getInstance().getSignedInUser().getName());
		// With tutorial cards, the sign-in joins the user's current event.
		assertEquals(1, App.data.getContainer().getId());
	}

	@Test
	public void samlAccessDeniedClosesTheSignIn() throws Exception {
		sso("saml");
		WhiteLabelSSOSAMLActivity a = Robolectric.buildActivity(WhiteLabelSSOSAMLActivity.class).setup().get();
		WebView web = openIdpPage(a);
		String redirect = signInAtIdp(Shadows.shadowOf(web).getLastLoadedUrl(), "ana@example.com", "wrong");
		// A wrong password makes the identity provider redirect to the callback with an
		// access_denied error instead of a token.
		assertEquals(CALLBACK + "?error=access_denied", redirect);
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
		// The literal tag equals SSOLoginSAMLFragmentDialog's simple name, which openIdpPage uses.
		// The dialog closing is the only visible outcome.
		await(() -> a.getSupportFragmentManager().findFragmentByTag("SSOLoginSAMLFragmentDialog") == null);
		assertNull(started(a));
		assertFalse(App.getInstance().hasUser());
	}

	/** A callback that brings no token, or one the server refuses, closes the sign-in too. */
	@Test
	public void samlCallbackWithoutAValidTokenClosesTheSignIn() throws Exception {
		sso("saml");
		WhiteLabelSSOSAMLActivity a = Robolectric.buildActivity(WhiteLabelSSOSAMLActivity.class).setup().get();
		// Each round taps login again on the same activity, opening a new dialog, and waits for
		// that dialog to close before the next round.
		for (String redirect : new String[] {CALLBACK, CALLBACK + "?token=expired"}) {
			WebView web = openIdpPage(a);
			Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
			await(() -> a.getSupportFragmentManager().findFragmentByTag("SSOLoginSAMLFragmentDialog") == null);
		}
		assertNull(started(a));
		assertFalse(App.getInstance().hasUser());
	}
	// endregion

	private static void sso(String protocol) throws Exception {
		// Changes the backend store's config in place, so the SSO settings last for the rest of
		// the test. loadConfig then brings them into the app.
		com.google.gson.JsonObject s = Store.get().config.getAsJsonObject("ssoSettings");
		s.addProperty("sso", "1");
		s.addProperty("sso_protocol", protocol);
		// The identity provider is the backend's own /idp/sso route, which signInAtIdp fetches and
		// then posts to.
		s.addProperty("sso_idp_url", backend.baseUrl() + "/idp/sso");
		s.addProperty("sso_callback_url", CALLBACK);
		loadConfig();
	}

	private static void login(WhiteLabelMainActivity a, String badgeId, String email) {
		((EditText) a.findViewById(R.id.badge_id_et)).setText(badgeId);
		((EditText) a.findViewById(R.id.email_et)).setText(email);
		a.findViewById(R.id.toolbar_login_button).performClick();
	}

	private static void ssoLogin(WhiteLabelSSOLoginPassActivity a, String user, String password) {
		((EditText) a.findViewById(R.id.email)).setText(user);
		((EditText) a.findViewById(R.id.password)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
	}

	/** Taps "login" and waits until the dialog's WebView was asked to load the identity provider's page. */
	private static WebView openIdpPage(WhiteLabelSSOSAMLActivity a) {
		// The lambda cannot assign a local variable, so the found WebView is kept in a one-element
		// array. The wait ends only once the WebView has been asked to load a URL.
		a.findViewById(R.id.btn_login).performClick();
		WebView[] web = new WebView[1];
		await(() -> {
			DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(SSOLoginSAMLFragmentDialog.class.getSimpleName());
			web[0] = d == null || d.getView() == null ? null : d.getView().findViewById(R.id.fragment_login_wv);
			return web[0] != null && Shadows.shadowOf(web[0]).getLastLoadedUrl() != null;
		});
		// The page's room in the dialog (Robolectric's WebView measures to nothing itself): most of the screen.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View page = (View) web[0].getParent(), screen = a.getWindow().getDecorView();
		// The page's parent must exceed half the screen in both width and height. For example, on
		// a 480x800 screen it needs at least 241x401.
		assertTrue(page.getWidth() + "x" + page.getHeight(), page.getWidth() * 2 > screen.getWidth() && page.getHeight() * 2 > screen.getHeight());
		return web[0];
	}

	/** Plays the browser: opens the sign-in page, posts its form, and returns where the answer redirects. */
	private static String signInAtIdp(String pageUrl, String user, String password) throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL(pageUrl).openConnection();
		String html = read(page.getInputStream());
		// Checking for the password field confirms that the URL the app loaded leads to the
		// provider's sign-in form.
		assertTrue(html, html.contains("name=\"password\""));
		// getQueryParameter decodes the request value, and it is written back into the form as is.
		// Username and password are URL-encoded.
		String request = Uri.parse(pageUrl).getQueryParameter("request");
		HttpURLConnection post = (HttpURLConnection) new URL(backend.baseUrl() + "/idp/sso").openConnection();
		// Redirects are not followed, so the 302 and its Location header, the callback URL, can be
		// read instead of requesting the callback itself.
		post.setInstanceFollowRedirects(false);
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = post.getOutputStream()) {
			out.write(("request=" + request + "&username=" + URLEncoder.encode(user, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(302, post.getResponseCode());
		return post.getHeaderField("Location");
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		// The body is decoded as UTF-8 whatever charset the response declares.
		return out.toString("UTF-8");
	}
}
