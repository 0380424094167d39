/*
 * Posts a JSON array of queued events to the telemetry endpoint with OkHttp and reports the
 * outcome through an ApiCallback<Boolean>. serializeEvents builds the body from each QueuedEvent's
 * toJSON. send enqueues the request, so its callback runs later on an OkHttp thread rather than
 * the caller's.
 */
package io.pellatro.mapwizesdk.telemetry;

import android.util.Log;

import androidx.annotation.NonNull;

import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.PellatroApiError;
import io.pellatro.mapwizesdk.api.PellatroApiFactory;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

class TelemetryApi {

    static void send(PellatroConfiguration configuration, @NonNull String content, Boolean testMode, @NonNull final ApiCallback<Boolean> callback) {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        HttpUrl url = HttpUrl.get(configuration.getServerUrl());
        // Only scheme, host and port are copied from the server URL, so any path it has is
        // replaced by v1/telemetry, with the api key as a query parameter.
        HttpUrl.Builder urlBuilder = new HttpUrl.Builder()
                .scheme(url.scheme())
                .host(url.host())
                .port(url.port())
                .addPathSegments("v1/telemetry")
                .addQueryParameter("api_key",configuration.getApiKey());

        if(testMode){
            urlBuilder.addQueryParameter("test", "true");
        }

        RequestBody body = RequestBody.create(JSON, content);

        HttpUrl httpUrl = urlBuilder.build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .post(body)
                .build();

        OkHttpClient client = PellatroApiFactory.getOkHttpclient(configuration);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TelemetryApi", "can't post eventList :" + e.getMessage());
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 404 counts as handled: the caller's onSuccess runs, so Telemetry still removes
                // the events it sent.
                if (response.isSuccessful() || response.code() == 404) {
                    response.close();
                    callback.onSuccess(response.code() != 404); // A 404 is still reported through onSuccess, with false
                } else {
                    // Any other status becomes a PellatroApiError carrying the status code and the
                    // response body text.
                    callback.onFailure(new PellatroApiError(response.code(), response.body().string()));
                }
            }
        });
    }

    /**
     * Array order follows the list order; an empty list gives "[]".
     */
    static String serializeEvents(List<QueuedEvent> events) throws JSONException {
        JSONArray jsonArray = new JSONArray ();
        for(QueuedEvent e: events) {
            jsonArray.put(e.toJSON());
        }
        return jsonArray.toString();
    }

}
