package com.zenredor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkUtils {

	public static boolean isOnline(Context context) {
		if (context == null) return false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** "www.site.com" becomes "http://www.site.com"; urls with a scheme are returned as they are. */
	public static String addProtocolToUrlIfNeeded(String url) {
		if (TextUtils.isEmpty(url) || url.contains("://")) return url;
		return "http://" + url;
	}
}
