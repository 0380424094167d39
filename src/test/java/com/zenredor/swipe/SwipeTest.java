/*
 * Drives the main activity under Robolectric against a local backend whose routes the tests read
 * back. The tests cover the swipe tab's card stack, the match dialog, profile cards opened through
 * showProfileDialog, and offline behaviour. Each test either calls open to seed translations and
 * sign in, or logs in through the UI; close tears down whatever activity open built. The helpers
 * cards, topName and press all reach the fling stack through the menu's first pager item, so they
 * only work once that tab has a view and a selected card. Swipes, answers and fragment changes
 * land asynchronously, so progress is waited on with settle conditions rather than asserted at
 * once.
 */
package com.zenredor.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.exhibitors.ExhibitorFragment;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.fragments.SessionDetailsFragment;
import com.zenredor.menu.chat.ChatFragment;
import com.zenredor.menu.chat.list.ChatListFragment;
import com.zenredor.menu.meetings.CreateMeetingFragment;
import com.zenredor.menu.meetings.MeetingFrament;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.menu.swipe.SwipeMatchDialogFragment;
import com.zenredor.networking.SwipesEndpoint;
import com.zenredor.profile.ThingPopupFragment;
import com.zenredor.util.Properties;
import com.zenredor.util.model.Translation;
import com.zenredor.util.retrofit.models.Container;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.ChatRoutes;
import backend.MeetingRoutes;
import backend.Store;
import backend.SwipeRoutes;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Swiping through people, the match dialog's message, and person and exhibitor cards. */
@RunWith(RobolectricTestRunner.class)
public class SwipeTest extends AppTest {

	/**
	 * Set only by open. Tests that sign in through logIn leave it null, which close checks for.
	 */
	private ActivityController<MainFragmentActivity> controller;
	private MainFragmentActivity activity;

	/**
	 * Seeds translations, signs in the given user and builds the main activity. SWIPES_ENABLED is
	 * set before the activity is built, so the activity is set up with swipes on.
	 */
	private void open(int userId) {
		Gson gson = new Gson();
		App.data.setTranslation(gson.fromJson(Store.get().translations, Translation.class));
		// App.data is static state, so the active swipe community is reset here rather than
		// carried over from an earlier test.
		App.data.setSwipeActiveCommunity(null);
		FileDownloadingEndpoint.downloadTranslations();
		// downloadTranslations finishes asynchronously, so sign-in waits until the translation
		// object holds this key.
		await(() -> App.data.getTranslation().moreQRCodeText != null);
		signIn(userId, 1);
		Properties.getInstance().SWIPES_ENABLED = true;
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		// Skipped when a test built its activity through logIn, or when the activity is already
		// destroyed.
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	/**
	 * Finds a fling card stack inside a fragment's view by id. Profile, exhibitor and tab stacks
	 * each use a different id.
	 */
	private SwipeFlingAdapterView stack(Fragment f, int id) {
		return f.getView().findViewById(id);
	}

	private View swipeTab() {
		// Pager item 0 is the swipe tab. Its view exists only once the fragment is created, which
		// is why callers wait on settle before using it.
		return activity.getMenuFragment().getMenuViewPagerItem(0).getView();
	}

	private SwipeFlingAdapterView cards() {
		return swipeTab().findViewById(R.id.swipe_sfav);
	}

	private String topName() {
		// Reads the name on the card the stack currently selects, which is the top card.
		return ((TextView) cards().getSelectedView().findViewById(R.id.card_name_tv)).getText().toString();
	}

	private Fragment added() {
		return added(activity);
	}

	private SwipeMatchDialogFragment matchDialog() {
		// The dialog is added with its class name as tag. Null means it is not showing or has been
		// dismissed.
		return (SwipeMatchDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SwipeMatchDialogFragment.class.getName());
	}

	private void press(int button) {
		// Clicks a button inside the top card. The settles that follow each press show these
		// clicks record answers at the backend the way a swipe does.
		cards().getSelectedView().findViewById(button).performClick();
	}

	@Test
	public void swipingRightOnAYesOpensTheMatchLeftSkipsAndTheEmptyStackSaysSo() {
		// User 1 starts with three cards. Each skip records a "no" at the backend and shrinks the
		// stack by one.
		open(1);
		assertTrue(activity.getMenuFragment().getMenuViewPagerItem(0) instanceof SwipeFragment);
		settle(() -> cards().getAdapter() != null && cards().getAdapter().getCount() == 3 && cards().getSelectedView() != null);
		assertEquals("Ben Ortiz", topName());
		press(R.id.card_skip_button);
		// Waiting on both the recorded answer and the smaller adapter ensures the next topName
		// reads the new top card and not the one just removed.
		settle(() -> "no".equals(SwipeRoutes.answer("1", 1, 2)) && cards().getAdapter().getCount() == 2 && cards().getSelectedView() != null);
		assertEquals("Cleo Ng", topName());
		press(R.id.card_skip_button);
		settle(() -> "no".equals(SwipeRoutes.answer("1", 1, 3)) && cards().getAdapter().getCount() == 1 && cards().getSelectedView() != null);
		assertEquals("Dev Patel", topName());
		assertTrue(texts(cards().getSelectedView(), new ArrayList<String>()).contains("Founder at Patel Foods"));

		// Interest in the third card brings up the match dialog. The next test shows that interest
		// in a person who has not said yes brings none.
		press(R.id.card_interested_button);
		settle(() -> matchDialog() != null && matchDialog().getView() != null);
		assertEquals("yes", SwipeRoutes.answer("1", 1, 4));
		assertTrue(texts(matchDialog().getView(), new ArrayList<String>()).contains("Match mutual interest text Dev Patel"));
		View requestMeeting = matchDialog().getView().findViewById(R.id.dialog_fragment_match_request_meeting_btn);
		// The request-meeting button turns visible only after the dialog itself is shown, so its
		// visibility is awaited before the click.
		settle(() -> requestMeeting.getVisibility() == View.VISIBLE);
		requestMeeting.performClick();
		// Requesting a meeting closes the dialog and opens the meeting creation screen, titled
		// with the matched person's name.
		settle(() -> matchDialog() == null && added() instanceof CreateMeetingFragment);
		assertEquals("Dev Patel", ((TextView) added().getView().findViewById(R.id.meeting_title)).getText().toString());
		activity.onBackPressed();
		settle(() -> added() == null);

		// With the last card answered, the adapter empties and the tab shows its empty-stack text.
		// The match dialog must stay closed after the back press.
		settle(() -> cards().getAdapter().getCount() == 0);
		TextView empty = swipeTab().findViewById(R.id.swipe_empty_tv);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No more people to meet for now", empty.getText().toString());
		assertNull(matchDialog());
	}

	@Test
	public void swipingRightOnSomeoneWhoHasNotSaidYesIsNoMatch() {
		open(1);
		settle(() -> cards().getAdapter() != null && cards().getAdapter().getCount() == 3 && cards().getSelectedView() != null);
		press(R.id.card_interested_button);
		settle(() -> "yes".equals(SwipeRoutes.answer("1", 1, 2)) && cards().getAdapter().getCount() == 2);
		// No condition can signal that a dialog did not appear, so the main looper runs for 500 ms
		// to give one time to show before asserting that none did.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(matchDialog());
	}

	/** From a login: the match dialog's message begins a conversation, which the person's card's Message then opens. */
	@Test
	public void theMatchDialogSendsTheSuggestedMessage() {
		// Same flow as the first test, but starting from a UI login. The returned activity is used
		// directly, and controller stays null.
		activity = logIn("ana@example.com", "secret1", true);
		settle(() -> cards().getAdapter() != null && cards().getAdapter().getCount() == 3 && cards().getSelectedView() != null);
		press(R.id.card_skip_button);
		settle(() -> cards().getAdapter().getCount() == 2 && cards().getSelectedView() != null);
		press(R.id.card_skip_button);
		settle(() -> cards().getAdapter().getCount() == 1 && cards().getSelectedView() != null);
		press(R.id.card_interested_button);
		settle(() -> matchDialog() != null && matchDialog().getView() != null);
		TextView suggested = matchDialog().getView().findViewById(R.id.dialog_match_suggested_tv);
		// The suggested text is overwritten so the check below proves the message sent is whatever
		// the field holds when Message is tapped.
		suggested.setText("Hi Dev, shall we meet at the expo?");
		matchDialog().getView().findViewById(R.id.dialog_fragment_match_message_btn).performClick();
		// The backend's conversation for users 1 and 4 must hold exactly one message, so the
		// dialog sent the message once.
		settle(() -> ChatRoutes.messages(1, 4) != null && ChatRoutes.messages(1, 4).size() == 1);
		JsonObject sent = ChatRoutes.messages(1, 4).get(0).getAsJsonObject();
		assertEquals(1, sent.get("senderId").getAsInt());
		assertEquals("Hi Dev, shall we meet at the expo?", sent.get("message").getAsString());
		settle(() -> matchDialog() == null);

		// showProfileDialog is static and acts on the running main activity. It adds a
		// ThingPopupFragment whose card stack holds the profile.
		MainFragmentActivity.showProfileDialog(4);
		settle(() -> added() instanceof ThingPopupFragment && stack(added(), R.id.thing_popup_sfav).getSelectedView() != null);
		stack(added(), R.id.thing_popup_sfav).getSelectedView().findViewById(R.id.card_icons_message_btn).performClick();
		settle(() -> added() instanceof ChatFragment);
		assertEquals("Dev Patel", added().getArguments().getString(BaseFragmentNew.ARGS_TOP_TOOLBAR_TEXT));
		// The chat list is read through its static instance rather than through this activity's
		// fragment manager.
		assertEquals(3, ((RecyclerView) ChatListFragment.getInstance().getView().findViewById(R.id.chat_list_rv)).getAdapter().getItemCount());
	}

	@Test
	public void personCardShowsDetailsAndOpensTheExhibitorWithItsRepresentatives() throws Exception {
		open(1);
		// The container is set by hand with a floorplan venue id, which the exhibitor's
		// view-on-map step at the end relies on.
		loadConfig();
		App.data.setContainer(new Gson().fromJson("{\"id\":1,\"name\":\"Expo\",\"floorplanVenueId\":\"venue-expo\"}", Container.class));
		// Ben asks Ana to meet in the event's second meeting slot, at the Lounge.
		JsonObject request = new Gson().fromJson("{\"recipientId\":1,\"dateStart\":1907919000,\"dateEnd\":1907920800,\"locationId\":2,\"message\":\"Shall we talk sensors?\"}", JsonObject.class);
		// User 2 creates the meeting over HTTP with a token the store issues for that user. The
		// card for user 2 then shows a pending meeting that user 1 can accept.
		assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "/1/meetings").header("X-Authorization", Store.get().issueToken(2))
				.post(RequestBody.create(MediaType.parse("application/json"), request.toString())).build()).execute().code());
		MainFragmentActivity.showProfileDialog(2);
		settle(() -> added() instanceof ThingPopupFragment && stack(added(), R.id.thing_popup_sfav).getSelectedView() != null);
		View card = stack(added(), R.id.thing_popup_sfav).getSelectedView();
		List<String> shown = texts(card, new ArrayList<String>());
		// The collected texts are passed as the assertion message, so a failure shows what the
		// card did hold.
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Ben Ortiz", "CTO at Ortiz Labs", "Madrid", "Building sensors.", "Looking for", "Distributors in Europe", "Ortiz Labs",
				"https://twitter.example.com/benortiz", "In person meeting tag", "Schedule virtual meeting label", "Opening keynote", "Sensor workshop",
				"Meetings pending", "Lounge", "Shall we talk sensors?", "Meeting point A", "Past", "Contacts private")));
		// The phone row stays hidden while the card still shows its private-contacts text.
		assertEquals(View.GONE, card.findViewById(R.id.phone_number).getVisibility());

		card.findViewById(R.id.extra_info_twitter_fl).performClick();
		// The link row starts an activity that carries the link and a title as extras.
		Intent link = started(activity);
		assertEquals("https://twitter.example.com/benortiz", link.getStringExtra("url"));
		assertEquals("Exhibitor links twitter", link.getStringExtra("title"));

		ViewGroup meetings = card.findViewById(R.id.profile_meetings_container);
		card.findViewById(R.id.profile_meeting_right_btn).performClick();
		// Accepting sets meeting 4 to accepted at the backend, and the meetings container is
		// rebuilt to two rows. The accepted meeting is the second row, which then shows the
		// confirmed label and opens the meeting screen.
		settle(() -> "accepted".equals(MeetingRoutes.meeting(4).get("status").getAsString()) && meetings.getChildCount() == 2);
		assertEquals(View.GONE, card.findViewById(R.id.profile_meeting_right_btn).getVisibility());
		assertEquals(View.VISIBLE, meetings.getChildAt(1).findViewById(R.id.meeting_status_label_confirmed).getVisibility());
		meetings.getChildAt(1).performClick();
		settle(() -> added() instanceof MeetingFrament && "Ben Ortiz".equals(((TextView) added().getView().findViewById(R.id.meeting_title)).getText().toString()));
		activity.onBackPressed();
		// Each back press must return to the popup before the next row is tapped, because the
		// following steps read the same card.
		settle(() -> added() instanceof ThingPopupFragment);
		touch(((ViewGroup) card.findViewById(R.id.speaker_sessions_container)).getChildAt(0)); // a row rebuilt by the answer
		settle(() -> added() instanceof SessionDetailsFragment);
		activity.onBackPressed();
		settle(() -> added() instanceof ThingPopupFragment);

		ViewGroup represents = card.findViewById(R.id.represents_container_layout_ll);
		represents.getChildAt(0).performClick();
		// Tapping the first represented company opens the exhibitor fragment. Its own card stack
		// is awaited before it is read.
		settle(() -> added() instanceof ExhibitorFragment && stack(added(), R.id.activity_tutorial_sfav).getSelectedView() != null);
		assertEquals("Exhibitor title: Ortiz Labs", ((TextView) added().getView().findViewById(R.id.toolbar_title)).getText().toString());
		View exhibitor = stack(added(), R.id.activity_tutorial_sfav).getSelectedView();
		shown = texts(exhibitor, new ArrayList<String>());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Ortiz Labs", "exhibitor", "Hall 2, booth 14", "We build sensors for factories.", "Ben Ortiz", "Booth 14", "Featured")));
		exhibitor.findViewById(R.id.view_on_map_item_container).performClick();
		// The map link starts an activity with the exhibitor's floorplan place id as an extra.
		assertEquals("place-room-b", started(activity).getStringExtra("ARGS_FLOORPLAN_PLACE_ID"));
	}

	@Test
	public void contactsSharedWithConnectionsShowOnceConnectedAndDial() {
		open(1);
		MainFragmentActivity.showProfileDialog(4);
		settle(() -> added() instanceof ThingPopupFragment && stack(added(), R.id.thing_popup_sfav).getSelectedView() != null);
		View card = stack(added(), R.id.thing_popup_sfav).getSelectedView();
		// Before any connection, only the private-contacts note is shown, and both phone and email
		// are hidden.
		assertEquals(View.VISIBLE, card.findViewById(R.id.contacts_private).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.phone_number).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.email).getVisibility());
		activity.onBackPressed();
		settle(() -> added() == null);

		SwipesEndpoint.swipeInterested(4L); // Dev said yes to Ana: now they are connected
		settle(() -> "yes".equals(SwipeRoutes.answer("1", 1, 4)));
		awaitCalls(); // its answer closes an open card of Dev's: let it arrive before opening his card again
		MainFragmentActivity.showProfileDialog(4);
		settle(() -> added() instanceof ThingPopupFragment && stack(added(), R.id.thing_popup_sfav).getSelectedView() != null);
		View connected = stack(added(), R.id.thing_popup_sfav).getSelectedView();
		assertEquals(View.GONE, connected.findViewById(R.id.contacts_private).getVisibility());
		assertEquals("dev@example.com", ((TextView) connected.findViewById(R.id.email)).getText().toString());
		// Once the two users are connected, the contacts show and the interested-status button
		// appears as well.
		assertEquals(View.VISIBLE, connected.findViewById(R.id.interested_status_button).getVisibility());
		connected.findViewById(R.id.phone_number).performClick();
		// Tapping the phone number starts a dial intent with a tel: URI, so the user still
		// confirms the call.
		Intent dial = started(activity);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+44 20 7946 0104", dial.getDataString());
	}

	@Test
	public void offlineTheSwipeTabShowsTheCardsLeftFromTheLastLoad() {
		open(1);
		settle(() -> cards().getAdapter() != null && cards().getAdapter().getCount() == 3 && cards().getSelectedView() != null);
		press(R.id.card_skip_button);
		settle(() -> cards().getAdapter().getCount() == 2 && "no".equals(SwipeRoutes.answer("1", 1, 2)));

		// Clearing the active network makes the app see itself as offline. Setting
		// cardStackChanged and calling setFragment make the tab reload its stack, which must now
		// come from what was kept after the last load.
		Shadows.shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SwipeFragment.cardStackChanged = true;
		((SwipeFragment) activity.getMenuFragment().getMenuViewPagerItem(0)).setFragment();
		settle(() -> swipeTab().findViewById(R.id.swipe_loading_iv).getVisibility() == View.GONE && cards().getSelectedView() != null);
		// Two cards remain, not three, so the kept stack reflects the skip made before going
		// offline.
		assertEquals(2, cards().getAdapter().getCount());
		assertEquals("Cleo Ng", topName());
	}

	@Test
	public void aUserAddedToTheStandInGetsTheEventsOtherAttendeesAsCards() {
		// User 6 is put into the store's users with container 1 and onboarding done. After login,
		// this user sees the four other attendees as cards, with user 1 on top.
		Store.get().users.put(6, new Gson().fromJson("{\"id\":6,\"firstName\":\"Eva\",\"lastName\":\"Lind\",\"email\":\"eva@example.com\",\"password\":\"secret6\",\"activated\":true,"
				+ "\"currentContainerId\":1,\"onboardingCompleted\":true}", JsonObject.class));
		activity = logIn("eva@example.com", "secret6", true);
		settle(() -> cards().getAdapter() != null && cards().getAdapter().getCount() == 4 && cards().getSelectedView() != null);
		assertEquals("Ana Weber", topName());
	}

	@Test
	public void aProfileTheServerDoesNotHaveShowsItsMessage() {
		open(1);
		MainFragmentActivity.showProfileDialog(999);
		// Profile 999 is absent at the backend. Its error message surfaces as a toast while the
		// popup fragment stays added.
		settle(() -> "No such profile".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(added() instanceof ThingPopupFragment);
	}

	@Test
	public void offlineThePersonCardComesFromTheCache() {
		open(1);
		// Opening the profile once while online gives the app its data. Offline, the same card is
		// rebuilt with its title and job line.
		MainFragmentActivity.showProfileDialog(2);
		settle(() -> added() instanceof ThingPopupFragment && stack(added(), R.id.thing_popup_sfav).getSelectedView() != null);
		activity.onBackPressed();
		settle(() -> added() == null);

		Shadows.shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainFragmentActivity.showProfileDialog(2);
		settle(() -> added() instanceof ThingPopupFragment && stack(added(), R.id.thing_popup_sfav).getSelectedView() != null);
		assertTrue(texts(stack(added(), R.id.thing_popup_sfav).getSelectedView(), new ArrayList<String>()).contains("CTO at Ortiz Labs"));
		assertEquals("Ben Ortiz", ((TextView) added().getView().findViewById(R.id.thing_popup_title)).getText().toString());
	}
}
