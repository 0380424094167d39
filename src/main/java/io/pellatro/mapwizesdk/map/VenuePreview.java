/*
 * Summary of a venue built from parsed JSON: its id, title and icon, plus default camera values
 * for center, zoom, bearing, floor and pitch. The stored api lets getFullObjectAsync fetch the
 * full Venue by id and deliver it, or the failure, to a callback.
 */
package io.pellatro.mapwizesdk.map;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.PellatroApi;
import io.pellatro.mapwizesdk.api.Venue;

public class VenuePreview {

    private String id;
    private String title;
    private String iconUrl;
    /**
     * Holds plain latitude and longitude only, since the floor is kept separately in defaultFloor.
     */
    private LatLng defaultCenter;
    private Double defaultZoom;
    private Double defaultBearing;
    private Double defaultFloor;
    private Double defaultPitch;
    private PellatroApi api;

    /**
     * Unlike PlacePreview, the constructor is public, so code outside the package can create a
     * preview. getFullObjectAsync then needs a non-null api, or it throws a NullPointerException.
     */
    public VenuePreview(String id, String title, String iconUrl, LatLng defaultCenter, Double defaultZoom, Double defaultBearing, Double defaultFloor, Double defaultPitch, PellatroApi api) {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        this.defaultCenter = defaultCenter;
        this.defaultZoom = defaultZoom;
        this.defaultBearing = defaultBearing;
        this.defaultFloor = defaultFloor;
        this.defaultPitch = defaultPitch;
        this.api = api;
    }

    public Double getDefaultBearing() {
        return defaultBearing;
    }

    public LatLng getDefaultCenter() {
        return defaultCenter;
    }

    public Double getDefaultFloor() {
        return defaultFloor;
    }

    public Double getDefaultPitch() {
        return defaultPitch;
    }

    public Double getDefaultZoom() {
        return defaultZoom;
    }

    public void getFullObjectAsync(PreviewCallback<Venue> callback) {
        // Success and failure are both posted to a main-looper Handler, so the callback runs on
        // the UI thread even when the api replies from another thread.
        api.getVenue(id, new ApiCallback<Venue>() {
            @Override
            public void onSuccess(@NonNull final Venue object) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> deliverVenue(callback, object));
            }

            @Override
            public void onFailure(@NonNull final Throwable throwable) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> deliverError(callback, throwable));
            }

            private void deliverError(PreviewCallback callback, Throwable throwable) {
                callback.error(throwable);
            }

            private void deliverVenue(PreviewCallback callback, Venue venue) {
                callback.getObjectAsync(venue);
            }
        });
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
