/*
 * Drives MainFragmentActivity's More tab through Robolectric against the test backend and checks
 * the community and account flows it offers: switching the current event, joining with a code,
 * joining and leaving recommended communities, the tutorial, the about and policy pages, sharing,
 * sign-out and account deletion. Most tests start from openMore, which builds the signed-in state
 * directly in App.data and the user instead of going through the login screens; the first test
 * instead uses logIn. The helpers read community lists from whichever community dialog is on top
 * and tap a row's toggle by community id through the adapter. Each test's activity lives in main,
 * and close destroys it afterwards unless it is already destroyed.
 */
package com.zenredor.communities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.NewLoginEmailActivity;
import com.zenredor.activities.NewLoginWelcomeActivity;
import com.zenredor.menu.profile.AboutFragment;
import com.zenredor.menu.swipe.Community.CommunityEnterCodeFragment;
import com.zenredor.menu.swipe.Community.CommunityFilterDialogFragment;
import com.zenredor.menu.swipe.Community.CommunityProfileDialogFragment;
import com.zenredor.networking.SwipesEndpoint;
import com.zenredor.tutorial.TutorialActivity;
import com.zenredor.util.Properties;
import com.zenredor.util.adapters.CommunitiesExpandableListAdapter;
import com.zenredor.util.communities.TileButtonWebviewFragment;
import com.zenredor.util.model.Translation;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.UserLogged;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Switching event, joining with a code and leaving, the tutorial, the about and policy pages, sharing, signing out and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class CommunitiesTest extends AppTest {

	/**
	 * Set only by openMore, so a test that gets its activity from logIn leaves it null and close
	 * then does nothing.
	 */
	private ActivityController<MainFragmentActivity> controller;
	/**
	 * Every helper looks up views and added fragments here; it is set by openMore or by logIn.
	 */
	private MainFragmentActivity main;

	/** Ana signed in at the Zenredor Event (she also joined Design Week), on the More tab. */
	private void openMore() {
		Gson gson = new Gson();
		// Translations come from the backend Store's JSON, so texts such as the about body and the
		// login error are that data.
		App.data.setTranslation(gson.fromJson(Store.get().translations, Translation.class));
		// Cleared so no active community is present before the screen's own loads set one; the
		// leave steps later assert which one it became.
		App.data.setSwipeActiveCommunity(null);
		// The token is issued by the backend Store for user 1, so the screen's calls are
		// authorized as that user; currentContainerId matches the container set next.
		App.getInstance().setUser(gson.fromJson("{\"id\":1,\"email\":\"ana@example.com\",\"currentContainerId\":1,\"accessToken\":\"" + Store.get().issueToken(1) + "\"}", UserLogged.class));
		App.data.setContainer(gson.fromJson("{\"id\":1,\"name\":\"Zenredor Event\",\"hasJoined\":true}", Container.class));
		Properties.getInstance().SWIPES_ENABLED = true;
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		main = controller.get();
		// menu_tab_4 is the More tab, whose switch-event row is awaited before any test step.
		main.findViewById(R.id.menu_tab_4).performClick();
		await(() -> main.findViewById(R.id.switch_event_container) != null);
		awaitCalls(); // its loads land now, not in a later step (after a sign-out they would expire the session)
	}

	/**
	 * The sign-out test also calls this midway, so its second openMore starts a new controller
	 * over a destroyed activity.
	 */
	@After
	public void close() {
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	/**
	 * The fragment added over the tabs in main; many waits here poll it for a given type or for
	 * null after back.
	 */
	private Fragment added() {
		return added(main);
	}

	/** Taps the More tab's own community row, at its name (its tiles' rows carry the same id). */
	private void clickCommunityRow() {
		touch(main.findViewById(R.id.fagment_more_community_name_tv));
	}

	/**
	 * The always-true await after the click gives work posted by the click a turn before the
	 * caller's next step.
	 */
	private void click(int id) {
		main.findViewById(id).performClick();
		await(() -> true);
	}

	/**
	 * Presses the right-hand button of the most recent dialog, used to confirm leaving, signing
	 * out and deleting; it assumes the prompt is still the latest dialog.
	 */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_alert_right_btn).performClick();
	}

	/**
	 * Serves both the switch-event filter dialog and a community's profile dialog: it waits for
	 * either, picks the list id by which one is on top, and returns once group 0 holds groupSize
	 * children, e.g. communities(2) returns when both joined events are listed.
	 */
	private CommunitiesExpandableListAdapter communities(int groupSize) {
		await(() -> added() instanceof CommunityFilterDialogFragment || added() instanceof CommunityProfileDialogFragment);
		ExpandableListView list = added().getView().findViewById(added() instanceof CommunityFilterDialogFragment ? R.id.community_filter_elv : R.id.community_profile_elv);
		CommunitiesExpandableListAdapter adapter = (CommunitiesExpandableListAdapter) list.getExpandableListAdapter();
		await(() -> adapter.getChildrenCount(0) == groupSize);
		return adapter;
	}

	/** Taps the join / swipe toggle of a community's row. */
	private static void toggle(CommunitiesExpandableListAdapter adapter, int group, int id) {
		// Matches by community id, not position; the child view is built fresh with no convertView
		// or parent, and its toggle is clicked. An id missing from the group fails the test.
		for (int i = 0; i < adapter.getChildrenCount(group); i++)
			if (adapter.getChild(group, i).getId() == id) {
				adapter.getChildView(group, i, false, null, null).findViewById(R.id.list_item_community_toggle_tb).performClick();
				await(() -> true);
				return;
			}
		throw new AssertionError("no community " + id);
	}

	/**
	 * Reads the joined list App.data holds, so waits on it track the screen's own update after a
	 * join or leave.
	 */
	private static boolean joined(int id) {
		for (Container c : App.data.getUserJoinedContainers())
			if (c.getId() == id) return true;
		return false;
	}

	/**
	 * Ana logs in (swiping off); she joined two events, so More offers the switch, and then shows and
	 * opens the new one, with its program (none). Leaving it makes the first event current again.
	 */
	@Test
	public void switchingTheEventMakesItTheCurrentCommunity() {
		// Signs in through the login screens, so controller stays null for this test.
		main = logIn("ana@example.com", "secret1", false);
		awaitCalls();
		click(R.id.menu_tab_4);
		assertEquals(View.VISIBLE, main.findViewById(R.id.switch_event_container).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.item_more_event_program_container).getVisibility());
		click(R.id.switch_event_container);
		CommunitiesExpandableListAdapter adapter = communities(2);
		assertEquals("Design Week", adapter.getChild(0, 1).getName());
		// Group 0 lists joined events; toggling id 2 switches to it, and the next asserts check
		// App.data's container, the signed-in user, SwipesEndpoint and the swipe-enabled ids.
		toggle(adapter, 0, 2);
		assertEquals(2, App.data.getContainer().getId());
		assertEquals(2, App.getInstance().getSignedInUser().getCurrentContainerId());
		assertEquals(2, SwipesEndpoint.community());
		// Yields -1 unless exactly one swipe-enabled id exists, so a list like [1, 2] fails
		// instead of passing on its first element.
		assertEquals(2, App.data.getUserCommunities().getSwipeEnabledCommunitiesIds().size() == 1 ? App.data.getUserCommunities().getSwipeEnabledCommunitiesIds().get(0).intValue() : -1);

		main.onBackPressed();
		// After back, the program row must hide, since the new event has no program.
		await(() -> added() == null && main.findViewById(R.id.item_more_event_program_container).getVisibility() == View.GONE);
		assertEquals("Design Week", ((TextView) main.findViewById(R.id.fagment_more_community_name_tv)).getText().toString());
		clickCommunityRow();
		// The community row opens a profile whose container argument is the new current event, id
		// 2.
		assertEquals(2, ((Container) added().getArguments().getSerializable("container")).getId());
		// The profile lists only the current event; toggling it and confirming leaves it, and the
		// swiped community falls back to event 1.
		toggle(communities(1), 0, 2);
		confirm();
		await(() -> !joined(2));
		assertEquals(1, App.data.getSwipeActiveCommunity().getId());
	}

	@Test
	public void aCodedCommunityJoinsWithItsCodeOnlyAndLeavingRemovesIt() {
		openMore();
		click(R.id.switch_event_container);
		// Group 1 holds communities not yet joined; id 3 needs a code, so the toggle opens
		// CommunityEnterCodeFragment instead of joining.
		toggle(communities(2), 1, 3);
		await(() -> added() instanceof CommunityEnterCodeFragment);
		View code = added().getView();
		((EditText) code.findViewById(R.id.community_enter_code_et)).setText("WRONG1");
		// A rejected code shows the toast and keeps the code screen open with 3 not joined.
		code.findViewById(R.id.community_enter_code_btn).performClick();
		await(() -> "Wrong code.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(added() instanceof CommunityEnterCodeFragment);
		assertFalse(joined(3));
		((EditText) code.findViewById(R.id.community_enter_code_et)).setText("circle42");
		code.findViewById(R.id.community_enter_code_btn).performClick();
		// The accepted code returns to the filter dialog with 3 joined; reopened, the list has
		// three joined events with id 3 third.
		await(() -> added() instanceof CommunityFilterDialogFragment && joined(3));
		main.onBackPressed();
		await(() -> added() == null);
		click(R.id.switch_event_container);
		assertEquals(3, communities(3).getChild(0, 2).getId());

		// Leaving the current event from its profile: confirmed, it is gone and Design Week is swiped instead.
		main.onBackPressed();
		await(() -> added() == null);
		clickCommunityRow();
		CommunitiesExpandableListAdapter profile = communities(1);
		// The leave is tapped only once App.data lists three user communities, so the code join
		// above has been loaded first.
		await(() -> App.data.getUserCommunities().size() == 3);
		// Leaving event 1, the current one, makes 2 the swiped community and the first in the
		// switch list.
		toggle(profile, 0, 1);
		confirm();
		await(() -> !joined(1));
		assertEquals(2, App.data.getSwipeActiveCommunity().getId());
		main.onBackPressed();
		await(() -> added() == null);
		click(R.id.switch_event_container);
		assertEquals(2, communities(2).getChild(0, 0).getId());
	}

	/**
	 * In the switch-event list, joining a recommended community (no code) keeps the swiped event; a second tap on it
	 * asks to leave, and leaving works with no event swiped in.
	 */
	@Test
	public void aJoinInTheEventListKeepsTheSwipedEventAndASecondTapLeaves() {
		openMore();
		click(R.id.switch_event_container);
		CommunitiesExpandableListAdapter adapter = communities(2);
		// Id 4 joins with one tap, with no code, and the swipe-enabled ids stay exactly [1].
		toggle(adapter, 1, 4);
		await(() -> joined(4));
		assertEquals(Collections.singletonList(1), App.data.getUserCommunities().getSwipeEnabledCommunitiesIds());

		// Tapping the current event's toggle here clears its swipe flag without a prompt, leaving
		// no swipe-enabled ids.
		toggle(adapter, 0, 1);
		assertTrue(App.data.getUserCommunities().getSwipeEnabledCommunitiesIds().isEmpty());
		// Kept to prove the next tap on 4 opens a new dialog, the leave prompt, rather than
		// leaving at once.
		Dialog before = ShadowDialog.getLatestDialog();
		toggle(adapter, 1, 4);
		assertTrue(ShadowDialog.getLatestDialog() != before);
		confirm();
		await(() -> !joined(4));
	}

	@Test
	public void theTutorialCardsSwipeAwayAndItClosesAfterTheLast() {
		openMore();
		click(R.id.fragment_more_tutorial_fl);
		// started(main) gives the intent the tutorial row started, and launch builds the activity
		// from it.
		TutorialActivity tutorial = launch(started(main));
		SwipeFlingAdapterView cards = tutorial.findViewById(R.id.activity_tutorial_sfav);
		// Two cards: skipping the first leaves one and the activity open; the interested button on
		// the last finishes it.
		settle(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2 && cards.getSelectedView() != null);
		cards.getSelectedView().findViewById(R.id.card_skip_button).performClick();
		settle(() -> cards.getAdapter().getCount() == 1 && cards.getSelectedView() != null);
		assertFalse(tutorial.isFinishing());
		cards.getSelectedView().findViewById(R.id.card_interested_button).performClick();
		settle(tutorial::isFinishing);
	}

	@Test
	public void aboutAndThePolicyRowsOpenTheirPages() {
		openMore();
		click(R.id.fragment_more_about_us_fl);
		await(() -> added() instanceof AboutFragment);
		// The body text comes from the translations set in openMore.
		assertEquals("About about us body", ((TextView) added().getView().findViewById(R.id.fragment_menu_profile_about_about_body_tv)).getText().toString());
		int[] rows = {R.id.privacy_policy_container, R.id.usage_policy_container, R.id.fragment_more_user_feedback_fl};
		String[] urls = {"https://eventapp.example/privacy-policy/", "https://eventapp.example/acceptable-use-policy/", "https://feedback.example/to/FORM_ID"};
		// Back closes the previous page before each row is tapped; the webview's last loaded URL
		// must equal urls at the same index.
		for (int i = 0; i < rows.length; i++) {
			main.onBackPressed();
			await(() -> added() == null);
			click(rows[i]);
			await(() -> added() instanceof TileButtonWebviewFragment);
			WebView page = added().getView().findViewById(R.id.early_webview);
			assertEquals(urls[i], Shadows.shadowOf(page).getLastLoadedUrl());
		}
	}

	@Test
	public void shareGoesToTheFacebookAppWhenInstalledElseToTheWebSharer() {
		openMore();
		click(R.id.fragment_more_shareapp_fl);
		// With no handler for text sharing, the tap falls back to ACTION_VIEW on the web sharer
		// with the app link.
		Intent web = started(main);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=https://eventapp.example", web.getDataString());

		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Registers that package for ACTION_SEND text/plain, so the same tap now sends the link as
		// EXTRA_TEXT straight to it.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, facebook);
		click(R.id.fragment_more_shareapp_fl);
		Intent app = started(main);
		assertEquals(Intent.ACTION_SEND, app.getAction());
		assertEquals("com.facebook.katana", app.getPackage());
		assertEquals("https://eventapp.example", app.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void signOutReturnsToTheLoginAndDeleteAccountRefusesTheSameLoginAfter() {
		openMore();
		click(R.id.fragment_more_sign_out_fl);
		confirm();
		// Sign-out is asserted with no wait: the user is gone and the launcher started right after
		// the confirm.
		assertFalse(App.getInstance().hasUser());
		assertEquals("com.zenredor.LauncherMainActivity", started(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
		close();

		openMore();
		click(R.id.fragment_more_delete_button);
		confirm();
		// Deletion, unlike sign-out, is awaited before the user is found gone.
		await(() -> !App.getInstance().hasUser());
		assertEquals("Edit profile delete completed", ShadowToast.getTextOfLatestToast());
		assertEquals("com.zenredor.LauncherMainActivity", started(main).getComponent().getClassName());

		// The same email is no longer known to the login.
		Properties.getInstance().readSettingsfromXML(RuntimeEnvironment.getApplication());
		NewLoginWelcomeActivity welcome = launch(new Intent(RuntimeEnvironment.getApplication(), NewLoginWelcomeActivity.class));
		welcome.findViewById(R.id.login_button).performClick();
		Intent emailIntent = started(welcome);
		assertNotNull(emailIntent);
		NewLoginEmailActivity email = launch(emailIntent);
		((EditText) email.findViewById(R.id.email_edit)).setText("ana@example.com");
		email.findViewById(R.id.toolbar_login_button).performClick();
		// The deleted email is refused: the error shows the translation's loginEmailContainerError
		// and no next screen starts.
		await(() -> email.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);
		assertEquals(App.data.getTranslation().loginEmailContainerError, ((TextView) email.findViewById(R.id.error_text)).getText().toString());
		assertTrue(started(email) == null);
	}
}
