package com.zenredor.util.widgets;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * Shows an error message to the user over the given view's screen.
 */
public class ErrorUtils {

	public static void showError(View parent, String message) {
		if (parent == null || TextUtils.isEmpty(message)) return;
		Toast.makeText(parent.getContext(), message, Toast.LENGTH_LONG).show();
	}

	public static void showAndLogError(View parent, String message, String tag) {
		Log.e(tag, String.valueOf(message));
		showError(parent, message);
	}
}
