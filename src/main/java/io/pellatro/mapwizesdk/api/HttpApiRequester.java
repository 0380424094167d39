/*
 * Builds and sends OkHttp requests for the SDK venue endpoints of the configured server. The
 * constructor splits the server URL once into scheme, host, port and a path prefix ending in
 * "v1/". Each request method rebuilds a URL from those parts, adds the api_key query parameter and
 * enqueues the call with a GeoJsonCallbackHelper that parses the body through a ResponseParser
 * method reference. The useLocalCache flag is passed to the helper, and in the metadata and
 * content requests it also decides whether a Cache-Control header is sent.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

class HttpApiRequester {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String host;
    private int port;
    private String scheme;
    private String pathPrefix;
    private OkHttpClient httpClient;
    private PellatroConfiguration configuration;

    HttpApiRequester(PellatroConfiguration configuration) {
        this.configuration = configuration;
        // The client comes from PellatroApiFactory, configured from the same configuration object.
        this.httpClient = PellatroApiFactory.getOkHttpclient(configuration);

        HttpUrl ref = HttpUrl.parse(configuration.getServerUrl());
        this.scheme = ref.scheme();
        this.host = ref.host();
        this.port = ref.port();
        this.pathPrefix = "";
        for (String pathSegment : ref.pathSegments()) {
            if (pathSegment.length() > 0) {
                this.pathPrefix = this.pathPrefix + pathSegment + "/";
            }
        }
        this.pathPrefix = this.pathPrefix + "v1/";
    }

    /**
     * Unlike the two methods below, this one always sends max-age=0, so useLocalCache here only
     * reaches the callback helper.
     */
    void getVenues(@NonNull ApiFilter filter, boolean useLocalCache, @NonNull final GeoJsonApiCallback<VenuesResponse> callback) {
        HttpUrl url = new HttpUrl.Builder()
                .scheme(scheme)
                .host(host)
                .port(port)
                .addPathSegments(pathPrefix  + "sdk/venues")
                .addQueryParameter("api_key", configuration.getApiKey())
                .build();
        HttpUrl.Builder httpBuilder = url.newBuilder();
        // The filter adds its own query parameters after api_key, on a copy of the built URL.
        filter.applyQueryParameters(httpBuilder);
        Request request = new Request.Builder()
                .url(httpBuilder
                        .build())
                .addHeader("Cache-Control", "max-age=0")
                .build();
        httpClient.newCall(request).enqueue(new GeoJsonCallbackHelper<>(callback, ResponseParser::parseVenues, useLocalCache));
    }

    void getVenueMetadata(@NonNull String id, boolean useLocalCache, @NonNull final GeoJsonApiCallback<VenueMetadataResponse> callback) {
        // The id is appended to the path text, and addPathSegments splits that text on '/'.
        HttpUrl url = new HttpUrl.Builder()
                .scheme(scheme)
                .host(host)
                .port(port)
                .addPathSegments(pathPrefix  + "sdk/venues/" + id)
                .addQueryParameter("api_key", configuration.getApiKey())
                .build();
        Request.Builder builder = new Request.Builder()
                .url(url);
        // When useLocalCache is set the header is omitted, so a stored response may be reused. The
        // same flag goes to the helper.
        if (!useLocalCache) {
            builder.addHeader("Cache-Control", "max-age=0");
        }
        Request request = builder.build();
        httpClient.newCall(request).enqueue(new GeoJsonCallbackHelper<>(callback, ResponseParser::parseVenueMetadata, useLocalCache));
    }

    void getVenueContent(@NonNull String id, @NonNull String universeId, @NonNull Double floor, boolean useLocalCache, @NonNull final GeoJsonApiCallback<VenueContentResponse> callback) {
        // The floor is sent as Double.toString output, so a floor of 1 goes out as "1.0".
        HttpUrl url = new HttpUrl.Builder()
                .scheme(scheme)
                .host(host)
                .port(port)
                .addPathSegments(pathPrefix  + "sdk/venues/" + id + "/content")
                .addQueryParameter("api_key", configuration.getApiKey())
                .addQueryParameter("floor", floor.toString())
                .addQueryParameter("universeId", universeId)
                .build();
        Request.Builder builder = new Request.Builder()
                .url(url);
        // Same header rule as getVenueMetadata: max-age=0 is sent only when useLocalCache is
        // false.
        if (!useLocalCache) {
            builder.addHeader("Cache-Control", "max-age=0");
        }
        Request request = builder.build();
        httpClient.newCall(request).enqueue(new GeoJsonCallbackHelper<>(callback, ResponseParser::parseVenueContent, useLocalCache));
    }

}
