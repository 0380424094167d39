package com.zenredor.util.retrofit;

import com.zenredor.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A 401 for a call that carried the user's token means that token is no longer valid: it is
 * cleared, so the next start signs in again.
 */
public class ObsoleteTokenCheckInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
		if (response.code() == 401 && response.request().header("X-Authorization") != null)
			App.getInstance().clearToken();
		return response;
	}
}
