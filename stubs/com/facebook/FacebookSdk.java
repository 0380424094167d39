// Stands in for the Facebook SDK's entry point (com.facebook): the start-up call the login screens make.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context context) {
	}
}
