package com.zenredor.util.retrofit;

import com.zenredor.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A 401 for a call that carried the user's token means that token is no longer valid: the server's
 * message is shown, the token is cleared, so the app signs in again, and the call is sent once more
 * without it.
 */
public class ObsoleteTokenCheckInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
		if (response.code() == 401 && response.request().header("X-Authorization") != null) {
			ForbiddenResponseInterceptor.report(response);
			App.getInstance().clearToken();
			response.close();
			return chain.proceed(chain.request());
		}
		return response;
	}
}
