/*
 * Checks MainFragmentActivity's five tabs, back handling, logout, how it reacts when the server
 * ends the session, and the home feed shown with swiping off. open builds the signed-in state
 * directly: it downloads translations and waits for them, signs a user in to a container, sets
 * SWIPES_ENABLED and builds the activity, keeping its controller so close can destroy it after
 * each test. Session tests call endSessions and then drive calls the server refuses, checking that
 * the launcher starts, the activity finishes and the message shows once. Feed tests read cards
 * from UserfeedFragment's view and find a card by the texts it contains; one first posts meetings
 * through the backend's HTTP API.
 */
package com.zenredor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.NewLoginWelcomeActivity;
import com.zenredor.fragments.NotificationsListFragment;
import com.zenredor.fragments.ScheduleFragment;
import com.zenredor.fragments.SessionDetailsFragment;
import com.zenredor.fragments.UserfeedFragment;
import com.zenredor.menu.chat.list.ChatListFragment;
import com.zenredor.menu.meetings.MeetingFrament;
import com.zenredor.menu.more.ListProfileFragment;
import com.zenredor.menu.more.MoreFragment;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.profile.ThingPopupFragment;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.Properties;
import com.zenredor.util.WebviewActivity;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.userfeed.UserfeedItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The main screen's five tabs, back and logout, and the home feed with swiping off. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

	/**
	 * Set only by open; tests using logIn leave it null, so close does nothing for them.
	 */
	private ActivityController<MainFragmentActivity> controller;

	/** Signs the user in as the splash and a login leave it (translations, user with token, current event) and opens the main screen. */
	private MainFragmentActivity open(int userId, int containerId, boolean swipes) {
		FileDownloadingEndpoint.downloadTranslations();
		// The translations are awaited through moreQRCodeText, which they set, before the user is
		// signed in.
		await(() -> App.data.getTranslation().moreQRCodeText != null);
		signIn(userId, containerId);
		// This flag decides tab 0: SwipeFragment when true, UserfeedFragment when false, as the
		// tests assert.
		Properties.getInstance().SWIPES_ENABLED = swipes;
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		return controller.get();
	}

	@After
	public void close() {
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	private static ViewGroup cards() {
		// Reads the UserfeedFragment that getInstance returns, so it works only while that
		// fragment has a view.
		return (ViewGroup) UserfeedFragment.getInstance().getView().findViewById(R.id.feeditems_container);
	}

	private static View card(String title) {
		// Returns the first card whose texts include title, failing the test if none does.
		for (int i = 0; i < cards().getChildCount(); i++)
			if (texts(cards().getChildAt(i), new ArrayList<String>()).contains(title))
				return cards().getChildAt(i);
		throw new AssertionError("no card " + title);
	}

	@Test
	public void mainScreenShowsFiveTabsGoesBackAndLogsOut() {
		MainFragmentActivity activity = open(1, 1, true);
		int[] tabs = {R.id.menu_tab_0, R.id.menu_tab_1, R.id.menu_tab_2, R.id.menu_tab_3, R.id.menu_tab_4};
		Class<?>[] screens = {SwipeFragment.class, ChatListFragment.class, ScheduleFragment.class, NotificationsListFragment.class, MoreFragment.class};
		// Tab i must show screens[i] as pager item i, resumed and with a view.
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			await(() -> true);
			Fragment tab = activity.getMenuFragment().getMenuViewPagerItem(i);
			assertEquals(screens[i], tab.getClass());
			assertEquals(i, ((ViewPager) activity.findViewById(R.id.menu_view_pager)).getCurrentItem());
			assertTrue(tab.isResumed() && tab.getView() != null);
		}

		// More > "interested" opens a list over the tabs; back returns to the tabs.
		activity.findViewById(R.id.fragment_more_rec_interested_fl).performClick();
		await(() -> added(activity) instanceof ListProfileFragment);
		activity.onBackPressed();
		await(() -> added(activity) == null);
		assertFalse(activity.isFinishing());
		assertEquals(4, ((ViewPager) activity.findViewById(R.id.menu_view_pager)).getCurrentItem());

		// oLogout is called directly; the user is gone at once, and the launcher is started while
		// the activity finishes.
		activity.oLogout();
		assertFalse(App.getInstance().hasUser());
		Intent launcher = started(activity);
		assertEquals("com.zenredor.LauncherMainActivity", launcher.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/**
	 * From a login: the server ends the session while the main screen is open; its message shows and the login opens, as after a
	 * sign-out. A card still leaving then sends nothing, and a late 401 for the dropped token ends nothing more.
	 */
	@Test
	public void aSessionTheServerEndsClosesTheMainScreenForTheLogin() throws Exception {
		MainFragmentActivity activity = logIn("ana@example.com", "secret1", true);
		// Kept so a request with the ended session's token can be sent at the end.
		String token = App.getInstance().getSignedInUser().getAccessToken();
		SwipeFlingAdapterView cards = activity.getMenuFragment().getMenuViewPagerItem(0).getView().findViewById(R.id.swipe_sfav);
		settle(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 3 && cards.getSelectedView() != null);
		// From here the backend refuses the session, so the first skip's call is answered with the
		// end of the session.
		endSessions();
		cards.getSelectedView().findViewById(R.id.card_skip_button).performClick();
		settle(() -> cards.getAdapter().getCount() == 2 && cards.getSelectedView() != null);
		cards.getSelectedView().findViewById(R.id.card_skip_button).performClick();
		await(() -> !App.getInstance().hasUser()); // the clock stands: the second card is still leaving
		settle(() -> cards.getAdapter().getCount() == 1);
		Intent launcher = awaitStarted(activity);
		assertEquals("com.zenredor.LauncherMainActivity", launcher.getComponent().getClassName());
		// The launcher must clear the task, so the finished main screen is not kept behind the
		// login.
		assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(activity.isFinishing());
		assertFalse(App.getInstance().hasUser());
		assertTrue(ShadowToast.showedToast("Not logged in")); // the server's message
		// the login's screens the test left started restart too (on a device they are stopped)
		awaitCalls();
		// Calls started until it returns null, so the intents the old screens still started are
		// used up and later reads see only new ones.
		while (started(activity) != null)
			;
		// The launcher starts the welcome screen, whose button text comes from the downloaded
		// translations.
		NewLoginWelcomeActivity welcome = launch(awaitStarted(launch(launcher)));
		assertEquals("Util login", ((TextView) welcome.findViewById(R.id.login_button)).getText().toString());

		awaitCalls(); // the finished splash, left started here, opens the welcome again when it hears more translations
		while (started(welcome) != null)
			;
		assertALate401EndsNothing(token, welcome);
	}

	/** More reloads its event as the server ends the session: its call, sent again without the token, is answered after the user is dropped. */
	@Test
	public void moreReloadingAsTheSessionEndsGoesToTheLogin() throws Exception {
		MainFragmentActivity activity = open(1, 1, true);
		awaitCalls();
		endSessions();
		// Called directly once the session has ended, so More's reload is refused and the app goes
		// to the login.
		MoreFragment.getInstance().getData();
		awaitCalls();
		assertEquals("com.zenredor.LauncherMainActivity", started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/** The server ends the session as the main screen sends several calls at once: they are refused together, and its message shows once. */
	@Test
	public void callsRefusedTogetherShowTheEndedSessionsMessageOnce() throws Exception {
		MainFragmentActivity activity = open(1, 1, true);
		awaitCalls();
		endSessions();
		// Baseline count, so exactly one new toast can be asserted after six refused calls.
		int toasts = ShadowToast.shownToastCount();
		// Six identical getContainerJoined(1) calls with empty callbacks, so any toast comes from
		// the app's shared handling of refused calls, not from these callers.
		for (int i = 0; i < 6; i++)
			RetrofitApi.getInstance().getApiInterface().getContainerJoined(1).enqueue(new Callback<BaseModel<Container>>() {
				public void onResponse(Call<BaseModel<Container>> call, Response<BaseModel<Container>> response) {}
				public void onFailure(Call<BaseModel<Container>> call, Throwable t) {}
			});
		awaitCalls();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
		assertEquals("com.zenredor.LauncherMainActivity", started(activity).getComponent().getClassName());
	}

	@Test
	public void homeFeedShowsTheUsersCardsAndTheirActionsOpenTheirTargets() {
		// Cleared so the feed loads from the backend instead of showing a list set earlier.
		App.data.setCurrentUserfeed(null);
		MainFragmentActivity activity = open(1, 1, false);
		assertTrue(activity.getMenuFragment().getMenuViewPagerItem(0) instanceof UserfeedFragment);
		// User 1 in container 1 gets three cards: interested people, the next session and the
		// visitor guide link.
		await(() -> cards().getChildCount() == 3);
		List<String> shown = texts(cards(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Interested in you", "Cleo Ng", "Dev Patel", "Coming up next", "Food trade panel", "Visitor guide")));

		touch(card("Visitor guide").findViewById(R.id.userfeed_item_text));
		Intent web = started(activity);
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://guide.example.com/expo", web.getStringExtra("url"));

		// The card's button opens ListProfileFragment with the interested_in_you type, and the
		// first person row opens that user's popup, id 3.
		card("Interested in you").findViewById(R.id.homefeed_item_button_container).performClick();
		await(() -> added(activity) instanceof ListProfileFragment);
		assertEquals("interested_in_you", added(activity).getArguments().getString("BUNDLE_INTERESTED_TYPE"));
		activity.onBackPressed();
		await(() -> added(activity) == null);

		ViewGroup people = (ViewGroup) card("Interested in you").findViewById(R.id.userfeed_item_extended_container);
		people.getChildAt(0).performClick();
		await(() -> added(activity) instanceof ThingPopupFragment);
		assertEquals(3L, added(activity).getArguments().getLong("USER_ID"));
	}

	@Test
	public void homeFeedSessionAndMeetingRowsOpenTheirScreens() throws Exception {
		// Two meeting requests are posted before the screen opens, each signed with a Store token
		// for its sender: user 2 asks user 1 for 1907919000 to 1907920800, 1800 s, then user 1
		// asks user 3 for the 1800 s just before.
		JsonObject body = new JsonObject();
		body.addProperty("recipientId", 1);
		body.addProperty("dateStart", 1907919000L);
		body.addProperty("dateEnd", 1907920800L);
		body.addProperty("locationId", 1);
		Request benAsksAna = new Request.Builder().url(backend.baseUrl() + "/1/meetings").header("X-Authorization", Store.get().issueToken(2))
				.post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
		assertEquals(200, new OkHttpClient().newCall(benAsksAna).execute().code());
		body.addProperty("recipientId", 3);
		body.addProperty("dateStart", 1907917200L);
		body.addProperty("dateEnd", 1907919000L);
		// newBuilder keeps the URL and replaces the header and body, so the second request goes to
		// the same endpoint as user 1.
		Request anaAsksCleo = benAsksAna.newBuilder().header("X-Authorization", Store.get().issueToken(1))
				.post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
		assertEquals(200, new OkHttpClient().newCall(anaAsksCleo).execute().code());
		App.data.setCurrentUserfeed(null);
		MainFragmentActivity activity = open(1, 1, false);
		// The meetings add a fourth card, Meetings to confirm.
		await(() -> cards().getChildCount() == 4);

		((ViewGroup) card("Coming up next").findViewById(R.id.userfeed_item_extended_container)).getChildAt(0).performClick();
		await(() -> added(activity) instanceof SessionDetailsFragment && texts(added(activity).getView(), new ArrayList<String>()).contains("Food trade panel"));
		activity.onBackPressed();
		await(() -> added(activity) == null);

		ViewGroup meetings = (ViewGroup) card("Meetings to confirm").findViewById(R.id.userfeed_item_extended_container);
		assertEquals(3, meetings.getChildCount()); // two rows and the divider between them
		// Ana's own request, named by Cleo, awaits Cleo's response
		assertEquals("Cleo Ng", ((TextView) meetings.getChildAt(2).findViewById(R.id.item_title)).getText().toString());
		assertEquals("(Awaiting response text)", ((TextView) meetings.getChildAt(2).findViewById(R.id.item_meeting_status)).getText().toString());
		View meeting = meetings.getChildAt(0);
		assertEquals("Ben Ortiz", ((TextView) meeting.findViewById(R.id.item_title)).getText().toString());
		// The expected span is both times formatted for Europe/Berlin, joined by " - ", and the
		// subtitle must start with it.
		String time = NewDateUtils.getInstance().formatTime(1907919000L, "Europe/Berlin") + " - " + NewDateUtils.getInstance().formatTime(1907920800L, "Europe/Berlin");
		assertTrue(((TextView) meeting.findViewById(R.id.item_subtitle)).getText().toString().startsWith(time));
		assertEquals("(Meetings pending)", ((TextView) meeting.findViewById(R.id.item_meeting_status)).getText().toString()); // Ben's request waits for Ana
		meeting.performClick();
		await(() -> added(activity) instanceof MeetingFrament && "Ben Ortiz".equals(((TextView) added(activity).getView().findViewById(R.id.meeting_title)).getText().toString()));
	}

	@Test
	public void homeFeedOfAUserWithNothingToActOnShowsOnlyTheEventsLinks() {
		List<UserfeedItem> stale = new ArrayList<>();
		stale.add(new Gson().fromJson("{\"title\":\"stale\",\"primary_action\":\"show_url\"}", UserfeedItem.class));
		App.data.setCurrentUserfeed(stale);
		open(4, 1, false);
		// Comparing the list object with stale proves the feed was reloaded, not the old one-item
		// list shown.
		await(() -> App.data.getCurrentUserfeed() != stale && cards().getChildCount() == 1);
		assertEquals(1, App.data.getCurrentUserfeed().size());
		assertEquals("Visitor guide", App.data.getCurrentUserfeed().get(0).getTitle());
	}

	@Test
	public void failedHomeFeedLoadShowsWhyAndNoCards() {
		App.data.setCurrentUserfeed(null);
		// User 1 with container 3 gets the server's refusal as a toast, with no cards and nothing
		// added over the tabs.
		MainFragmentActivity activity = open(1, 3, false);
		await(() -> "You are not attending this event".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, cards().getChildCount());
		assertNull(added(activity));
	}
}
