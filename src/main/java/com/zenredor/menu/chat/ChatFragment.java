/*
 * Shows one conversation and lets the user send messages into it. initResources relies on chatItem
 * having been decoded from JSON by retrieveData; it builds the ChatAdapter from that item's thing
 * id, shows the interest panel when the item names an interested user, and starts loading
 * messages. Loaded messages are stored in App.data under the thing id and the adapter is told to
 * redraw, and a successful send reloads the whole conversation. Swipe answers and failed swipe
 * calls arrive on the event bus and update the interest panel, and both a load and an answer
 * broadcast UPDATE_CHAT_LIST so the conversation list refreshes.
 */
package com.zenredor.menu.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.SwipeAnsweredEvent;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.networking.SwipesEndpoint;
import com.zenredor.ui.ChatInterestedInYourPanel;
import com.zenredor.util.Constants;
import com.zenredor.util.FontContainer;
import com.zenredor.util.adapters.ChatAdapter;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.ChatItem;
import com.zenredor.util.retrofit.models.ChatMessage;
import com.zenredor.util.retrofit.models.MessageReturn;
import com.zenredor.util.retrofit.postmodels.PostChatMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One conversation, opened by MainFragmentActivity.showChatDialog: the messages (ChatAdapter, from
 * App.data, then loaded), a field to send a new one, and the panel to skip or connect while the
 * other user is interested in you.
 */
public class ChatFragment extends BaseFragmentNew {

	public static final String TAG = ChatFragment.class.getName();
	/**
	 * Argument key under which the ChatItem is passed as a Gson JSON string.
	 */
	public static final String ARGS_CHAT_ITEM = "ARGS_CHAT_ITEM";

	private ChatItem chatItem;
	private ChatAdapter adapter;
	private ListView messagesLv;
	private EditText messageEt;
	private TextView sendBtn;
	private ChatInterestedInYourPanel interestedPanel;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_chat;
	}

	@Override
	protected void retrieveData(Bundle b) {
		super.retrieveData(b);
		// The argument must hold that JSON string, because Gson returns null for a null string and
		// every later step reads chatItem.
		chatItem = new Gson().fromJson(b.getString(ARGS_CHAT_ITEM), ChatItem.class);
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		messagesLv = (ListView) view.findViewById(R.id.chat_messages_lv);
		messageEt = (EditText) view.findViewById(R.id.chat_message_et);
		sendBtn = (TextView) view.findViewById(R.id.chat_send_btn);
		interestedPanel = (ChatInterestedInYourPanel) view.findViewById(R.id.chat_interested_panel);
		FontContainer.setFont(App.latoRegular, messageEt);
		FontContainer.setFont(App.latoBold, sendBtn);

		// The adapter gets the same thing id that loadMessages uses as the key for storing
		// messages in App.data.
		adapter = new ChatAdapter(getContext(), chatItem.getThingId());
		messagesLv.setAdapter(adapter);
		// The panel is only made visible when an interested user is present; otherwise its layout
		// visibility is left as it is.
		if (chatItem.getInterestedUser() != null) {
			interestedPanel.setUser(chatItem.getInterestedUser());
			interestedPanel.setVisibility(View.VISIBLE);
		}
		sendBtn.setOnClickListener(v -> sendMessage());
		loadMessages();
	}

	private void loadMessages() {
		RetrofitApi.getInstance().getApiInterface().getChatMessages(chatItem.getThingId()).enqueue(new Callback<BaseArrayModel<ChatMessage>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<ChatMessage>> call, Response<BaseArrayModel<ChatMessage>> response) {
				// A failed or bodiless reply keeps the messages already shown, and onFailure does
				// the same.
				if (!response.isSuccessful() || response.body() == null)
					return;
				App.data.setChatMessages(chatItem.getThingId(), response.body().data);
				adapter.notifyDataSetChanged();
				// Jumps to the last row so the end of the conversation is in view after each load.
				messagesLv.setSelection(adapter.getCount() - 1);
				// Loading read the conversation: the list drops its unread count.
				updateChatList();
			}

			@Override
			public void onFailure(Call<BaseArrayModel<ChatMessage>> call, Throwable t) {
			}
		});
	}

	/** An empty message is not sent. A failed send keeps the text for another try. */
	private void sendMessage() {
		// Because of trim, a message of only spaces counts as empty, and the trimmed text is what
		// gets sent.
		String text = messageEt.getText().toString().trim();
		if (text.isEmpty())
			return;
		// The button stays disabled while the request runs so one tap sends one message, and both
		// callbacks enable it again.
		sendBtn.setEnabled(false);
		RetrofitApi.getInstance().getApiInterface().postChatMessagesCall(chatItem.getThingId(), new PostChatMessage(chatItem.getThingId(), text))
				.enqueue(new Callback<BaseModel<MessageReturn>>() {
					@Override
					public void onResponse(Call<BaseModel<MessageReturn>> call, Response<BaseModel<MessageReturn>> response) {
						sendBtn.setEnabled(true);
						if (!response.isSuccessful())
							return;
						// Only a successful send clears the field, and the reload then shows the
						// new message as the server returns it.
						messageEt.setText("");
						loadMessages();
					}

					@Override
					public void onFailure(Call<BaseModel<MessageReturn>> call, Throwable t) {
						sendBtn.setEnabled(true);
					}
				});
	}

	private void updateChatList() {
		// This is a local broadcast, so only receivers inside this app, such as
		// ChatListFragment's, reload their list.
		LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent(Constants.UPDATE_CHAT_LIST));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSwipeAnswered(SwipeAnsweredEvent event) {
		// Answers for other conversations are ignored.
		if (event.getThingId() != chatItem.getThingId())
			return;
		// Only an answer of exactly "yes" counts as connected; a null answer or any other value
		// shows the panel as skipped.
		if (event.getAnswer() != null && "yes".equals(event.getAnswer().getAnswer()))
			interestedPanel.showConnected();
		else
			interestedPanel.showSkipped();
		updateChatList();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onApiCallFailed(ApiCallFailedEvent event) {
		// The tag alone decides, so a failed swipes call is shown on this panel without checking
		// which conversation it belonged to.
		if (SwipesEndpoint.TAG.equals(event.getTag()))
			interestedPanel.showCallFailed();
	}
}
