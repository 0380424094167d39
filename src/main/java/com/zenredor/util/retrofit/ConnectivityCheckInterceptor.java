package com.zenredor.util.retrofit;

import android.content.Context;

import com.zenredor.App;
import com.zenredor.eventbus.ConnectivityEvent;
import com.zenredor.util.NetworkUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Fails a call with NoInternetException when the device is offline or the server can't be reached,
 * and reports the change of state: API_CALL_FAILED when a call fails so, CONNECTION_RESTORED on the
 * first call that gets through again.
 */
public class ConnectivityCheckInterceptor implements Interceptor {

	private static boolean offline;
	private final Context context;

	public ConnectivityCheckInterceptor(Context context) {
		this.context = context;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		if (!NetworkUtils.isOnline(context))
			throw wentOffline();

		Response response;
		try {
			response = chain.proceed(chain.request());
		} catch (ConnectException | UnknownHostException | SocketTimeoutException e) {
			throw wentOffline();
		}

		boolean restored;
		synchronized (ConnectivityCheckInterceptor.class) {
			restored = offline;
			offline = false;
		}
		if (restored) {
			EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.ConnectivityEventType.CONNECTION_RESTORED, null));
		}
		return response;
	}

	private NoInternetException wentOffline() {
		synchronized (ConnectivityCheckInterceptor.class) {
			offline = true;
		}
		EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.ConnectivityEventType.API_CALL_FAILED, App.data.getTranslation().connectionError));
		return new NoInternetException();
	}
}
