/*
 * Holds a venue, one of its universes and the zoom range its offline tiles cover. LocalDataSource
 * rebuilds it from a stored region row together with the venue metadata.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

/**
 * A venue universe stored for offline use, with the zoom range of its tiles.
 */
public class OfflineRegion {
    private Venue venue;
    private Universe universe;
    private int minZoom;
    private int maxZoom;

    OfflineRegion(Venue venue, Universe universe, int minZoom, int maxZoom) {
        this.venue = venue;
        this.universe = universe;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    @NonNull
    public Venue getVenue() {
        return venue;
    }

    @NonNull
    public Universe getUniverse() {
        return universe;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    @Override
    public String toString() {
        // Prints only the ids of venue and universe, so both must be non-null.
        return "OfflineRegion{venue=" + venue.getId() + ", universe=" + universe.getId() + ", minZoom=" + minZoom + ", maxZoom=" + maxZoom + "}";
    }
}
