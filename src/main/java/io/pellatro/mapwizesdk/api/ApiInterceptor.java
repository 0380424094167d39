/*
 * OkHttp interceptor that adds two headers to every request passing through it. It builds the
 * User-Agent once at construction, while the language is read again for each request.
 */
package io.pellatro.mapwizesdk.api;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the server which application, platform and language each SDK request comes from.
 */
class ApiInterceptor implements Interceptor {
    private final String userAgent;

    ApiInterceptor(Context context) {
        // Joins the package name, the SDK token and the Android release. For a package
        // com.example.app on Android 13, the result is "com.example.app PellatroSDK/3.6.0
        // Android/13".
        this.userAgent = context.getPackageName() + " PellatroSDK/3.6.0 Android/" + Build.VERSION.RELEASE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value of the same name already on the request. Reading the default
        // Locale here, rather than once, means a change of system language applies to the next
        // request.
        Request request = chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .header("Accept-Language", Locale.getDefault().getLanguage())
                .build();
        return chain.proceed(request);
    }
}
