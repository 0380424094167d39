/*
 * Turns a Parse push broadcast into a system notification. onReceive parses the JSON in the
 * "com.parse.Data" extra and reads "type" from its "extra" object. The type picks a chat or match
 * deeplink and the id of the related user, and chat pushes also ask the chat list to refresh. The
 * meeting indicator is then updated from "action_needed_meetings". Finally, the notification built
 * by NotificationBuilder is posted under an id taken from "from_user_id".
 */
package com.zenredor.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenredor.R;
import com.zenredor.menu.MenuFragment;
import com.zenredor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseReceiver extends BroadcastReceiver {
	
	private static final String TAG = ParseReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String payload = extras.getString("com.parse.Data");

		JSONObject json = null;
		JSONObject extra = null;
		// These defaults stay in place for a type other than chat or match, so the notification
		// opens without a specific target.
		int deeplinkType = Constants.BUNDLE_TYPE_EMPTY;
		long entityID = -1;

		try {
			json = new JSONObject(payload);
			extra = json.getJSONObject("extra");
			String type = extra.getString("type");
			if(type != null)
				if(type.equalsIgnoreCase("chat")){
					deeplinkType = Constants.BUNDLE_TYPE_CHAT;
					// optInt returns -1 when the sender id is missing, and the int is widened to
					// the long entity id.
					entityID = extra.optInt("from_user_id", -1);
					//ask the chat list to refresh
					final Intent updateChatListIntent = new Intent("UPDATE_CHAT_LIST");
					// The refresh broadcast stays inside the app and goes out before the
					// notification is posted.
					LocalBroadcastManager.getInstance(context).sendBroadcast(updateChatListIntent);
				}
				else if(type.equalsIgnoreCase("match")){
					deeplinkType = Constants.BUNDLE_TYPE_MATCH;
					entityID = extra.optInt("matcher_frontend_user_id", -1);
				}

		} catch (JSONException e) {
			e.printStackTrace();
			// If parsing fails before "extra" is read, no notification is posted. If only "type"
			// is missing, "extra" is already set, and the code continues with the default
			// deeplink.
			if (extra == null) return;
		}

		Log.i(getClass().getName(), "parse push json: " + json.toString());
		// The alert is null when the payload has none, and that null becomes the notification
		// text.
		String text = json.optString("alert", null);

		int unreadCount = extra.optInt("unread_count", 0);
		int meetingCount = extra.optInt("action_needed_meetings", 0);
		// Notifications from the same sender share an id, so a newer one replaces the older one.
		// Payloads without a sender all share id 1002.
		int uniqueID = extra.optInt("from_user_id", 1002);

		if(meetingCount > 0){
			MenuFragment.toggleMeetingIndicator(true);
		}else{
			MenuFragment.toggleMeetingIndicator(false);
		}

		NotificationBuilder notificationBuilder = new NotificationBuilder();
		// The app name is the title, there is no subtext, and no bitmap is passed, so the large
		// icon falls back to the drawable picked from the deeplink type.
		Notification notification = notificationBuilder.buildNotification(context, deeplinkType, context.getResources().getString(R.string.app_name), text, null, unreadCount, entityID, null);
		
		// Get a Notification Manager Instance
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
 
		// Add Notification to Notification internal list
		notificationManager.notify(uniqueID, notification);
	}

}
