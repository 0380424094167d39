package com.zenredor.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.GzipSource;
import okio.Okio;

/**
 * Gunzips a gzip-encoded response body (needed because the app sets Accept-Encoding itself, which
 * turns off OkHttp's own decompression).
 */
public class UnzippingInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response = chain.proceed(chain.request());
		ResponseBody body = response.body();
		if (body == null || !"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) return response;
		MediaType contentType = body.contentType();
		return response.newBuilder()
				.removeHeader("Content-Encoding")
				.removeHeader("Content-Length")
				.body(ResponseBody.create(contentType, -1L, Okio.buffer(new GzipSource(body.source()))))
				.build();
	}
}
