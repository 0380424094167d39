/*
 * Serves venue data by consulting the local cache before the HTTP API, both taken from the API the
 * factory builds for the configuration.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import java.util.List;

public class MapDataSource {
    private LocalDataSource localSource;
    private HttpApiRequester remoteSource;

    /**
     * The factory must return a CachedPellatroApi, otherwise these casts throw ClassCastException.
     */
    public MapDataSource(PellatroConfiguration configuration) {
        PellatroApi api = PellatroApiFactory.getApi(configuration);
        this.localSource = ((CachedPellatroApi) api).getCache();
        this.remoteSource = ((CachedPellatroApi) api).getHttpApi();
    }

    /**
     * The local lookup runs even when forceRemote is set; a cache hit calls onSuccess
     * synchronously on the caller's thread, otherwise the remote request gets useLocalCache and
     * the same callback.
     */
    public void getVenueContent(@NonNull String venueId, @NonNull String universeId, @NonNull Double floor, boolean useLocalCache, boolean forceRemote, @NonNull GeoJsonApiCallback<VenueContentResponse> callback) {
        VenueContentResponse response = localSource.getVenueContent(venueId, universeId, floor);
        if (response != null && !forceRemote) {
            callback.onSuccess(response);
        } else {
            remoteSource.getVenueContent(venueId, universeId, floor, useLocalCache, callback);
        }
    }

    /**
     * Same cache-then-remote choice as getVenueContent, keyed only by venue id.
     */
    public void getVenueMetadata(@NonNull String venueId, boolean useLocalCache, boolean forceRemote, @NonNull GeoJsonApiCallback<VenueMetadataResponse> callback) {
        VenueMetadataResponse response = localSource.getVenueMetadata(venueId);
        if (response != null && !forceRemote) {
            callback.onSuccess(response);
        } else {
            remoteSource.getVenueMetadata(venueId, useLocalCache, callback);
        }
    }

    /**
     * A null or empty cached list is not reported, so the callback can get onSuccess once from the
     * cache and again from the remote source.
     */
    public void getVenuesGeojson(@NonNull ApiFilter apiFilter, boolean useLocalCache,  boolean forceRemote, @NonNull GeoJsonApiCallback<VenuesResponse> callback) {
        List<Venue> response = localSource.getVenues(apiFilter);
        // Cached venues are delivered first; the remote request is always made afterwards
        if (response != null && response.size() > 0 && !forceRemote) {
            callback.onSuccess(new VenuesResponse(response));
        }
        remoteSource.getVenues(apiFilter, useLocalCache, callback);
    }
}
