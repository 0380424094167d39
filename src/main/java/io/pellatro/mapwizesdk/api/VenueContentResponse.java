/*
 * Holds the result of loading one floor of one universe in a venue: its layers and the GeoJSON
 * features of its places, together with the ids and floor they belong to.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import com.mapbox.geojson.FeatureCollection;

import java.util.List;

/**
 * Layers and place features of one floor of a venue universe.
 */
public class VenueContentResponse {
    private String venueId;
    private String universeId;
    private Double floor;
    private List<Layer> layers;
    private FeatureCollection featureCollection;

    /**
     * Keeps the given list and collection as they are, without copying, so the getters hand those
     * same objects to every caller.
     */
    VenueContentResponse(String venueId, String universeId, Double floor, List<Layer> layers, FeatureCollection featureCollection) {
        this.venueId = venueId;
        this.universeId = universeId;
        this.floor = floor;
        this.layers = layers;
        this.featureCollection = featureCollection;
    }

    @NonNull
    public String getVenueId() {
        return venueId;
    }

    @NonNull
    public String getUniverseId() {
        return universeId;
    }

    public Double getFloor() {
        return floor;
    }

    @NonNull
    public List<Layer> getLayers() {
        return layers;
    }

    @NonNull
    public FeatureCollection getFeatureCollection() {
        return featureCollection;
    }
}
