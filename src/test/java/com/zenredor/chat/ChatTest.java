/*
 * Tests the chat tab of the main screen, signed in as users of the backend with its translations.
 * open builds the main screen for one user, openChatList switches to tab 1 and waits until the
 * rows show exactly the expected names, and openChat taps a row and waits for the chat fragment in
 * the main container. messages reads each message through the list's adapter and marks its side.
 * The tests check message order, read counts, copying, trimming, what the other user sees, the
 * interested-in-you panel's answers as recorded by the backend, and that empty or refused messages
 * change nothing.
 */
package com.zenredor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.menu.chat.ChatFragment;
import com.zenredor.menu.chat.list.ChatListFragment;
import com.zenredor.util.model.Translation;
import com.zenredor.util.retrofit.models.ChatItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ChatRoutes;
import backend.Store;
import backend.SwipeRoutes;

/** The conversation list (tab 1), a chat with a match, sending, and the interested-in-you panel. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

	/**
	 * Only the latest main screen; open closes the previous one, so a test that switches users
	 * keeps one activity alive.
	 */
	private ActivityController<MainFragmentActivity> controller;

	/** The tab is a singleton: drop one that an earlier test's main screen still holds. */
	private static void freshChatList() throws Exception {
		reset(ChatListFragment.class, "instance");
	}

	/**
	 * Order matters: the old screen is closed and the tab singleton dropped before the new
	 * activity is built, and the user, container 1 and the backend's translations are set first so
	 * the screen built next reads them.
	 */
	private MainFragmentActivity open(int userId) throws Exception {
		close();
		freshChatList();
		Gson gson = new Gson();
		signIn(userId, 1);
		App.data.setTranslation(gson.fromJson(Store.get().translations, Translation.class));
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		return controller.get();
	}

	@After
	public void close() {
		// Null when no screen was opened, and already destroyed when open closed it before @After
		// runs this again.
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	/** The tab once it shows these people's conversations (the cached list of an earlier user may show first). */
	private static RecyclerView openChatList(MainFragmentActivity activity, String... names) {
		activity.findViewById(R.id.menu_tab_1).performClick();
		RecyclerView list = ChatListFragment.getInstance().getView().findViewById(R.id.chat_list_rv);
		// The row count alone is not enough: user 1's list (Ben Ortiz, Cleo Ng) and user 2's (Ana
		// Weber, Cleo Ng) both have two rows, so the visible names must match as well.
		await(() -> {
			List<String> shown = new ArrayList<>();
			for (int i = 0; i < list.getChildCount(); i++)
				shown.add(text(list.getChildAt(i), R.id.list_item_chat_list_name_tv));
			return list.getAdapter().getItemCount() == names.length && shown.equals(Arrays.asList(names));
		});
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ChatFragment openChat(MainFragmentActivity activity, View row) {
		row.findViewById(R.id.list_item_chat_list_fl).performClick();
		// The fragment is added on the main looper after the click, so this waits until the
		// container holds a ChatFragment whose view exists.
		await(() -> chat(activity) != null && chat(activity).getView() != null);
		return chat(activity);
	}

	/**
	 * Null when the main container holds no fragment or one of another type.
	 */
	private static ChatFragment chat(MainFragmentActivity activity) {
		Fragment f = added(activity);
		return f instanceof ChatFragment ? (ChatFragment) f : null;
	}

	/** Each message as shown: "> text" on the right (mine), "< text" on the left. */
	private static List<String> messages(ChatFragment chat) {
		ListView lv = chat.getView().findViewById(R.id.chat_messages_lv);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Rows come from the adapter with no recycled view, not from the ListView's children,
			// so messages outside the visible area are counted too.
			View row = lv.getAdapter().getView(i, null, lv);
			// A row counts as mine when its right-hand frame is visible; otherwise the left text
			// is read.
			boolean mine = row.findViewById(R.id.list_item_chat_message_right_fl).getVisibility() == View.VISIBLE;
			shown.add((mine ? "> " : "< ") + text(row, mine ? R.id.list_item_chat_message_right_message_tv : R.id.list_item_chat_message_left_message_tv));
		}
		return shown;
	}

	private static void send(ChatFragment chat, String text) {
		((EditText) chat.getView().findViewById(R.id.chat_message_et)).setText(text);
		chat.getView().findViewById(R.id.chat_send_btn).performClick();
	}

	@Test
	public void listsConversationsShowsMessagesInOrderAndSendsToTheOtherUser() throws Exception {
		MainFragmentActivity activity = open(1);
		RecyclerView list = openChatList(activity, "Ben Ortiz", "Cleo Ng");
		View ben = list.getChildAt(0);
		assertEquals("Around 10 am works for me.", text(ben, R.id.list_item_chat_list_peek_tv));
		// One message from Ben is still unread before the chat opens.
		assertEquals("1", text(ben, R.id.list_item_chat_list_count_tv));

		ChatFragment chat = openChat(activity, ben);
		await(() -> messages(chat).size() == 3);
		assertEquals(Arrays.asList("> Hi Ben, shall we meet at the expo?", "< Sure, how about stand 12?", "< Around 10 am works for me."), messages(chat));
		// Read: the list, refreshed by UPDATE_CHAT_LIST, no longer counts Ben's message as new.
		RecyclerView rows = list;
		await(() -> rows.getChildAt(0).findViewById(R.id.list_item_chat_list_count_tv).getVisibility() == View.GONE);

		ListView lv = chat.getView().findViewById(R.id.chat_messages_lv);
		// Tapping the second message (Cleo's "stand 12" reply from Ben) copies its text and shows
		// a toast.
		lv.getAdapter().getView(1, null, lv).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Sure, how about stand 12?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

		// The padded text must arrive trimmed, and the input must be emptied afterwards.
		send(chat, "  See you there!  ");
		await(() -> messages(chat).size() == 4);
		assertEquals("> See you there!", messages(chat).get(3));
		assertEquals("", ((EditText) chat.getView().findViewById(R.id.chat_message_et)).getText().toString());
		// The cached conversation list entry under key 2 takes the sent text as its last message.
		await(() -> "See you there!".equals(App.data.getChatList().get(2L).getLastMessage()));

		// Ben sees it: Ana's conversation with one unread message, then the message on his left.
		activity = open(2);
		list = openChatList(activity, "Ana Weber", "Cleo Ng");
		View ana = list.getChildAt(0);
		assertEquals("See you there!", text(ana, R.id.list_item_chat_list_peek_tv));
		assertEquals("1", text(ana, R.id.list_item_chat_list_count_tv));
		ChatFragment bens = openChat(activity, ana);
		await(() -> messages(bens).size() == 4);
		assertEquals("< See you there!", messages(bens).get(3));
	}

	/**
	 * Opens user 1's chat with Cleo (row 1), presses the given panel button, checks the status
	 * text it shows, and checks the answer the backend recorded for SwipeRoutes.answer("1", 1, 3).
	 */
	private void answerInterestedPanel(int button, String status, String recorded) throws Exception {
		MainFragmentActivity activity = open(1);
		ChatFragment chat = openChat(activity, openChatList(activity, "Ben Ortiz", "Cleo Ng").getChildAt(1));
		ViewGroup panel = chat.getView().findViewById(R.id.chat_interested_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Chat interested title Cleo", text(panel, R.id.connect_title));
		panel.findViewById(button).performClick();
		await(() -> panel.findViewById(R.id.status_text).getVisibility() == View.VISIBLE);
		assertEquals(status, text(panel, R.id.status_text));
		assertEquals(recorded, SwipeRoutes.answer("1", 1, 3));
		// Answered: the conversation no longer offers the panel.
		await(() -> App.data.getChatList().get(3L).getInterestedUser() == null);
	}

	@Test
	public void interestedInYouPanelSkipIsRecorded() throws Exception {
		answerInterestedPanel(R.id.button_skip, "Connection status skipped", "no");
	}

	@Test
	public void interestedInYouPanelHandshakeIsRecorded() throws Exception {
		answerInterestedPanel(R.id.button_handshake, "Connection status connected", "yes");
	}

	@Test
	public void emptyMessageIsNotSent() throws Exception {
		MainFragmentActivity activity = open(1);
		ChatFragment chat = openChat(activity, openChatList(activity, "Ben Ortiz", "Cleo Ng").getChildAt(0));
		await(() -> messages(chat).size() == 3);
		send(chat, "   ");
		// A condition that always holds just runs the main looper until idle once, letting
		// anything the click posted run.
		await(() -> true);
		// The backend still holds the same three messages between users 1 and 2.
		assertEquals(3, ChatRoutes.messages(1, 2).size());
		assertEquals(3, messages(chat).size());
		// The button stays enabled, so a blank message does not leave it stuck.
		assertTrue(chat.getView().findViewById(R.id.chat_send_btn).isEnabled());
	}

	@Test
	public void failedSendKeepsTheTextAndShowsWhy() throws Exception {
		MainFragmentActivity activity = open(1);
		// A chat item for thingId 4, opened directly with showChatDialog rather than from the
		// list.
		ChatItem dev = new Gson().fromJson("{\"thingId\":4,\"name\":\"Dev Patel\"}", ChatItem.class);
		activity.showChatDialog(dev, false);
		await(() -> chat(activity) != null && chat(activity).getView() != null);
		ChatFragment chat = chat(activity);
		// Opening this chat shows one toast first; waiting for it makes the refusal's toast the
		// second.
		await(() -> ShadowToast.shownToastCount() == 1);
		send(chat, "Hello Dev");
		// The refusal's toast comes from the call's thread, before its callback enables the button again.
		await(() -> ShadowToast.shownToastCount() == 2 && chat.getView().findViewById(R.id.chat_send_btn).isEnabled());
		assertEquals("You can only chat with your matches", ShadowToast.getTextOfLatestToast());
		assertEquals("Hello Dev", ((EditText) chat.getView().findViewById(R.id.chat_message_et)).getText().toString());
		// Null: the backend keeps no conversation between users 1 and 4.
		assertNull(ChatRoutes.messages(1, 4));
		assertEquals(0, messages(chat).size());
	}
}
