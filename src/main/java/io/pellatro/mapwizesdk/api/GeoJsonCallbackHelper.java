package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Turns an OkHttp response into a parsed result for a GeoJsonApiCallback. HTTP errors become
 * PellatroApiError and unparsable bodies PellatroParseError. A response the HTTP cache answered
 * alone is accepted only when the request allowed the local cache (useLocalCache).
 */
class GeoJsonCallbackHelper<T> implements Callback {

    interface BodyParser<T> {
        T parse(String body) throws JSONException;
    }

    private final GeoJsonApiCallback<T> callback;
    private final BodyParser<T> parser;
    private final boolean useLocalCache;

    GeoJsonCallbackHelper(@NonNull GeoJsonApiCallback<T> callback, @NonNull BodyParser<T> parser, boolean useLocalCache) {
        this.callback = callback;
        this.parser = parser;
        this.useLocalCache = useLocalCache;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body;
        try {
            body = response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            callback.onFailure(e);
            return;
        }
        if (!response.isSuccessful() || (!useLocalCache && response.networkResponse() == null)) {
            callback.onFailure(new PellatroApiError(response.code(), body));
            return;
        }
        T result;
        try {
            result = parser.parse(body);
        } catch (JSONException | RuntimeException e) {
            callback.onFailure(new PellatroParseError());
            return;
        }
        callback.onSuccess(result);
    }
}
