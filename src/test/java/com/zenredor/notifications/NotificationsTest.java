/*
 * Exercises notifications in two ways: the in-app tab, and a push sent as the broadcast the push
 * service delivers. The tab tests check the list contents, the unread dot, and each tap marking an
 * item read on the server through `NotificationRoutes`. Those tests also check which fragment the
 * tap adds. The push tests post a notification through `push`, take the intent its tap carries,
 * and launch it through the deep-link handler. They follow each started screen until the main
 * screen shows the named profile, chat, or chats tab. They also cover invalid pushes and a session
 * ended while the main screen starts.
 */
package com.zenredor.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.DeeplinkingHandlerActivity;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.GripLoginPassActivity;
import com.zenredor.fragments.NotificationsListFragment;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.fragments.SessionDetailsFragment;
import com.zenredor.menu.chat.ChatFragment;
import com.zenredor.menu.meetings.MeetingFrament;
import com.zenredor.profile.ThingPopupFragment;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import backend.NotificationRoutes;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The notifications tab and its read state, a push as the system delivers it, and tapping the notification it posts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTest {
	/**
	 * Loads translations and waits for one of them to arrive before signing in, as user 1 in the
	 * call below.
	 */
	private static void signIn(int userId) {
		FileDownloadingEndpoint.downloadTranslations();
		await(() -> App.data.getTranslation().moreQRCodeText != null);
		signIn(userId, 1);
	}

	/** Delivers a Parse push the way the push service hands it to the app; returns the posted notification's tap. */
	private static Intent push(int id, String data) {
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast is limited to the app's own package and carries the push body as the data
		// extra.
		app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("com.parse.Data", data));
		await(() -> true);
		// The caller names the notification id; in these tests a chat from user 2 is posted as 2
		// and one from user 4 as 4, while match and typeless pushes use 1002.
		android.app.Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		// Reads the intent stored in the notification's pending intent, which is what a tap would
		// send.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(DeeplinkingHandlerActivity.class.getName(), tap.getComponent().getClassName());
		return tap;
	}

	@Test
	public void notificationsTabListsTheUsersNotificationsMarksThemReadAndOpensASession() {
		MainFragmentActivity activity = logIn("ana@example.com", "secret1", true);
		RecyclerView list = NotificationsListFragment.getInstance().getView().findViewById(R.id.recycler);
		// Ana starts with three notifications in her list.
		await(() -> list.getChildCount() == 3);
		View unread = activity.findViewById(R.id.menu_notifications_indicator);
		// The unread dot shows before the tab is opened.
		assertEquals(View.VISIBLE, unread.getVisibility());
		activity.findViewById(R.id.menu_tab_3).performClick();
		assertEquals("Opening keynote starts soon", ((TextView) list.getChildAt(0).findViewById(R.id.notification_text)).getText().toString());
		// Seen, they are read: the dot stays off when the list is pulled again.
		assertEquals(View.GONE, unread.getVisibility());
		NotificationsListFragment.getInstance().onRefresh();
		awaitCalls();
		assertEquals(View.GONE, unread.getVisibility());

		// A tap marks a notification read on the server, a broadcast or not.
		list.getChildAt(1).performClick();
		// Polls the server's stored list for user "1" until the tapped item's `actionFlag` turns
		// true.
		await(() -> NotificationRoutes.of("1").get(1).getAsJsonObject().get("actionFlag").getAsBoolean());
		list.getChildAt(0).performClick();
		await(() -> NotificationRoutes.of("1").get(0).getAsJsonObject().get("actionFlag").getAsBoolean());
		Fragment shown = added(activity);
		assertTrue(shown instanceof SessionDetailsFragment);
		assertEquals("s1", shown.getArguments().getString("ARGS_SESSION_ID"));
	}

	@Test
	public void aMeetingRequestAYesAndAMessageFromBenShowInAnasTabAndOpenWhatTheyName() throws Exception {
		// Issues a token for user 2 so the calls below are made as Ben.
		String ben = Store.get().issueToken(2);
		// Each call is a POST as Ben that must answer 200: a meeting request to Ana (recipient 1),
		// a yes to her thing, and a chat message. All three happen before Ana logs in.
		for (String[] call : new String[][] {{"/1/meetings", "{\"recipientId\":1,\"dateStart\":1907919000,\"dateEnd\":1907920800,\"locationId\":2}"},
				{"/1/containers/1/things/1/answer", "answer=yes"}, {"/1/chats/1/messages", "{\"message\":\"See you at the stand\"}"}})
			assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + call[0]).header("X-Authorization", ben)
					.post(RequestBody.create(MediaType.parse("application/json"), call[1])).build()).execute().code());
		MainFragmentActivity activity = logIn("ana@example.com", "secret1", true);
		RecyclerView list = NotificationsListFragment.getInstance().getView().findViewById(R.id.recycler);
		// Newest first, above the three Ana had: the message, the yes, the request.
		String[] shown = {"Ben Ortiz: See you at the stand", "Ben Ortiz is interested in you", "Ben Ortiz asked you to meet"};
		// The adapter holds 6 items, Ana's 3 plus Ben's 3. At least 3 rows must be laid out, and
		// the first must already be the message, which proves the newest-first order.
		await(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() >= 3
				&& shown[0].equals(((TextView) list.getChildAt(0).findViewById(R.id.notification_text)).getText().toString()));
		for (int i = 1; i < 3; i++)
			assertEquals(shown[i], ((TextView) list.getChildAt(i).findViewById(R.id.notification_text)).getText().toString());

		// Row 2 is the meeting request, and its tap opens the meeting fragment for meeting "4".
		list.getChildAt(2).performClick();
		await(() -> added(activity) instanceof MeetingFrament && "Ben Ortiz".equals(((TextView) added(activity).getView().findViewById(R.id.meeting_title)).getText().toString()));
		assertEquals("4", added(activity).getArguments().getString("ARGS_MEETING_ID"));
		// Row 1, the yes, opens the popup for user 2, and row 0, the message, opens the chat
		// titled with Ben's name.
		list.getChildAt(1).performClick();
		await(() -> added(activity) instanceof ThingPopupFragment);
		assertEquals(2L, added(activity).getArguments().getLong("USER_ID"));
		list.getChildAt(0).performClick();
		await(() -> added(activity) instanceof ChatFragment);
		assertEquals("Ben Ortiz", added(activity).getArguments().getString(BaseFragmentNew.ARGS_TOP_TOOLBAR_TEXT));
		// Each tap marked its own notification read.
		await(() -> NotificationRoutes.of("1").asList().subList(0, 3).stream().allMatch(n -> n.getAsJsonObject().get("actionFlag").getAsBoolean()));
	}

	@Test
	public void tappedMatchAndChatNotificationsOpenTheProfileAndTheConversation() {
		logIn("ana@example.com", "secret1", true);
		// A match opens the main screen for a person among the loaded cards.
		await(() -> App.data.getFindList().getById(2L) != null);
		Intent match = push(1002, "{\"alert\":\"You have a new match\",\"extra\":{\"type\":\"match\",\"matcher_frontend_user_id\":2}}");
		// The tap launches the deep-link handler, which starts the main screen, which then adds
		// the profile popup.
		MainFragmentActivity profile = launch(started(launch(match)));
		await(() -> added(profile) instanceof ThingPopupFragment);
		assertEquals(2L, added(profile).getArguments().getLong("USER_ID"));

		// A chat goes on through the login screen, which finds the user signed in.
		Intent chat = push(2, "{\"alert\":\"Ben Ortiz: see you at the stand\",\"extra\":{\"type\":\"chat\",\"from_user_id\":2,\"unread_count\":1}}");
		// A chat tap passes through one more screen: handler, then login screen, then main screen.
		MainFragmentActivity conversation = launch(started(launch(started(launch(chat)))));
		await(() -> added(conversation) instanceof ChatFragment);
		assertEquals("Ben Ortiz", added(conversation).getArguments().getString(BaseFragmentNew.ARGS_TOP_TOOLBAR_TEXT));
	}

	/** Ana has no conversation with Dev: his chat opens the new main screen on its chats tab (an older one is open). */
	@Test
	public void aTappedChatFromSomeoneWithoutAConversationOpensTheChatsTab() {
		logIn("ana@example.com", "secret1", true);
		Intent chat = push(4, "{\"alert\":\"Dev Patel: hello\",\"extra\":{\"type\":\"chat\",\"from_user_id\":4,\"unread_count\":1}}");
		MainFragmentActivity main = launch(started(launch(started(launch(chat)))));
		// Page 1 of the main view pager is the chats tab, and no fragment is added on top of it.
		await(() -> ((ViewPager) main.findViewById(R.id.menu_view_pager)).getCurrentItem() == 1);
		assertNull(added(main));
	}

	@Test
	public void chatPushPostsANotificationAndRefreshesTheChatList() {
		// An array so the anonymous receiver can set the flag.
		boolean[] refreshed = {false};
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshed[0] = true;
			}
		}, new IntentFilter("UPDATE_CHAT_LIST"));
		Intent tap = push(2, "{\"alert\":\"Ben Ortiz: see you at the stand\",\"extra\":{\"type\":\"chat\",\"from_user_id\":2,\"unread_count\":1}}");
		// The tap carries deep-link type 1001 for a chat and the sender's id, 2, as `BUNDLE_ID`.
		assertEquals(1001, tap.getIntExtra("BUNDLE_DEEPLINK_TYPE", -1));
		assertEquals(2L, tap.getLongExtra("BUNDLE_ID", -1));
		// The chat list refresh broadcast has already been received by the time `push` returns.
		assertTrue(refreshed[0]);
	}

	/** A push whose data is no JSON posts nothing; one whose extra names no type posts the default notification. */
	@Test
	public void aPushOfNoJsonPostsNothingAndOneWithoutATypeTheDefault() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("com.parse.Data", "not json"));
		await(() -> true);
		// A body that isn't JSON leaves the notification manager with no notifications at all.
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		// An empty extra still posts a notification, id 1002, whose tap carries the default type
		// 1000.
		assertEquals(1000, push(1002, "{\"alert\":\"Hello\",\"extra\":{}}").getIntExtra("BUNDLE_DEEPLINK_TYPE", -1));
	}

	@Test
	public void matchNotificationOpensTheMainScreenWhenSignedInAndTheLoginOtherwise() throws Exception {
		Intent tap = push(1002, "{\"alert\":\"You have a new match\",\"extra\":{\"type\":\"match\",\"matcher_frontend_user_id\":2}}");
		// Each launch gets a fresh copy of the tap intent. With no one signed in, the handler
		// sends the match on to the login screen, keeping the user id.
		Intent next = started(launch(new Intent(tap)));
		assertEquals(GripLoginPassActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2L, next.getLongExtra("BUNDLE_ID", -1));

		signIn(1);
		// User 2 is added to Ana's matches before the second launch, which now goes to the main
		// screen with type 1002.
		App.data.getUserMatches().add(new Gson().fromJson("{\"id\":2}", User.class));
		next = started(launch(new Intent(tap)));
		assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1002, next.getIntExtra("BUNDLE_DEEPLINK_TYPE", -1));
		assertEquals(2L, next.getLongExtra("BUNDLE_ID", -1));

		// The server has ended the session, and a call is refused while the main screen starts: the profile opens, then the login.
		endSessions();
		// Only `create` runs here. A call made before `start` and `resume` is refused, and that
		// signs the user out first.
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class, next).create();
		RetrofitApi.getInstance().getApiInterface().getContainerJoined(1).execute();
		assertFalse(App.getInstance().hasUser());
		main.start().resume();
		// The profile popup is still added after `resume`, and only then is the launcher started
		// and the main screen finishing.
		assertTrue(added(main.get()) instanceof ThingPopupFragment);
		Intent launcher = awaitStarted(main.get());
		assertEquals("com.zenredor.LauncherMainActivity", launcher.getComponent().getClassName());
		assertTrue(main.get().isFinishing());
		// Lets the calls still running answer before the test ends.
		awaitCalls();
	}
}
