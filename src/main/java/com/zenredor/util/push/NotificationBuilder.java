/*
 * Builds the notification for a push message. It creates an intent to DeeplinkingHandlerActivity
 * that carries the deeplink type and entity id, wraps it in a PendingIntent, and adds big-text
 * content, lights, vibration, a badge count and a large icon. After the deeplink extras are
 * written, the deeplinkType parameter is reused to hold a drawable resource chosen per type. That
 * drawable then serves as the large-icon fallback and as the content view icon.
 */
package com.zenredor.util.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.zenredor.DeeplinkingHandlerActivity;
import com.zenredor.R;
import com.zenredor.util.Constants;

/**
 * Builds the notifications shown on the notification
 * bar.
 *
 */
public class NotificationBuilder {
	

	public Notification buildNotification(Context context, int deeplinkType, String title, String message, String subtext, int unreadCount, long entityID, Bitmap icon) {
		//
		long when = System.currentTimeMillis();
		//
		Intent intent    = new Intent(Intent.ACTION_MAIN);

		intent.setClass(context, DeeplinkingHandlerActivity.class);

		// Set flag
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// The extras here are written only when both values are known (not -1). The bundle merged
		// below writes the same keys with whatever values were passed.
		if(deeplinkType!=-1 && entityID !=-1) {
			intent.putExtra("BUNDLE_DEEPLINK_TYPE", deeplinkType);
			intent.putExtra("BUNDLE_ID", entityID);
		}
		// Intent matching ignores extras, so a unique action per millisecond keeps this
		// PendingIntent from cancelling and replacing the one behind an earlier notification. Two
		// calls in the same millisecond would still collide.
		intent.setAction(Long.toString(System.currentTimeMillis()));
	
		try {
			Bundle deeplinkBundle = generateBundleWithDeeplink(deeplinkType, entityID);

			// setFlags replaces the flag set earlier, so only CLEAR_TOP and SINGLE_TOP apply to
			// the launched activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtras(deeplinkBundle);
		
			// from here on deeplinkType holds the large icon resource
			switch (deeplinkType) {
			case Constants.BUNDLE_TYPE_CHAT:
				deeplinkType = R.drawable.menu_icon_dialogues_purple;
				break;
			case Constants.BUNDLE_TYPE_MATCH:
				deeplinkType = R.drawable.icon_flipcard_match;
				break;
			default:
				deeplinkType = R.drawable.push_icon;
				break;
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
			// If anything in the try block throws, the app icon becomes the large icon.
			deeplinkType = R.drawable.app_icon;
		}

		// Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent, which
		// the unique action above avoids for earlier notifications.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
		
		// The expanded view shows the full message, with the title as its heading and the subtext
		// as its summary.
		NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(message);
		bigTextStyle.setBigContentTitle(title);
		bigTextStyle.setSummaryText(subtext);


		// Use the Builder approach to build the Notification.
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
				.setContentTitle(title)
				.setContentText(message)
				.setSubText(subtext)
				.setTicker(message)
				.setWhen(when)
				.setVibrate(new long[200])
				.setLights(Color.argb(255, 75, 31, 207), 250, 1000)
				.setSmallIcon(R.drawable.push_icon)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), deeplinkType))
				.setStyle(bigTextStyle)
				.setColor(context.getResources().getColor(R.color.colorPrimary))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);


		// This overrides the large icon set in the builder chain: a supplied bitmap wins,
		// otherwise the drawable chosen from the deeplink type is used.
		if(icon!=null){
			notificationBuilder.setLargeIcon(icon);
		}else{
			notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), deeplinkType));
		}

		// A zero or negative count leaves the badge number unset.
		if (unreadCount > 0)
			notificationBuilder.setNumber(unreadCount);

		// Extracts the Notification object.
		Notification notification = notificationBuilder.build();
		
		// Additional settings applied to the built notification.
		
		//add integers in flags to customize the notification (combine by bitwise OR)
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // Removes the notification after clicking it
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// Every default except lights is applied, so the system's default sound and vibration play
		// while the custom LED colour set below is kept.
		notification.defaults = Notification.DEFAULT_ALL & ~Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.argb(255, 75, 31, 207);
		notification.vibrate = new long[200];
		
		// Sets the icon for the notification's content view, when there is one.
		if (notification.contentView != null) {
			// The content view icon uses the same per-type drawable as the large-icon fallback.
			notification.contentView.setImageViewResource(android.R.id.icon, deeplinkType);
		}
		
		return notification;
	}

	/**
	 * Both values are stored unconditionally, so a -1 type or id reaches the activity as -1.
	 */
	private static Bundle generateBundleWithDeeplink(int deeplinkType, long entityID)  throws Exception {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_DEEPLINK_TYPE", deeplinkType);
		bundle.putLong("BUNDLE_ID", entityID);
		return bundle;
	}

}
