/*
 * Drives the onboarding flow end to end under Robolectric: it signs a user into the app's shared
 * singletons, builds OnboardingFlowActivity or other screens through ActivityController, taps
 * their views, and checks both the UI and what the backend Store and OnboardingRoutes recorded.
 * Every controller built goes into one list, so close() can tear down whatever is still alive,
 * both between screens (open calls it first) and after each test. Steps replace each other
 * asynchronously, so helpers find the fragment in the flow container and wait until it is resumed
 * before a test touches its views. The login tests start from the launcher intent and open each
 * next screen from the intent the previous one started.
 */
package com.zenredor.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.OnboardingFlowActivity;
import com.zenredor.fragments.GdprConsentFragment;
import com.zenredor.fragments.HostedBuyerInfoFragment;
import com.zenredor.fragments.OnboardingContactSharingFragment;
import com.zenredor.fragments.OnboardingMetadataFragment;
import com.zenredor.fragments.OnboardingSocialLoginFragment;
import com.zenredor.menu.profile.ProfileFragment;
import com.zenredor.util.model.Translation;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.UserLogged;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.OnboardingRoutes;
import backend.Store;

/** Metadata questions (from the profile), Facebook filling the profile, GDPR consent and the hosted buyer; the whole flow after a login. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends AppTest {

	/**
	 * Collects every controller built by flow, open and the first test; entries are never removed,
	 * so close() walks the whole list and skips the ones already destroyed.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<>();

	/** Ana (user 1) signed in at an event: 1 has two active questions, 2 none. */
	private void signIn(int containerId) {
		Gson gson = new Gson();
		// Translations go in before any screen is built, so screens that read their texts from
		// App.data find them set.
		App.data.setTranslation(gson.fromJson(Store.get().translations, Translation.class));
		// The user JSON is built by concatenation; containerId becomes currentContainerId, and the
		// access token is issued by the Store for user 1 so the backend accepts this user's calls.
		App.getInstance().setUser(gson.fromJson("{\"id\":1,\"name\":\"Ana Weber\",\"positions\":[],\"currentContainerId\":" + containerId + ",\"accessToken\":\"" + Store.get().issueToken(1) + "\"}", UserLogged.class));
		// The container gets the same id as the user's currentContainerId, so both sides of the
		// app's state name one event.
		App.data.setContainer(gson.fromJson("{\"id\":" + containerId + ",\"name\":\"Expo\"}", Container.class));
	}

	private OnboardingFlowActivity flow(Intent intent) {
		// setup() runs create, start and resume, so the activity returned is already resumed and
		// its first step can load.
		ActivityController<OnboardingFlowActivity> c = Robolectric.buildActivity(OnboardingFlowActivity.class, intent).setup();
		controllers.add(c);
		return c.get();
	}

	/** Opens the screen an intent names, as the system would: the screens opened before it stop. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Intent intent) {
		// Closing first means that only the new screen runs, the way earlier screens stop when the
		// system opens the next one; a screen closed here stays in the list but is skipped later.
		close();
		try {
			// The class comes from the intent's component, so an explicit intent is needed: one
			// without a component would throw a NullPointerException here rather than an
			// AssertionError.
			ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
			controllers.add(c);
			return c.get();
		} catch (ClassNotFoundException e) {
			// A screen class that can't be loaded fails the test instead of forcing every caller
			// to declare a checked exception.
			throw new AssertionError(e);
		}
	}

	/** Taps the view and opens the screen the tap (and the calls it makes) started. */
	private <T extends Activity> T next(Activity from, int view) {
		// The tap may start the next screen only after its calls return, so the intent is awaited
		// on the screen that was tapped before open builds it.
		from.findViewById(view).performClick();
		return open(awaitStarted(from));
	}

	private static void type(Activity a, int field, String text) {
		((EditText) a.findViewById(field)).setText(text);
	}

	/** The app from its launcher to the login's welcome screen. */
	private Activity welcome() {
		// The package manager's launch intent is what tapping the app icon sends; the launcher it
		// opens then forwards to the welcome screen, which is opened from the intent it started.
		Activity launcher = open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		return open(awaitStarted(launcher));
	}

	/** The screen a login screen opens once its login and post-login calls are done and its success view has shown. */
	private static Intent afterLogin(Activity login) {
		// Three waits in order: the success view becomes visible, the pending calls finish, then
		// the main looper clock moves 1600 ms so work posted after the success view has run before
		// started() reads the intent.
		await(() -> login.findViewById(R.id.login_success_container).getVisibility() == View.VISIBLE);
		awaitCalls();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		return started(login);
	}

	/** Logs in from the app's start with email and password. */
	private Intent login(String email, String password) {
		// sendLogin is handed this::open so every screen on the way to the login is opened, and
		// the earlier ones closed, the same way as in the other tests.
		return afterLogin(sendLogin(email, password, this::open));
	}

	/** The whole onboarding without the contact-sharing step. */
	private OnboardingFlowActivity onboarding() {
		// With the contact-sharing flag false, the flow's first step in these tests is the
		// social-login step, followed by the consent step.
		return flow(new Intent(App.getInstance(), OnboardingFlowActivity.class).putExtra(OnboardingFlowActivity.ARGS_SHOW_CONTACT_SHARING, false));
	}

	@After
	public void close() {
		// Runs after each test and also mid-test; the destroyed check keeps a controller that was
		// already torn down from being paused, stopped and destroyed again.
		for (ActivityController<?> c : controllers)
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
	}

	private static Fragment step(OnboardingFlowActivity a) {
		// The fragment currently in the flow's container, or null while no step has been added.
		return a.getSupportFragmentManager().findFragmentById(R.id.onboarding_flow_container);
	}

	private static <T extends Fragment> T await(OnboardingFlowActivity a, Class<T> type) {
		// A step is ready only once it is both of the wanted type and resumed; the cast after the
		// wait therefore can't fail.
		await(() -> type.isInstance(step(a)) && step(a).isResumed());
		return type.cast(step(a));
	}

	/**
	 * Assumes the group is a ViewGroup whose every child holds an android.R.id.text1 TextView; the
	 * list keeps the children's on-screen order.
	 */
	private static List<String> texts(View group) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++)
			texts.add(((TextView) ((ViewGroup) group).getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
		return texts;
	}

	/**
	 * Returns the first child whose text1 equals text exactly; if none does, the test fails with
	 * the text that was missing.
	 */
	private static View row(View group, String text) {
		for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++)
			if (text.equals(((TextView) ((ViewGroup) group).getChildAt(i).findViewById(android.R.id.text1)).getText().toString()))
				return ((ViewGroup) group).getChildAt(i);
		throw new AssertionError("no row " + text);
	}

	/** Waits until the step asking the question has loaded the user's answers (the progress is hidden). */
	private static View loaded(OnboardingFlowActivity a, String question) {
		// A question's step counts as loaded when the metadata fragment is resumed, its title
		// starts with the question (startsWith, so the title may carry more text) and the progress
		// container is no longer visible.
		await(() -> step(a) instanceof OnboardingMetadataFragment && step(a).isResumed()
				&& ((TextView) step(a).getView().findViewById(R.id.metadata_title)).getText().toString().startsWith(question)
				&& a.findViewById(R.id.progress_container).getVisibility() != View.VISIBLE);
		return step(a).getView();
	}

	@Test
	public void metadataAnswersAreStoredAndShownAgainFromTheProfile() {
		// Event 1 has two active questions, so the flow shows Industry, then Looking for, then
		// finishes.
		signIn(1);
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		controllers.add(main);
		main.get().addFragment(new ProfileFragment(), null, "More", "Right", "Right");
		// The null check is needed because the profile fragment's views may not be inflated yet
		// when the wait starts.
		await(() -> main.get().findViewById(R.id.profile_metadata_container) != null && main.get().findViewById(R.id.profile_metadata_container).getVisibility() == View.VISIBLE);
		main.get().findViewById(R.id.profile_metadata_button_container).performClick();
		// The same intent is used twice, once now and once to reopen the flow after the answers
		// are stored.
		Intent intent = started(main.get());
		assertEquals(OnboardingFlowActivity.class.getName(), intent.getComponent().getClassName());

		OnboardingFlowActivity a = flow(intent);
		View industry = loaded(a, "Industry");
		// Before any answer, all three Industry values are offered in this order and none is
		// selected.
		assertEquals(Arrays.asList("Retail", "Healthcare", "Energy"), texts(industry.findViewById(R.id.available_values_container)));
		assertFalse(industry.findViewById(R.id.freeform_edit).isShown()); // a question without free text
		assertFalse(industry.findViewById(R.id.progress).isShown()); // only while an answer is saved
		touch(row(industry.findViewById(R.id.available_values_container), "Healthcare"));
		touch(industry.findViewById(R.id.next_button));
		View lookingFor = loaded(a, "Looking for");
		((EditText) lookingFor.findViewById(R.id.freeform_edit)).setText("Partners");
		touch(lookingFor.findViewById(R.id.add_button));
		touch(lookingFor.findViewById(R.id.next_button));
		// After the last question the flow finishes itself rather than showing another step.
		await(a::isFinishing);
		// The stored answers are read back for user 1 and each of the two questions.
		assertEquals(Arrays.asList("Healthcare"), OnboardingRoutes.answers(1, 1));
		assertEquals(Arrays.asList("Partners"), OnboardingRoutes.answers(1, 2));
		// Opened from the profile, the flow starts no other screen when it ends; the caller stays
		// on top.
		assertNull(started(a));
		// The first flow is torn down before the same intent is opened again, so only the reopened
		// one runs.
		close();

		OnboardingFlowActivity reopened = flow(intent);
		View shown = loaded(reopened, "Industry");
		// The stored answer comes back as selected, and Healthcare leaves the available list, so
		// three values become Retail and Energy.
		await(() -> texts(shown.findViewById(R.id.selected_values_container)).equals(Arrays.asList("Healthcare")));
		assertEquals(Arrays.asList("Retail", "Energy"), texts(shown.findViewById(R.id.available_values_container)));
		// On the reopened flow a plain click suffices to move on, since no answer changes.
		shown.findViewById(R.id.next_button).performClick();
		View again = loaded(reopened, "Looking for");
		await(() -> texts(again.findViewById(R.id.selected_values_container)).equals(Arrays.asList("Partners")));
	}

	@Test
	public void facebookFillsTheProfileAndTheConsentStepTakesTouches() {
		signIn(2);
		// Clearing any Facebook token makes the connect button start a new sign-in instead of
		// reusing one.
		AccessToken.setCurrentAccessToken(null);
		OnboardingFlowActivity a = onboarding();
		await(a, OnboardingSocialLoginFragment.class).getView().findViewById(R.id.connect_facebook_button).performClick();
		assertTrue(LoginManager.isSigningIn());
		// Completes the pending sign-in with a token the backend knows; the app then exchanges it
		// and moves on to the consent step.
		LoginManager.signIn("fb-token-ana");
		View gdpr = await(a, GdprConsentFragment.class).getView();
		// The token was tied to user 1's record, so the Store now holds the Facebook id for that
		// user.
		assertEquals("fb-1001", Store.get().users.get(1).get("facebookId").getAsString());
		assertEquals(View.GONE, a.findViewById(R.id.progress_container).getVisibility());
		gdpr.findViewById(R.id.start_networking_button).performClick();
		// Start leads to the main screen even without touching the toggle.
		assertEquals(MainFragmentActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
	}

	@Test
	public void refusedFacebookTokenLeavesTheStepUsable() {
		signIn(2);
		AccessToken.setCurrentAccessToken(null);
		OnboardingFlowActivity a = onboarding();
		View social = await(a, OnboardingSocialLoginFragment.class).getView();
		social.findViewById(R.id.connect_facebook_button).performClick();
		// A token the backend doesn't know is refused; the app shows a toast and stays on the
		// social step.
		LoginManager.signIn("fb-token-unknown");
		await(() -> a.findViewById(R.id.progress_container).getVisibility() == View.GONE);
		assertEquals("The facebook sign-in was refused.", ShadowToast.getTextOfLatestToast());
		assertTrue(step(a) instanceof OnboardingSocialLoginFragment);
		// the token is refused, not the session: the user stays signed in and Start stores the consent
		assertTrue(App.getInstance().hasUser());
		social.findViewById(R.id.next_button).performClick();
		await(a, GdprConsentFragment.class).getView().findViewById(R.id.start_networking_button).performClick();
		assertEquals(MainFragmentActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
		// consent returns a Boolean: false means an answer was stored with the toggle off, while
		// null (as in the offline test) means nothing was stored.
		assertEquals(false, OnboardingRoutes.consent(1));
	}

	@Test
	public void cancelledOrFailedFacebookSignInLeavesTheStepUsable() {
		signIn(2);
		AccessToken.setCurrentAccessToken(null);
		// Both outcomes, cancelling and failing with an error, are run through the same checks on
		// a fresh flow each.
		for (boolean cancel : new boolean[]{true, false}) {
			OnboardingFlowActivity a = onboarding();
			View social = await(a, OnboardingSocialLoginFragment.class).getView();
			social.findViewById(R.id.connect_facebook_button).performClick();
			if (cancel)
				LoginManager.cancel();
			else
				LoginManager.fail("network error");
			await(() -> a.findViewById(R.id.progress_container).getVisibility() == View.GONE);
			// The other sign-in button is enabled again, so the step doesn't stay locked after the
			// Facebook attempt.
			assertTrue(social.findViewById(R.id.connect_linkedin_button).isEnabled());
			social.findViewById(R.id.next_button).performClick();
			await(a, GdprConsentFragment.class);
			// Each round closes its flow so the next onboarding() starts from the first step.
			close();
		}
	}

	@Test
	public void consentIsStoredAsGivenAndOpensTheMainScreen() {
		signIn(2);
		// each onboarding's toggle starts off, whatever the last one left
		for (boolean checked : new boolean[]{true, false}) {
			OnboardingFlowActivity a = onboarding();
			await(a, OnboardingSocialLoginFragment.class).getView().findViewById(R.id.next_button).performClick();
			View gdpr = await(a, GdprConsentFragment.class).getView();
			// Back, sent as a full key press, doesn't finish the flow: the consent step can't be
			// skipped this way.
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(a.isFinishing());
			if (checked)
				gdpr.findViewById(R.id.toggle).performClick();
			gdpr.findViewById(R.id.start_networking_button).performClick();
			Intent next = awaitStarted(a);
			assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(a.isFinishing());
			// The boxed Boolean from the route is compared with the toggle state, so both true and
			// false must be stored, not left null.
			assertEquals(checked, OnboardingRoutes.consent(1));
			close();
		}
	}

	/** Offline, Start keeps the step; once the server has ended the session, it opens the login. */
	@Test
	public void failedConsentKeepsTheStepAndAnEndedSessionGoesToTheLogin() throws Exception {
		signIn(2);
		OnboardingFlowActivity a = onboarding();
		await(a, OnboardingSocialLoginFragment.class).getView().findViewById(R.id.next_button).performClick();
		View gdpr = await(a, GdprConsentFragment.class).getView();
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored after the offline attempt.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network makes the app see no connection when Start is pressed.
		shadowOf(cm).setActiveNetworkInfo(null);
		gdpr.findViewById(R.id.start_networking_button).performClick();
		// The Start button coming back visible marks the end of the failed attempt.
		await(() -> gdpr.findViewById(R.id.start_networking_button).getVisibility() == View.VISIBLE);
		assertNull(started(a));
		assertFalse(a.isFinishing());
		assertTrue(step(a) instanceof GdprConsentFragment);
		// Offline, no consent reached the backend.
		assertNull(OnboardingRoutes.consent(1));

		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network back but every session ended, the consent call is refused and the app
		// signs the user out and opens the launcher.
		endSessions();
		gdpr.findViewById(R.id.start_networking_button).performClick();
		assertEquals("com.zenredor.LauncherMainActivity", awaitStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertFalse(App.getInstance().hasUser());
		assertNull(OnboardingRoutes.consent(1));
	}

	@Test
	public void aNewUserIsOnboardedAfterTheLoginAndTheNextLoginOpensTheMainScreen() {
		// A new account: the welcome screen's claim button, a badge number, then email and
		// password on the create-account screen.
		Activity badge = next(welcome(), R.id.claim_account_button);
		type(badge, R.id.badge_edit, "B1004");
		Activity create = next(badge, R.id.toolbar_login_button);
		type(create, R.id.email_edit, "dev@example.com");
		type(create, R.id.password_edit, "newpass4");
		create.findViewById(R.id.create_account_button).performClick();
		// The screen opened after the login is the onboarding flow, because this user hasn't been
		// onboarded.
		OnboardingFlowActivity a = open(afterLogin(create));

		View industry = loaded(a, "Industry");
		row(industry.findViewById(R.id.available_values_container), "Retail").performClick();
		industry.findViewById(R.id.next_button).performClick();
		View lookingFor = loaded(a, "Looking for");
		((EditText) lookingFor.findViewById(R.id.freeform_edit)).setText("Suppliers");
		lookingFor.findViewById(R.id.add_button).performClick();
		// Lets the work posted by Add run before Next is pressed, so the typed answer is part of
		// what Next saves.
		shadowOf(Looper.getMainLooper()).idle();
		lookingFor.findViewById(R.id.next_button).performClick();
		View sharing = await(a, OnboardingContactSharingFragment.class).getView();
		assertFalse(sharing.findViewById(R.id.progress).isShown()); // only while a save runs
		sharing.findViewById(R.id.sharing_settings_value_public).performClick();
		// Lets the sharing choice's save run before moving on.
		shadowOf(Looper.getMainLooper()).idle();
		sharing.findViewById(R.id.next_button).performClick();
		await(a, OnboardingSocialLoginFragment.class).getView().findViewById(R.id.next_button).performClick();
		View gdpr = await(a, GdprConsentFragment.class).getView();
		assertFalse(gdpr.findViewById(R.id.progress).isShown());
		gdpr.findViewById(R.id.start_networking_button).performClick();
		assertEquals(MainFragmentActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
		// The account created here is user 4 in the Store; only its Industry answer is checked.
		assertEquals(Arrays.asList("Retail"), OnboardingRoutes.answers(4, 1));

		// Clearing the token forces a full login; with the onboarding done, that login leads
		// straight to the main screen.
		App.getInstance().clearToken();
		assertEquals(MainFragmentActivity.class.getName(), login("dev@example.com", "newpass4").getComponent().getClassName());
	}

	@Test
	public void hostedBuyerSeesTheTranslatedInfoAfterTheLogin() {
		// This account's login opens the flow on the hosted-buyer step instead of the questions.
		View v = await(open(login("pia@example.com", "secret5")), HostedBuyerInfoFragment.class).getView();
		assertEquals("Hosted buyer no networking title", ((TextView) v.findViewById(R.id.hosted_buyer_title)).getText().toString());
		// The description is the translated body followed by the event's name.
		assertEquals("Hosted buyer no networking body Design Week", ((TextView) v.findViewById(R.id.hosted_buyer_description)).getText().toString());
	}
}
