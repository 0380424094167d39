/*
 * Lightweight description of a place, filled either from parsed JSON or from a full Place plus a
 * language, that can serve as a direction point through its id. getFullObjectAsync uses the stored
 * api to fetch the complete Place by id and hands the result or the failure to the caller's
 * callback.
 */
package io.pellatro.mapwizesdk.map;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.DirectionPoint;
import io.pellatro.mapwizesdk.api.DirectionPointWrapper;
import io.pellatro.mapwizesdk.api.LatLngFloor;
import io.pellatro.mapwizesdk.api.PellatroApi;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.Serializer;

import org.json.JSONException;

public class PlacePreview implements DirectionPoint {

    private String id;
    private String title;
    private String subtitle;
    private String iconUrl;
    private LatLngFloor defaultCenter;
    private Double defaultZoom;
    private PellatroApi api;

    PlacePreview(String id, String title, String subtitle, String iconUrl, LatLngFloor defaultCenter, Double defaultZoom, PellatroApi api) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.defaultCenter = defaultCenter;
        this.defaultZoom = defaultZoom;
        this.api = api;
    }

    public LatLngFloor getDefaultCenter() {
        return defaultCenter;
    }

    public Double getDefaultZoom() {
        return defaultZoom;
    }

    public void getFullObjectAsync(PreviewCallback<Place> callback) {
        // Both outcomes are posted to a Handler on the main looper, so the callback runs on the UI
        // thread whatever thread the api answers on.
        api.getPlace(id, new ApiCallback<Place>() {
            @Override
            public void onSuccess(@NonNull final Place object) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> deliverPlace(callback, object));
            }

            @Override
            public void onFailure(@NonNull final Throwable throwable) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> deliverError(callback, throwable));
            }

            private void deliverError(PreviewCallback callback, Throwable throwable) {
                callback.error(throwable);
            }
            private void deliverPlace(PreviewCallback callback, Place place) {
                callback.getObjectAsync(place);
            }
        });
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    @NonNull
    public DirectionPointWrapper toDirectionWrapper() {
        // Only the place id is passed on, so a direction request refers to the place itself rather
        // than to the stored center.
        return new DirectionPointWrapper.Builder().placeId(id).build();
    }

    @Override
    public String toJSONString() {
        // Prints the stack trace and returns null if serialization throws.
        try {
            return Serializer.serializePlacePreview(this).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Derives the preview from a Place. Title and subtitle come from its translation for the given
     * language, the center from its marker coordinate plus the place floor, and the zoom from its
     * minimum zoom.
     */
    PlacePreview(Place place, String language, PellatroApi api) {
        id = place.getId();
        title = place.getTranslation(language).getTitle();
        subtitle = place.getTranslation(language).getSubtitle();
        iconUrl = place.getIconUrl();
        defaultCenter = new LatLngFloor(place.getMarkerCoordinate().getLatitude(),
                place.getMarkerCoordinate().getLongitude(), place.getFloor());
        defaultZoom = place.getMinZoom();
        this.api = api;
    }
}
