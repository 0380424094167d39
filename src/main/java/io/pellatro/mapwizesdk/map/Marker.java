/*
 * Holds a map marker: a UUID, a position with floor, and display options. The static factories
 * draw a fresh random UUID on every call and replace null options with a default-built
 * MarkerOptions. They take the position from a Place's marker coordinate, a PlacePreview's default
 * center, or a LatLngFloor passed directly. The deprecated factories also keep the PlacePreview,
 * which is the only field that can be null.
 */
package io.pellatro.mapwizesdk.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pellatro.mapwizesdk.api.LatLngFloor;
import io.pellatro.mapwizesdk.api.Place;

import java.util.UUID;

public class Marker {

    /**
     * Set only by the four-argument constructor, so it stays null for markers made with
     * createMarker.
     */
    @Deprecated
    @Nullable
    private PlacePreview placePreview = null;
    /**
     * A new value is drawn per factory call, so two markers built for the same place get different
     * ids.
     */
    @NonNull
    private final String uuid;
    @NonNull
    private final LatLngFloor latLngFloor;
    @NonNull
    private final MarkerOptions markerOptions;

    /**
     * Package-private, so code outside this package must go through the static factories, which
     * supply the UUID and default options.
     */
    Marker(@NonNull String uuid,
           @NonNull LatLngFloor latLngFloor,
           @NonNull MarkerOptions markerOptions) {
        this.uuid = uuid;
        this.latLngFloor = latLngFloor;
        this.markerOptions = markerOptions;
    }

    public static Marker createMarker(@NonNull Place place, @Nullable MarkerOptions markerOptions) {
        String uuid = getUUID();
        // Replacing null with default options means getMarkerOptions and getMarkerIconName never
        // see null options from these factories.
        if (markerOptions == null) {
            markerOptions = new MarkerOptions.Builder().build();
        }
        return new Marker(uuid, place.getMarkerCoordinate(), markerOptions);
    }

    public static Marker createMarker(@NonNull PlacePreview placePreview, @Nullable MarkerOptions markerOptions) {
        String uuid = getUUID();
        if (markerOptions == null) {
            markerOptions = new MarkerOptions.Builder().build();
        }
        return new Marker(uuid, placePreview.getDefaultCenter(), markerOptions);
    }

    public static Marker createMarker(@NonNull LatLngFloor latLngFloor, @Nullable MarkerOptions markerOptions) {
        String uuid = getUUID();
        if (markerOptions == null) {
            markerOptions = new MarkerOptions.Builder().build();
        }
        return new Marker(uuid, latLngFloor, markerOptions);
    }

    @Deprecated
    public static Marker createMarkerWithPlacePreview(@NonNull Place place, @Nullable MarkerOptions markerOptions, @NonNull PlacePreview placePreview) {
        String uuid = getUUID();
        if (markerOptions == null) {
            markerOptions = new MarkerOptions.Builder().build();
        }
        // The position comes from the place while the preview is stored as given, so the two are
        // not checked against each other.
        return new Marker(uuid, place.getMarkerCoordinate(), markerOptions, placePreview);
    }

    @Deprecated
    public static Marker createMarkerWithPlacePreview(@NonNull PlacePreview placePreview, @Nullable MarkerOptions markerOptions) {
        String uuid = getUUID();
        if (markerOptions == null) {
            markerOptions = new MarkerOptions.Builder().build();
        }
        return new Marker(uuid, placePreview.getDefaultCenter(), markerOptions, placePreview);
    }

    @NonNull
    protected static String getUUID() {
        // Produces the standard 36-character hyphenated form of a random type-4 UUID.
        return UUID.randomUUID().toString();
    }

    Marker(@NonNull String uuid,
           @NonNull LatLngFloor latLngFloor,
           @NonNull MarkerOptions markerOptions,
           @Nullable PlacePreview placePreview) {
        this.uuid = uuid;
        this.latLngFloor = latLngFloor;
        this.markerOptions = markerOptions;
        this.placePreview = placePreview;
    }


    @NonNull
    public LatLngFloor getLatLngFloor() {
        return latLngFloor;
    }

    /**
     * @deprecated Use the method getMarkerOptions instead.
     */
    @Deprecated
    @Nullable
    public String getMarkerIconName() {
        // Forwards to the options, so the result is null whenever the options carry no icon name.
        return markerOptions.getIconName();
    }

    @NonNull
    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    @Deprecated
    @Nullable
    public PlacePreview getPlacePreview() {
        return placePreview;
    }


    @NonNull
    public String getUuid() {
        return uuid;
    }
}
