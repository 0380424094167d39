package com.zenredor.menu.chat.list;

import android.view.View;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;

/**
 * Tab 1 of the main screen: the conversations. Early form: the chat issue fills in the list.
 */
public class ChatListFragment extends BaseFragmentNew {

	private static ChatListFragment instance;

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
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		((TextView) view.findViewById(R.id.chat_list_title)).setText("Chats");
	}
}
