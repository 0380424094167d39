package com.zenredor.menu.chat.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.util.Constants;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.ChatItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tab 1 of the main screen: the user's conversations, loaded when the tab resumes and again on the
 * local broadcast UPDATE_CHAT_LIST (a chat push, or a conversation read or answered) or when the
 * main screen looks for a conversation it lacks. A tap opens the chat.
 */
public class ChatListFragment extends BaseFragmentNew implements ChatListAdapter.OnChatItemListListener {

	private static ChatListFragment instance;

	private final ArrayList<ChatItem> chatItems = new ArrayList<>();
	private ChatListAdapter adapter;

	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadChatList(null);
		}
	};

	public static ChatListFragment getInstance() {
		if (instance == null)
			instance = new ChatListFragment();
		return instance;
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_chat_list;
	}

	@Override
	public void setFragment() {
		loadChatList(null);
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.chat_list_title)).setText("Chats");
		RecyclerView list = (RecyclerView) view.findViewById(R.id.chat_list_rv);
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new ChatListAdapter(chatItems, this);
		list.setAdapter(adapter);
		showChatItems();
		LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(updateReceiver, new IntentFilter(Constants.UPDATE_CHAT_LIST));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(updateReceiver);
	}

	/**
	 * Loads the conversations into App.data and the tab, then runs done (if any) whatever the answer.
	 * A failed load keeps the conversations shown (the interceptors say why).
	 */
	public static void loadChatList(final Runnable done) {
		RetrofitApi.getInstance().getApiInterface().getChatList().enqueue(new Callback<BaseArrayModel<ChatItem>>() {
			@Override
			public void onResponse(Call<BaseArrayModel<ChatItem>> call, Response<BaseArrayModel<ChatItem>> response) {
				if (response.isSuccessful() && response.body() != null) {
					App.data.getChatList().clear();
					for (ChatItem item : response.body().data)
						App.data.getChatList().put((long) item.getThingId(), item);
					if (instance != null)
						instance.showChatItems();
				}
				if (done != null)
					done.run();
			}

			@Override
			public void onFailure(Call<BaseArrayModel<ChatItem>> call, Throwable t) {
				if (done != null)
					done.run();
			}
		});
	}

	private void showChatItems() {
		chatItems.clear();
		chatItems.addAll(App.data.getChatList().values());
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onChatItemPressed(int position) {
		getMainFragmentActivity().showChatDialog(adapter.getItem(position), false);
	}
}
