package com.zenredor.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.exhibitors.ExhibitorFragment;
import com.zenredor.menu.meetings.CreateMeetingFragment;
import com.zenredor.menu.swipe.SwipeFragment;
import com.zenredor.menu.swipe.SwipeMatchDialogFragment;
import com.zenredor.profile.ThingPopupFragment;
import com.zenredor.util.Properties;
import com.zenredor.util.model.Translation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.ChatRoutes;
import backend.Store;
import backend.SwipeRoutes;

/** J15 (swipe through people), J16 (the match dialog's message), J18 (person and exhibitor cards). */
@RunWith(RobolectricTestRunner.class)
public class SwipeTest extends AppTest {

	private ActivityController<MainFragmentActivity> controller;
	private MainFragmentActivity activity;

	private void open(int userId) {
		Gson gson = new Gson();
		App.data.setTranslation(gson.fromJson(Store.get().translations, Translation.class));
		App.data.setSwipeActiveCommunity(null);
		FileDownloadingEndpoint.downloadTranslations();
		await(() -> App.data.getTranslation().moreQRCodeText != null);
		signIn(userId, 1);
		Properties.getInstance().SWIPES_ENABLED = true;
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	private SwipeFlingAdapterView stack(Fragment f, int id) {
		return f.getView().findViewById(id);
	}

	private View swipeTab() {
		return activity.getMenuFragment().getMenuViewPagerItem(0).getView();
	}

	private SwipeFlingAdapterView cards() {
		return swipeTab().findViewById(R.id.swipe_sfav);
	}

	private String topName() {
		return ((TextView) cards().getSelectedView().findViewById(R.id.card_name_tv)).getText().toString();
	}

	private Fragment added() {
		return added(activity);
	}

	private SwipeMatchDialogFragment matchDialog() {
		return (SwipeMatchDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SwipeMatchDialogFragment.class.getName());
	}

	private void press(int button) {
		cards().getSelectedView().findViewById(button).performClick();
	}

	@Test
	public void swipingRightOnAYesOpensTheMatchLeftSkipsAndTheEmptyStackSaysSo() {
		open(1);
		assertTrue(activity.getMenuFragment().getMenuViewPagerItem(0) instanceof SwipeFragment);
		settle(() -> cards().getAdapter() != null && cards().getAdapter().getCount() == 2 && cards().getSelectedView() != null);
		assertEquals("Dev Patel", topName());
		assertTrue(texts(cards().getSelectedView(), new ArrayList<String>()).contains("Founder at Patel Foods"));

		press(R.id.card_interested_button);
		settle(() -> matchDialog() != null && matchDialog().getView() != null);
		assertEquals("yes", SwipeRoutes.answer("1", 1, 4));
		assertTrue(texts(matchDialog().getView(), new ArrayList<String>()).contains("Match mutual interest text Dev Patel"));
		View requestMeeting = matchDialog().getView().findViewById(R.id.dialog_fragment_match_request_meeting_btn);
		settle(() -> requestMeeting.getVisibility() == View.VISIBLE);
		requestMeeting.performClick();
		settle(() -> matchDialog() == null && added() instanceof CreateMeetingFragment);
		assertEquals("Dev Patel", ((TextView) added().getView().findViewById(R.id.meeting_title)).getText().toString());
		activity.onBackPressed();
		settle(() -> added() == null);

		settle(() -> cards().getAdapter().getCount() == 1 && cards().getSelectedView() != null);
		assertEquals("Ben Ortiz", topName());
		press(R.id.card_skip_button);
		settle(() -> "no".equals(SwipeRoutes.answer("1", 1, 2)));
		settle(() -> cards().getAdapter().getCount() == 0);
		TextView empty = swipeTab().findViewById(R.id.swipe_empty_tv);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No more people to meet for now", empty.getText().toString());
		assertNull(matchDialog());
	}

	@Test
	public void swipingRightOnSomeoneWhoHasNotSaidYesIsNoMatch() {
		open(1);
		settle(() -> cards().getAdapter() != null && cards().getAdapter().getCount() == 2 && cards().getSelectedView() != null);
		press(R.id.card_skip_button);
		settle(() -> cards().getAdapter().getCount() == 1 && cards().getSelectedView() != null && "no".equals(SwipeRoutes.answer("1", 1, 4)));
		press(R.id.card_interested_button);
		settle(() -> "yes".equals(SwipeRoutes.answer("1", 1, 2)) && cards().getAdapter().getCount() == 0);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(matchDialog());
	}

	@Test
	public void theMatchDialogSendsTheSuggestedMessage() {
		open(1);
		settle(() -> cards().getAdapter() != null && cards().getAdapter().getCount() == 2 && cards().getSelectedView() != null);
		press(R.id.card_interested_button);
		settle(() -> matchDialog() != null && matchDialog().getView() != null);
		TextView suggested = matchDialog().getView().findViewById(R.id.dialog_match_suggested_tv);
		suggested.setText("Hi Dev, shall we meet at the expo?");
		matchDialog().getView().findViewById(R.id.dialog_fragment_match_message_btn).performClick();
		settle(() -> ChatRoutes.messages(1, 4) != null && ChatRoutes.messages(1, 4).size() == 1);
		JsonObject sent = ChatRoutes.messages(1, 4).get(0).getAsJsonObject();
		assertEquals(1, sent.get("senderId").getAsInt());
		assertEquals("Hi Dev, shall we meet at the expo?", sent.get("message").getAsString());
		settle(() -> matchDialog() == null);
	}

	@Test
	public void personCardShowsDetailsAndOpensTheExhibitorWithItsRepresentatives() {
		open(1);
		MainFragmentActivity.showProfileDialog(2);
		settle(() -> added() instanceof ThingPopupFragment && stack(added(), R.id.thing_popup_sfav).getSelectedView() != null);
		View card = stack(added(), R.id.thing_popup_sfav).getSelectedView();
		List<String> shown = texts(card, new ArrayList<String>());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Ben Ortiz", "CTO at Ortiz Labs", "Madrid", "Building sensors.", "Looking for", "Distributors in Europe", "Ortiz Labs")));

		ViewGroup represents = card.findViewById(R.id.represents_container_layout_ll);
		represents.getChildAt(0).performClick();
		settle(() -> added() instanceof ExhibitorFragment && stack(added(), R.id.activity_tutorial_sfav).getSelectedView() != null);
		assertEquals("Exhibitor title: Ortiz Labs", ((TextView) added().getView().findViewById(R.id.toolbar_title)).getText().toString());
		View exhibitor = stack(added(), R.id.activity_tutorial_sfav).getSelectedView();
		shown = texts(exhibitor, new ArrayList<String>());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Ortiz Labs", "exhibitor", "Hall 2, booth 14", "We build sensors for factories.", "Ben Ortiz")));
	}

	@Test
	public void offlineTheSwipeTabShowsTheCardsLeftFromTheLastLoad() {
		open(1);
		settle(() -> cards().getAdapter() != null && cards().getAdapter().getCount() == 2 && cards().getSelectedView() != null);
		press(R.id.card_skip_button);
		settle(() -> cards().getAdapter().getCount() == 1 && "no".equals(SwipeRoutes.answer("1", 1, 4)));

		Shadows.shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SwipeFragment.cardStackChanged = true;
		((SwipeFragment) activity.getMenuFragment().getMenuViewPagerItem(0)).setFragment();
		settle(() -> swipeTab().findViewById(R.id.swipe_loading_iv).getVisibility() == View.GONE && cards().getSelectedView() != null);
		assertEquals(1, cards().getAdapter().getCount());
		assertEquals("Ben Ortiz", topName());
	}

	@Test
	public void offlineThePersonCardComesFromTheCache() {
		open(1);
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
