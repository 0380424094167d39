/*
 * Reports a failure with a long toast and an error log entry tagged with the activity's class
 * name, optionally finishing the activity.
 */
package com.zenredor.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenredor.App;

/**
 * Reports a failed step to the user, and optionally closes the screen.
 */
public class ErrorHandler {

	public static void onError(Activity activity, boolean finishActivity, String message) {
		if (activity == null) return;
		// An empty message falls back to the translated unknown-error text, then to fixed English.
		if (TextUtils.isEmpty(message)) message = App.data.getTranslation().errorUnknownError;
		if (TextUtils.isEmpty(message)) message = "Unknown Error";
		Log.e(activity.getClass().getSimpleName(), message);
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		if (finishActivity) activity.finish();
	}
}
