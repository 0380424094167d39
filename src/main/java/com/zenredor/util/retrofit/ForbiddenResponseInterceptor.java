package com.zenredor.util.retrofit;

import com.google.gson.Gson;
import com.zenredor.eventbus.ConnectivityEvent;
import com.zenredor.util.retrofit.postmodels.PostHttpException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * A 403 means the server refuses the call for this user: its message is reported as a failed call,
 * which the screens show. The response itself goes on to the caller unchanged.
 */
public class ForbiddenResponseInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
		if (response.code() == 403)
			report(response);
		return response;
	}

	/** Posts the server's message of the response as a failed call. */
	static void report(Response response) {
		String message = null;
		try {
			message = new Gson().fromJson(response.peekBody(64 * 1024).string(), PostHttpException.class).getMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.ConnectivityEventType.API_CALL_FAILED, message));
	}
}
