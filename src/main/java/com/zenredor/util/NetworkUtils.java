package com.zenredor.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenredor.util.retrofit.RetrofitApi;

public class NetworkUtils {

	public static boolean isOnline(Context context) {
		return context != null && RetrofitApi.getInstance().checkIfInternet(context);
	}

	/** "www.site.com" becomes "http://www.site.com"; urls with a scheme are returned as they are. */
	public static String addProtocolToUrlIfNeeded(String url) {
		if (TextUtils.isEmpty(url) || url.contains("://")) return url;
		return "http://" + url;
	}
}
