/*
 * Generated binder for one chat-list row. bind looks up nine views under the source, casts each to
 * its field's type and stores it in the holder, and unbind nulls the same nine fields.
 * ChatListAdapter.ViewHolder reaches this binder through ButterKnife.bind in its constructor, so
 * every field is set before the adapter binds data.
 */
package com.zenredor.menu.chat.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

// Generated code from Butter Knife. Do not modify!
public class ChatListAdapter$ViewHolder$$ViewBinder<T extends ChatListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair below repeats one pattern: findRequiredView fails when the id is missing from the
    // inflated row, and the string only names the field in that failure message.
    view = finder.findRequiredView(source, R.id.list_item_chat_list_nnetwork_iv, "field 'listItemChatListNnetworkIv'");
    // castView converts the view to the field's declared type and reports the same field name if
    // the view is of another type.
    target.listItemChatListNnetworkIv = finder.castView(view, R.id.list_item_chat_list_nnetwork_iv, "field 'listItemChatListNnetworkIv'");
    view = finder.findRequiredView(source, R.id.list_item_chat_list_new_message_indicator_iv, "field 'listItemChatListNewMessageIndicatorIv'");
    target.listItemChatListNewMessageIndicatorIv = finder.castView(view, R.id.list_item_chat_list_new_message_indicator_iv, "field 'listItemChatListNewMessageIndicatorIv'");
    view = finder.findRequiredView(source, R.id.list_item_chat_list_name_tv, "field 'listItemChatListNameTv'");
    target.listItemChatListNameTv = finder.castView(view, R.id.list_item_chat_list_name_tv, "field 'listItemChatListNameTv'");
    view = finder.findRequiredView(source, R.id.list_item_chat_list_jobtitle_tv, "field 'listItemChatListJobtitleTv'");
    target.listItemChatListJobtitleTv = finder.castView(view, R.id.list_item_chat_list_jobtitle_tv, "field 'listItemChatListJobtitleTv'");
    view = finder.findRequiredView(source, R.id.list_item_chat_list_peek_tv, "field 'listItemChatListPeekTv'");
    target.listItemChatListPeekTv = finder.castView(view, R.id.list_item_chat_list_peek_tv, "field 'listItemChatListPeekTv'");
    view = finder.findRequiredView(source, R.id.list_item_chat_list_date_tv, "field 'listItemChatListDateTv'");
    target.listItemChatListDateTv = finder.castView(view, R.id.list_item_chat_list_date_tv, "field 'listItemChatListDateTv'");
    view = finder.findRequiredView(source, R.id.list_item_chat_list_count_tv, "field 'listItemChatListCountTv'");
    target.listItemChatListCountTv = finder.castView(view, R.id.list_item_chat_list_count_tv, "field 'listItemChatListCountTv'");
    view = finder.findRequiredView(source, R.id.list_item_chat_list_right_items_ll, "field 'listItemChatListRightItemsLl'");
    target.listItemChatListRightItemsLl = finder.castView(view, R.id.list_item_chat_list_right_items_ll, "field 'listItemChatListRightItemsLl'");
    // This frame layout is the view that the adapter gives the row's click listener.
    view = finder.findRequiredView(source, R.id.list_item_chat_list_fl, "field 'listItemChatListFl'");
    target.listItemChatListFl = finder.castView(view, R.id.list_item_chat_list_fl, "field 'listItemChatListFl'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields makes the holder drop its view references; the views themselves are left
    // as they are.
    target.listItemChatListNnetworkIv = null;
    target.listItemChatListNewMessageIndicatorIv = null;
    target.listItemChatListNameTv = null;
    target.listItemChatListJobtitleTv = null;
    target.listItemChatListPeekTv = null;
    target.listItemChatListDateTv = null;
    target.listItemChatListCountTv = null;
    target.listItemChatListRightItemsLl = null;
    target.listItemChatListFl = null;
  }
}
