/*
 * Shows the messages of one chat, read from the shared App.data store, with the signed-in user's
 * messages in a right-hand frame and everyone else's in a left-hand frame. Each row's spacing and
 * background depend on whether the next message has the same sender, so consecutive messages from
 * one sender are drawn as a tight group. The ViewHolder also serves as the row's click listener
 * and copies that row's message text to the clipboard.
 */
package com.zenredor.util.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.legacy.BaseAdapterNew;
import com.zenredor.util.retrofit.models.ChatMessage;

public class ChatAdapter extends BaseAdapterNew {

    /**
     * Key for App.data.getChatMessages. Every count and item call re-reads that list, so the
     * adapter shows whatever the store holds at that moment and keeps no copy of its own.
     */
    private long chatId;

    public ChatAdapter(Context context, long inChatId) {
        super(context);
        chatId = inChatId;
    }


    @Override
    public int getCount() {
        return App.data.getChatMessages(chatId).size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return App.data.getChatMessages(chatId).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever messages are inserted before a
        // row.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;

        if (view == null) {

            view = inflater.inflate(R.layout.list_item_chat_message, null, false);

            holder = new ViewHolder();
            holder.itemView = (ViewGroup) view;
            holder.leftFl = (FrameLayout)view.findViewById(R.id.list_item_chat_message_left_fl);
            holder.leftMessageTv = (TextView)view.findViewById(R.id.list_item_chat_message_left_message_tv);
            holder.rightFl = (FrameLayout)view.findViewById(R.id.list_item_chat_message_right_fl);
            holder.rightMessageTv = (TextView)view.findViewById(R.id.list_item_chat_message_right_message_tv);

            //fonts
            FontContainer.setFont(App.latoRegular,
                    holder.leftMessageTv,
                    holder.rightMessageTv);

            // The holder is both the tag and the click listener, so a recycled row keeps one
            // holder whose message field is overwritten on each bind.
            view.setTag(holder);
            view.setOnClickListener(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        //own messages are shown on the right, others on the left
        boolean sentFromMe = false;

        // Compares the sender with the signed-in user's id. Only the matching frame is made
        // visible, so the other frame's stale text from a recycled row stays hidden.
        if (getItem(position).getSenderId() == App.getInstance().getSignedInUser().getId()) {

            holder.leftFl.setVisibility(View.GONE);
            holder.rightFl.setVisibility(View.VISIBLE);
            // The message is rendered as HTML, so markup in the text is formatted rather than
            // shown literally.
            Spanned text = UIUtils.fromHtml(getItem(position).getMessage().toString());
            holder.rightMessageTv.setText(text);

            sentFromMe = true;

        } else {

            holder.leftFl.setVisibility(View.VISIBLE);
            holder.rightFl.setVisibility(View.GONE);
            Spanned text = UIUtils.fromHtml(getItem(position).getMessage().toString());
            holder.leftMessageTv.setText(text);
        }


        // Stores the raw message, not the HTML-rendered text, so a tap copies the original string.
        holder.setMessage(getItem(position).getMessage());

        // Padding and background are reapplied on every bind, because a recycled row may still
        // carry the previous item's grouping style.
        formatBasedOnNextItem(position, sentFromMe, holder);

        return view;
    }


    /**
     * Only the last message in a run from one sender gets the bubble style. For senders A, A, B:
     * position 0 is not a bubble because the next sender is A, position 1 is a bubble because the
     * next is B, and position 2 is a bubble because it is the last item.
     */
    private void formatBasedOnNextItem(int positionInList, boolean sentFromUser, ViewHolder holder)
    {
        // The last item, and any position past the end, always gets the bubble style, so the
        // lookup of the next item never goes out of range.
        if (positionInList >= App.data.getChatMessages(chatId).size() - 1)
        {
            holder.setupItemAsBubble();
            return;
        }

        ChatMessage currentItem = getItem(positionInList);
        ChatMessage nextItem = getItem(positionInList + 1);

        if (currentItem.getSenderId() == nextItem.getSenderId())
        {
            holder.setupItemAsNonBubble(sentFromUser);
        }
        else
        {
            holder.setupItemAsBubble();
        }
    }


    class ViewHolder implements View.OnClickListener {

        public ViewGroup itemView;
        FrameLayout leftFl, rightFl;
        TextView leftMessageTv, rightMessageTv;
        String message;

        public void setMessage(String inMessage) {
            message = inMessage;
        }

        private void setupItemAsBubble()
        {
            // A 12dp gap closes a sender's run. Both frames get a background because either one
            // may be the visible frame.
            itemView.setPadding(0, 0, 0, UIUtils.dpToPx(12));

            leftFl.setBackgroundResource(R.drawable.chat_item_white_with_bubble_short);
            rightFl.setBackgroundResource(R.drawable.chat_item_purple_with_bubble_short);
            UIUtils.setDrawableGlobalTint(rightFl, false);
        }


        private void setupItemAsNonBubble(boolean sentFromUser)
        {
            // A 2dp gap keeps messages of the same run close together.
            itemView.setPadding(0, 0, 0, UIUtils.dpToPx(2));

            leftFl.setBackgroundResource(R.drawable.chat_item_white_no_bubble_short);
            rightFl.setBackgroundResource(R.drawable.chat_item_purple_no_bubble_short);
            UIUtils.setDrawableGlobalTint(rightFl, false);
        }

        @Override
        public void onClick(View view) {

            // Copies the message stored by the most recent bind, then confirms the copy with a
            // short translated toast.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", message);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(getContext(), App.data.getTranslation().copiedToClipboard, Toast.LENGTH_SHORT).show();
        }
    }

}
