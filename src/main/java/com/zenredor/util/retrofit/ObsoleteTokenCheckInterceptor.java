package com.zenredor.util.retrofit;

import com.zenredor.App;
import com.zenredor.eventbus.ConnectivityEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * A 401 for a call that carried the user's token means that token is no longer valid: the server's
 * message is shown, the token is cleared, the open screens hear that the session ended (they go to the
 * login), and the call is sent once more without it.
 */
public class ObsoleteTokenCheckInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
		if (response.code() == 401 && response.request().header("X-Authorization") != null) {
			ForbiddenResponseInterceptor.report(response);
			App.getInstance().clearToken();
			EventBus.getDefault().post(new ConnectivityEvent(ConnectivityEvent.ConnectivityEventType.SESSION_ENDED));
			response.close();
			return chain.proceed(chain.request());
		}
		return response;
	}
}
