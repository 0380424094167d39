/*
 * Shows chat conversations in a RecyclerView: each row is inflated from list_item_chat_list and
 * bound through ViewHolder. onBindViewHolder fills the name, last-message time, preview, unread
 * count and avatar from the ChatItem at that index. Rows with unread messages get the global color
 * and bold font, and the others get dark text and the regular font. Row taps reach the listener as
 * the bound index, and setChatItems swaps the list without notifying the view, so the caller has
 * to request a refresh.
 */
package com.zenredor.menu.chat.list;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.NewDateUtils;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.ChatItem;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {

	/**
	 * Holds the caller's list itself rather than a copy, so outside changes to it show up on the
	 * next bind.
	 */
	private ArrayList<ChatItem>    chatItems                = new ArrayList<>();
	private OnChatItemListListener onChatItemListListener;

	public ChatListAdapter(ArrayList<ChatItem> chatItems, OnChatItemListListener listener) {
		this.chatItems = chatItems;
		this.onChatItemListListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_list, parent, false);
		return new ViewHolder(root);
	}

	@Override
	public int getItemCount() {
		return chatItems.size();
	}

	public ChatItem getItem(int i) {
		return chatItems.get(i);
	}


	@Override
	public void onBindViewHolder(final ViewHolder holder, final int index) {
		ChatItem chatItem = chatItems.get(index);

		holder.listItemChatListNameTv.setText(chatItem.getName());
		// The date is hidden when the last message is null or empty; the two emptiness checks give
		// the same result.
		if (chatItem.getLastMessage() == null || chatItem.getLastMessage().equalsIgnoreCase("")
				|| chatItem.getLastMessage().length() == 0) {
			holder.listItemChatListDateTv.setVisibility(View.GONE);
		} else {
			holder.listItemChatListDateTv.setVisibility(View.VISIBLE);
			// The stored date is in seconds, so it is multiplied by 1000L to get milliseconds for
			// isToday: 90 becomes 90000. The long factor keeps large values from overflowing int.
			holder.listItemChatListDateTv.setText(
					NewDateUtils.getInstance().formatChatTime(
							chatItem.getLastMessageDate().intValue(),
							DateUtils.isToday(chatItem.getLastMessageDate().intValue() * 1000L)));
		}

		// These views are made visible and tinted on every bind because holders are reused; the
		// unread check below hides them again when there is nothing new.
		holder.listItemChatListCountTv.setVisibility(View.VISIBLE);
		holder.listItemChatListNewMessageIndicatorIv.setVisibility(View.VISIBLE);

		UIUtils.setDrawableGlobalTint(holder.listItemChatListNewMessageIndicatorIv);
		UIUtils.setBackgroundDrawableGlobalTint(holder.listItemChatListCountTv);

		holder.listItemChatListCountTv.setText(String.valueOf(chatItem.getNewMessagesCount()));

		// An empty but non-null message still shows the preview view with no text, while the date
		// stays hidden.
		if (chatItem.getLastMessage() != null) {
			holder.listItemChatListPeekTv.setVisibility(View.VISIBLE);
			holder.listItemChatListPeekTv.setText(chatItem.getLastMessage());
		}
		else holder.listItemChatListPeekTv.setVisibility(View.GONE);

		// Both branches set color and font, so a reused row does not keep the previous item's
		// styling.
		if (chatItem.getNewMessagesCount() > 0) {
			holder.listItemChatListCountTv.setVisibility(View.VISIBLE);
			holder.listItemChatListNewMessageIndicatorIv.setVisibility(View.VISIBLE);
			holder.listItemChatListNameTv.setTextColor(Properties.getInstance().getGlobalColor());
			FontContainer.setFont(App.latoBold, holder.listItemChatListNameTv);
		} else {
			holder.listItemChatListCountTv.setVisibility(View.GONE);
			holder.listItemChatListNewMessageIndicatorIv.setVisibility(View.GONE);
			holder.listItemChatListNameTv.setTextColor(holder.listItemChatListNameTv.getContext().getResources().getColor(R.color.text_dark));
			FontContainer.setFont(App.latoRegular, holder.listItemChatListNameTv);
		}
		// A new listener replaces the old one on each bind and reports the index captured at bind
		// time.
		holder.listItemChatListFl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onChatItemListListener.onChatItemPressed(index);
			}
		});

		// Each bind loads into the avatar view: a medium rounded image from the URL, or a dark
		// circle when the URL is null or empty.
		if (!TextUtils.isEmpty(chatItem.getPictureUrl()))
			App.loadImage(holder.listItemChatListNnetworkIv, chatItem.getPictureUrl(), App.IMAGE_SIZE.MEDIUM, App.IMAGE_TRANSFORM_TYPE.ROUND_CORNERS, true);
		else
			App.loadImage(holder.listItemChatListNnetworkIv, R.drawable.shape_dark_circle, App.IMAGE_TRANSFORM_TYPE.NONE, true);

	}

	public void setChatItems(ArrayList<ChatItem> chatItems) { this.chatItems = chatItems; }

	public interface OnChatItemListListener {
		void onChatItemPressed(int position);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		@Bind (R.id.list_item_chat_list_nnetwork_iv)
		public ImageView       listItemChatListNnetworkIv;
		@Bind (R.id.list_item_chat_list_new_message_indicator_iv)
		public ImageView       listItemChatListNewMessageIndicatorIv;
		@Bind (R.id.list_item_chat_list_name_tv)
		public TextView        listItemChatListNameTv;
		@Bind (R.id.list_item_chat_list_jobtitle_tv)
		public TextView        listItemChatListJobtitleTv;
		@Bind (R.id.list_item_chat_list_peek_tv)
		public TextView        listItemChatListPeekTv;
		@Bind (R.id.list_item_chat_list_date_tv)
		public TextView        listItemChatListDateTv;
		@Bind (R.id.list_item_chat_list_count_tv)
		public TextView        listItemChatListCountTv;
		@Bind (R.id.list_item_chat_list_right_items_ll)
		public LinearLayout    listItemChatListRightItemsLl;
		@Bind(R.id.list_item_chat_list_fl)
		public FrameLayout listItemChatListFl;

		public ViewHolder(View itemView) {
			super(itemView);
			// Binding in the constructor fills every field before onBindViewHolder first reads
			// them.
			ButterKnife.bind(this, itemView);
		}
	}
}
