/*
 * A Marker that also carries an optional rank. create() takes a fresh id from Marker.getUUID() and
 * keeps a null rank as given.
 */
package io.pellatro.mapwizesdk.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pellatro.mapwizesdk.api.LatLngFloor;

class RankedMarker extends Marker {

    private Double rank = null;

    RankedMarker(@NonNull String UUID, @NonNull LatLngFloor latLngFloor, @NonNull MarkerOptions options, Double rank) {
        super(UUID, latLngFloor, options);
        this.rank = rank;
    }

    static RankedMarker create(@NonNull LatLngFloor latLngFloor, @NonNull MarkerOptions options, @Nullable Double rank) {
        String UUID = io.pellatro.mapwizesdk.map.Marker.getUUID();
        return new RankedMarker(UUID, latLngFloor, options, rank);
    }

    Double getRank() {
        return rank;
    }
}
