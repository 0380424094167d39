/*
 * Builds GeoJSON FeatureCollections from venues and from route polylines using org.json. Each
 * venue becomes two features: a Point at the marker coordinate carrying camera defaults, and a
 * feature whose geometry is the venue's own geometry string parsed as JSON. Routes and plain
 * LatLng lists become LineString features with empty properties. Every coordinate pair is written
 * longitude first, then latitude, as GeoJSON expects.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoJSONBuilder {

    @NonNull
    /*package*/ static String toVenuesGeoJson(@NonNull  List<Venue> venues) throws JSONException {
        JSONObject geoJSON = new JSONObject();
        geoJSON.accumulate("type", "FeatureCollection");
        JSONArray featuresJSONArray = new JSONArray();
        for (Venue venue: venues) {
            JSONObject feature = venueFeature(venue);
            featuresJSONArray.put(feature);

            JSONObject featureWithGeometryString = venueFeatureWithGeometryString(venue);
            featuresJSONArray.put(featureWithGeometryString);

        }
        geoJSON.accumulate("features", featuresJSONArray);
        return geoJSON.toString();
    }

    private static JSONObject venueFeatureWithGeometryString(Venue venue) throws JSONException {
        JSONObject feature = new JSONObject();

        feature.accumulate("type", "Feature");
        // Parsing the stored geometry string nests it as an object rather than an escaped string;
        // invalid JSON throws JSONException here.
        JSONObject geometry = new JSONObject(venue.getGeometryAsString());
        feature.accumulate("geometry", geometry);

        JSONObject properties = new JSONObject();
        properties.accumulate("icon-url", venue.getIconUrl());
        // The first translation supplies the plain title, so an empty translation list throws
        // IndexOutOfBoundsException.
        properties.accumulate("title", venue.getTranslations().get(0).getTitle());
        properties.accumulate("_id", venue.getId());
        for (Translation translation : venue.getTranslations()) {
            // Adds one key per language, e.g. language fr gives title_fr; accumulate turns a
            // repeated key into a JSON array, so two translations in the same language yield an
            // array of titles.
            properties.accumulate("title_" + translation.getLanguage(), translation.getTitle());
        }

        feature.accumulate("properties", properties);
        return feature;
    }

    @NonNull
    public static JSONObject getRoute(@NonNull List<Route> routes) throws JSONException {
        JSONObject geoJSON = new JSONObject();
        geoJSON.accumulate("type", "FeatureCollection");
        JSONArray featuresJSONArray = new JSONArray();
        for (Route route : routes) {
            JSONObject lineString = new JSONObject();
            lineString.accumulate("type", "LineString");

            JSONArray coordinates = new JSONArray();
            for (LatLng latLng : route.getPath()) {
                JSONArray latLngArray = new JSONArray();
                // Longitude is put before latitude, so LatLng(48.85, 2.35) becomes [2.35, 48.85].
                latLngArray.put(latLng.getLongitude());
                latLngArray.put(latLng.getLatitude());
                coordinates.put(latLngArray);
            }
            lineString.accumulate("coordinates", coordinates);

            JSONObject feature = new JSONObject();
            feature.accumulate("type", "Feature");
            feature.accumulate("geometry", lineString);
            JSONObject properties = new JSONObject();
            // An empty properties object is still added, since a GeoJSON Feature carries a
            // properties member.
            feature.accumulate("properties", properties);
            featuresJSONArray.put(feature);
        }

        geoJSON.accumulate("features", featuresJSONArray);
        return geoJSON;
    }

    @NonNull
    public static String getRoutes(@NonNull List<List<LatLng>> lineList) throws JSONException {

        JSONObject geoJSON = new JSONObject();
        geoJSON.accumulate("type", "FeatureCollection");
        JSONArray featuresJSONArray = new JSONArray();
        for (List<LatLng> lineString: lineList) {
            JSONObject feature = lineStringFeature(lineString);
            featuresJSONArray.put(feature);
        }
        geoJSON.accumulate("features", featuresJSONArray);
        return geoJSON.toString();
    }

    private static JSONObject venueFeature(Venue venue) throws JSONException {
        JSONObject feature = new JSONObject();

        feature.accumulate("type", "Feature");
        // The point sits at the marker coordinate, which is separate from the default center
        // written into properties below.
        JSONObject geometry = pointGeometry(venue.getMarkerCoordinate());
        feature.accumulate("geometry", geometry);

        JSONObject properties = new JSONObject();
        properties.accumulate("icon-url", venue.getIconUrl());
        properties.accumulate("title", venue.getTranslations().get(0).getTitle());
        properties.accumulate("_id", venue.getId());
        properties.accumulate("default-zoom", venue.getDefaultZoom());
        properties.accumulate("default-bearing", venue.getDefaultBearing());
        properties.accumulate("default-pitch", venue.getDefaultPitch());
        properties.accumulate("default-floor", venue.getDefaultFloor());
        // The default center is written as a latitude/longitude object, not as a GeoJSON
        // coordinate array.
        JSONObject defaultCenter = new JSONObject();
        defaultCenter.accumulate("latitude", venue.getDefaultCenter().getLatitude());
        defaultCenter.accumulate("longitude", venue.getDefaultCenter().getLongitude());
        properties.accumulate("default-center", defaultCenter);

        for (Translation translation : venue.getTranslations()) {
            properties.accumulate("title_" + translation.getLanguage(), translation.getTitle());
        }

        feature.accumulate("properties", properties);
        return feature;
    }

    /**
     * Same LineString layout as the loop in getRoute, but built from a bare LatLng list.
     */
    private static JSONObject lineStringFeature(List<LatLng> lineString) throws JSONException {
        JSONObject lineStringJSON = new JSONObject();
        lineStringJSON.accumulate("type", "LineString");
        JSONArray coordinatesJSONArray = new JSONArray();
        for (LatLng latLng :  lineString) {
            JSONArray latLngJSONArray = new JSONArray();
            latLngJSONArray.put(latLng.getLongitude());
            latLngJSONArray.put(latLng.getLatitude());
            coordinatesJSONArray.put(latLngJSONArray);
        }
        lineStringJSON.accumulate("coordinates", coordinatesJSONArray);

        JSONObject feature = new JSONObject();
        feature.accumulate("type", "Feature");
        feature.accumulate("geometry", lineStringJSON);
        JSONObject properties = new JSONObject();
        feature.accumulate("properties", properties);
        return feature;
    }

    /**
     * Builds a Point geometry with a two-element [longitude, latitude] array.
     */
    private static JSONObject pointGeometry(LatLng latLng) throws JSONException {
        JSONObject geometry = new JSONObject();
        geometry.accumulate("type", "Point");
        JSONArray coordinates = new JSONArray();
        coordinates.put(latLng.getLongitude());
        coordinates.put(latLng.getLatitude());
        geometry.accumulate("coordinates", coordinates);
        return geometry;
    }
}
