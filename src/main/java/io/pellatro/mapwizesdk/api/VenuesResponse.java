package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import com.mapbox.geojson.FeatureCollection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Venues as map features, with the icons they use.
 */
public class VenuesResponse {
    private List<PellatroIcon> pellatroIcons;
    private FeatureCollection featureCollection;

    VenuesResponse(List<PellatroIcon> pellatroIcons, FeatureCollection featureCollection) {
        this.pellatroIcons = pellatroIcons;
        this.featureCollection = featureCollection;
    }

    /**
     * Built from cached venues, in the same feature form the server sends. Cached venues carry no icons.
     */
    VenuesResponse(List<Venue> venues) {
        this.pellatroIcons = new ArrayList<>();
        try {
            this.featureCollection = FeatureCollection.fromJson(GeoJSONBuilder.toVenuesGeoJson(venues));
        } catch (JSONException e) {
            this.featureCollection = FeatureCollection.fromFeatures(new ArrayList<>());
        }
    }

    @NonNull
    public List<PellatroIcon> getPellatroIcons() {
        return pellatroIcons;
    }

    @NonNull
    public FeatureCollection getFeatureCollection() {
        return featureCollection;
    }
}
