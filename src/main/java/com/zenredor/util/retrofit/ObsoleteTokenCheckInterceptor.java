package com.zenredor.util.retrofit;

import com.zenredor.App;
import com.zenredor.eventbus.ConnectivityEvent;
import com.zenredor.util.retrofit.models.UserLogged;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * A 401 for a call that carried the app's current token means that token is no longer valid: the
 * server's message is shown, the token is cleared, the session's end is kept until a started screen
 * hears it (it goes to the login), and the call is sent once more without it. A late 401 for a token
 * the app has already dropped ends nothing.
 */
public class ObsoleteTokenCheckInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
		String token = response.request().header("X-Authorization");
		if (response.code() == 401 && token != null && endsSession(token, response)) {
			EventBus.getDefault().postSticky(new ConnectivityEvent(ConnectivityEvent.ConnectivityEventType.SESSION_ENDED));
			response.close();
			return chain.proceed(chain.request());
		}
		return response;
	}

	/**
	 * A refusal of the current token shows the server's message and clears the token, in one step:
	 * of several calls refused together, one ends the session.
	 */
	private static synchronized boolean endsSession(String token, Response response) {
		if (!token.equals(currentToken()))
			return false;
		ForbiddenResponseInterceptor.report(response);
		App.getInstance().clearToken();
		return true;
	}

	/**
	 * The token the app sends now: the signed-in user's, else the stored one (as RetrofitApi picks it),
	 * else that of the user who has just logged in (the connect screen sends it).
	 */
	private static String currentToken() {
		UserLogged user = App.getInstance().getSignedInUser();
		if (user != null && user.getAccessToken() != null)
			return user.getAccessToken();
		UserLogged loggingIn = App.getInstance().getTempUser();
		return App.getInstance().getSharedPrefs().getString("ACCESS_TOKEN", loggingIn == null ? null : loggingIn.getAccessToken());
	}
}
