/*
 * Turns JSON objects into the map module's model objects: bitmaps, click events, direction, line,
 * marker and map options, locations, navigation info, configuration, and place or venue previews.
 * Keys are mostly read with the lenient opt accessors, so an absent key yields that accessor's
 * default, such as NaN for numbers or false for booleans, rather than an exception. Optional
 * settings reach a builder only when their key exists, so the builder's own defaults survive
 * otherwise. Nested objects go to sibling parsers here: direction options use parseMarkerOptions
 * and parseLineOptions, click events use the preview parsers, and coordinates with a floor go
 * through the api package's Parser.
 */
package io.pellatro.mapwizesdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.indoorlocation.core.IndoorLocation;
import io.pellatro.mapwizesdk.api.LatLngFloor;
import io.pellatro.mapwizesdk.api.PellatroApi;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    public static final String TAG = Parser.class.getCanonicalName();

    /**
     * Logs and returns null when the iconBase64 key is missing. Otherwise it decodes the Base64
     * text and lets BitmapFactory build the image, which yields null if the bytes are not a
     * supported image format.
     */
    public static Bitmap parseBitmap(JSONObject json) {
        if (json.has("iconBase64")) {
            String iconbase64 = json.optString("iconBase64");

            // Strip the "data:image/png;base64," or "data:image/jpg;base64," part
            int start = iconbase64.indexOf("base64,");
            // Keeps only what follows the marker. For "data:image/png;base64,XYZ" the marker
            // starts at index 15, so the substring begins at 15 + 7 = 22, 7 being the length of
            // "base64,". Text without the marker is decoded whole.
            iconbase64 = start >= 0 ? iconbase64.substring(start + 7) : iconbase64;
            byte[] decodedString = Base64.decode(iconbase64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        } else {
            Log.e(TAG, "Can't find the bitmap property on the json object");
            return null;
        }
    }

    /**
     * Always returns a built event. The coordinate is read for every event type, while a preview
     * is attached only to place or venue clicks whose preview object is present.
     */
    public static ClickEvent parseClickEvent(JSONObject json, PellatroApi api) throws JSONException {

        ClickEvent.ClickEventBuilder builder = new ClickEvent.ClickEventBuilder();

        builder.setLatLngFloor(io.pellatro.mapwizesdk.api.Parser.parseLatLngFloor(json.optJSONObject("latLngFloor")));

        String eventType = json.optString("eventType");
        switch (eventType) {
            case "map_click":
                builder.setEventType(ClickEvent.MAP_CLICK);
                break;
            case "place_click":
                builder.setEventType(ClickEvent.PLACE_CLICK);
                JSONObject placePreviewObj = json.optJSONObject("placePreview");
                if (placePreviewObj != null) {
                    builder.setPlacePreview(parsePlacePreview(placePreviewObj, api));
                }
                break;
            case "venue_click":
                builder.setEventType(ClickEvent.VENUE_CLICK);
                JSONObject venuePreviewObj = json.optJSONObject("venuePreview");
                if (venuePreviewObj != null) {
                    builder.setVenuePreview(parseVenuePreview(venuePreviewObj, api));
                }
                break;
            // An unknown or missing eventType is only logged, so the event is built without an
            // event type being set.
            default:
                Log.e(TAG, "can't find click object");
                break;
        }

        return builder.build();
    }

    /**
     * Starts from the builder defaults and overrides only the keys that are present. Nested marker
     * and line options are skipped when their key is missing or explicitly null.
     */
    public static DirectionOptions parseDirectionOptions(JSONObject json) throws JSONException {

        DirectionOptions.Builder builder = new DirectionOptions.Builder();

        if (json.has("startMarkerIconName")) {
            builder.startMarkerIcon(json.optString("startMarkerIconName"));
        }
        if (json.has("endMarkerIconName")) {
            builder.endMarkerIcon(json.optString("endMarkerIconName"));
        }
        if (json.has("displayStartMarker")) {
            builder.displayStartMarker(json.optBoolean("displayStartMarker"));
        }
        if (json.has("displayEndMarker")) {
            builder.displayEndMarker(json.optBoolean("displayEndMarker"));
        }
        if (json.has("centerOnStart")) {
            builder.centerOnStart(json.optBoolean("centerOnStart"));
        }
        if (json.has("displayStartingFloor")) {
            builder.displayStartingFloor(json.optBoolean("displayStartingFloor"));
        }
        if (json.has("startMarkerOptions") && !json.isNull("startMarkerOptions")) {
            builder.startMarkerOptions(parseMarkerOptions(json.optJSONObject("startMarkerOptions")));
        }
        if (json.has("endMarkerOptions") && !json.isNull("endMarkerOptions")) {
            builder.endMarkerOptions(parseMarkerOptions(json.optJSONObject("endMarkerOptions")));
        }
        if (json.has("backgroundLineOptions") && !json.isNull("backgroundLineOptions")) {
            builder.backgroundLineOptions(parseLineOptions(json.optJSONObject("backgroundLineOptions")));
        }
        if (json.has("foregroundLineOptions") && !json.isNull("foregroundLineOptions")) {
            builder.foregroundLineOptions(parseLineOptions(json.optJSONObject("foregroundLineOptions")));
        }
        if (json.has("progressLineOptions") && !json.isNull("progressLineOptions")) {
            builder.progressLineOptions(parseLineOptions(json.optJSONObject("progressLineOptions")));
        }
        return builder.build();
    }

    /**
     * Maps the two follow strings to their enum values. Any other value, including "none", gives
     * NONE, and so does a missing key, which is also logged as an error.
     */
    public static FollowUserMode parseFollowUserMode(JSONObject json) {
        if (json.has("followUserMode")) {
            String followUserMode = json.optString("followUserMode");
            switch (followUserMode) {
                case "follow_user":
                    return FollowUserMode.FOLLOW_USER;
                case "follow_user_and_heading":
                    return FollowUserMode.FOLLOW_USER_AND_HEADING;
                case "none":
                    // fall through
                default:
                    return FollowUserMode.NONE;
            }
        } else {
            Log.e(TAG, "Can't find the followUserMode property on the json object");
            return FollowUserMode.NONE;
        }
    }

    /**
     * Builds an Android Location from the flat fields and pairs it with a floor. Missing
     * coordinates and accuracy become NaN, and a missing time becomes 0.
     */
    public static IndoorLocation parseIndoorLocation(JSONObject json) {
        Location location = new Location(json.optString("provider"));
        location.setLatitude(json.optDouble("latitude"));
        location.setLongitude(json.optDouble("longitude"));
        location.setTime(json.optLong("time"));
        location.setAccuracy((float) json.optDouble("accuracy"));

        // The floor stays null when the key is absent or JSON null, so a location without a floor
        // stays distinct from floor 0.
        Double floor = null;
        if (!json.isNull("floor")) {
            floor = json.optDouble("floor");
        }
        return new IndoorLocation(location, floor);
    }

    public static LatLng parseLatLng(JSONObject json) {
        double latitude = json.optDouble("latitude");
        double longitude = json.optDouble("longitude");
        return new LatLng(latitude, longitude);
    }

    /**
     * Sets each line property only when its key exists, narrowing numbers from double to float.
     */
    public static LineOptions parseLineOptions(@NonNull JSONObject json) throws JSONException {
        LineOptions.Builder builder = new LineOptions.Builder();
        if (json.has("lineWidth")) {
            builder.lineWidth((float) json.optDouble("lineWidth"));
        }
        if (json.has("lineColor")) {
            builder.lineColor(json.optString("lineColor"));
        }
        if (json.has("lineBlur")) {
            builder.lineBlur((float) json.optDouble("lineBlur"));
        }
        if (json.has("lineOpacity")) {
            builder.lineOpacity((float) json.optDouble("lineOpacity"));
        }
        if (json.has("lineMiterLimit")) {
            builder.lineMiterLimit((float) json.optDouble("lineMiterLimit"));
        }
        if (json.has("lineRoundLimit")) {
            builder.lineRoundLimit((float) json.optDouble("lineRoundLimit"));
        }
        if (json.has("lineJoin")) {
            builder.lineJoin(json.optString("lineJoin"));
        }
        if (json.has("lineCap")) {
            builder.lineCap(json.optString("lineCap"));
        }
        // A dash pattern that is not an array is ignored. Non-numeric entries become NaN, and [4,
        // 2] becomes {4f, 2f}.
        if (json.has("lineDashPattern") && !json.isNull("lineDashPattern")) {
            JSONArray jsonArray = json.optJSONArray("lineDashPattern");
            if (jsonArray != null) {
                Float[] dashes = new Float[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    dashes[i] = (float) jsonArray.optDouble(i);
                }
                builder.lineDashPattern(dashes);
            }
        }
        return builder.build();
    }

    /**
     * Copies only the keys that are present onto the builder. Venue ids are read one by one as
     * strings, so ["a", 5] becomes the list ["a", "5"].
     */
    public static MapOptions parseMapOptions(JSONObject json) {
        MapOptions.Builder builder = new MapOptions.Builder();
        if (json.has("floor")) {
            builder.floor(json.optDouble("floor"));
        }
        if (json.has("language")) {
            builder.language(json.optString("language"));
        }
        if (json.has("universeId")) {
            builder.universe(json.optString("universeId"));
        }
        if (json.has("centerOnVenueId")) {
            builder.centerOnVenue(json.optString("centerOnVenueId"));
        }
        if (json.has("centerOnPlaceId")) {
            builder.centerOnPlace(json.optString("centerOnPlaceId"));
        }
        if (json.has("restrictContentToVenueIds") && json.optJSONArray("restrictContentToVenueIds") != null) {
            JSONArray venueIdsArray = json.optJSONArray("restrictContentToVenueIds");
            List<String> restrictVenueIds = new ArrayList<>();
            for (int i = 0; i < venueIdsArray.length(); i++) {
                restrictVenueIds.add(venueIdsArray.optString(i));
            }
            builder.restrictContentToVenueIds(restrictVenueIds);
        }
        if (json.has("restrictContentToOrganizationId")) {
            builder.restrictContentToOrganization(json.optString("restrictContentToOrganizationId"));
        }
        if (json.has("logoClickable")) {
            builder.logoClickable(json.optBoolean("logoClickable"));
        }
        return builder.build();
    }

    public static PellatroConfiguration parsePellatroConfiguration(JSONObject json, Context context) {
        String apiKey = json.optString("apiKey");
        PellatroConfiguration.Builder builder = new PellatroConfiguration.Builder(context, apiKey);
        // A full serverUrl takes precedence. serverScheme and serverHost are used only when
        // serverUrl is absent and both of them are present.
        if (json.has("serverUrl")) {
            builder.serverUrl(json.optString("serverUrl"));
        } else if (json.has("serverScheme") && json.has("serverHost")) {
            builder.serverUrl(json.optString("serverScheme"), json.optString("serverHost"));
        }
        if (json.has("styleUrl")) {
            builder.styleUrl(json.optString("styleUrl"));
        }
        if (json.has("cacheSize")) {
            builder.cacheSize(json.optInt("cacheSize"));
        }
        if (json.has("refreshInterval")) {
            builder.refreshInterval(json.optInt("refreshInterval"));
        }
        if (json.has("telemetryEnabled")) {
            builder.telemetryEnable(json.optBoolean("telemetryEnabled"));
        }
        return builder.build();
    }

    public static PellatroIndoorLocation parsePellatroIndoorLocation(JSONObject json) {
        return new PellatroIndoorLocation(parseIndoorLocation(json));
    }

    /**
     * Returns null when latLngFloor is absent or does not parse into a value. Otherwise it returns
     * a Marker keyed by the JSON uuid, whose options carry only the title and icon name.
     */
    public static Marker parseMarker(JSONObject json, PellatroApi api) {
        String id = json.optString("uuid");
        String title = json.optString("title");
        String markerIconName = json.optString("markerIconName");
        LatLngFloor latLngFloor = null;

        if (json.has("latLngFloor")) {
            latLngFloor = io.pellatro.mapwizesdk.api.Parser.parseLatLngFloor(json.optJSONObject("latLngFloor"));
        }

        if (latLngFloor == null) {
            return null;
        }

        return new Marker(id, latLngFloor, new MarkerOptions.Builder()
                .title(title)
                .iconName(markerIconName)
                .build());
    }

    /**
     * Applies only the keys that are present, so absent ones keep the builder defaults, including
     * the preset icon name.
     */
    public static MarkerOptions parseMarkerOptions(@NonNull JSONObject json) throws JSONException {
        MarkerOptions.Builder builder = new MarkerOptions.Builder();
        if (json.has("iconName")) {
            builder.iconName(json.optString("iconName"));
        }
        if (json.has("title")) {
            builder.title(json.optString("title"));
        }
        if (json.has("iconScale")) {
            builder.iconScale((float) json.optDouble("iconScale"));
        }
        if (json.has("titleColor")) {
            builder.titleColor(json.optString("titleColor"));
        }
        if (json.has("titleAnchor")) {
            builder.titleAnchor(json.optString("titleAnchor"));
        }
        if (json.has("iconAnchor")) {
            builder.iconAnchor(json.optString("iconAnchor"));
        }
        if (json.has("titleOffset") && !json.isNull("titleOffset")) {
            // Unlike parseLineOptions, this uses getJSONArray, so a non-null titleOffset that is
            // not an array throws JSONException instead of being ignored.
            JSONArray jsonArray = json.getJSONArray("titleOffset");
            if (jsonArray != null) {
                Float[] offsets = new Float[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    offsets[i] = (float) jsonArray.optDouble(i);
                }
                builder.titleOffset(offsets);
            }
        }
        if (json.has("titleFontSize")) {
            builder.titleFontSize((float) json.optDouble("titleFontSize"));
        }
        return builder.build();
    }

    /**
     * Reads distance, duration and location delta as doubles, NaN when absent. Each of the two
     * optional locations stays null when its key is missing or does not hold an object.
     */
    public static NavigationInfo parseNavigationInfo(JSONObject json) {
        double distance = json.optDouble("distance");
        double duration = json.optDouble("duration");
        double locationDelta = json.optDouble("locationDelta");
        IndoorLocation rawLocation = null;
        IndoorLocation carpetLocation = null;

        JSONObject rawLocationJson = json.optJSONObject("reportedLocation");
        if (rawLocationJson != null) {
            rawLocation = Parser.parseIndoorLocation(rawLocationJson);
        }

        JSONObject carpetLocationJson = json.optJSONObject("constrainedLocation");
        if (carpetLocationJson != null) {
            carpetLocation = Parser.parseIndoorLocation(carpetLocationJson);
        }

        NavigationInfo navigationInfo = new NavigationInfo();
        navigationInfo.setDistance(distance);
        navigationInfo.setDuration(duration);
        navigationInfo.setLocationDelta(locationDelta);
        navigationInfo.setReportedLocation(rawLocation);
        navigationInfo.setConstrainedLocation(carpetLocation);
        return navigationInfo;
    }

    /**
     * defaultZoom is boxed from optDouble, so a missing zoom becomes NaN rather than null.
     */
    public static PlacePreview parsePlacePreview(JSONObject json, PellatroApi api) {
        String _id = json.optString("_id");
        String title = json.optString("title");
        String subtitle = json.optString("subtitle");
        String iconUrl = json.optString("iconUrl");

        LatLngFloor defaultCenter = io.pellatro.mapwizesdk.api.Parser.parseLatLngFloor(json.optJSONObject("defaultCenter"));
        Double defaultZoom = json.optDouble("defaultZoom");

        return new PlacePreview(_id, title, subtitle, iconUrl, defaultCenter, defaultZoom, api);
    }

    /**
     * Unlike place previews, the venue center is a plain LatLng without a floor, and it is null
     * when absent. Zoom, bearing, floor and pitch become NaN when missing, never null.
     */
    public static VenuePreview parseVenuePreview(JSONObject json, PellatroApi api) {
        String _id = json.optString("_id");
        String title = json.optString("title");
        String iconUrl = json.optString("iconUrl");

        JSONObject defaultCenterObj = json.optJSONObject("defaultCenter");
        LatLng defaultCenter = defaultCenterObj != null ? parseLatLng(defaultCenterObj) : null;
        Double defaultZoom = json.optDouble("defaultZoom");
        Double defaultBearing = json.optDouble("defaultBearing");
        Double defaultFloor = json.optDouble("defaultFloor");
        Double defaultPitch = json.optDouble("defaultPitch");

        return new VenuePreview(_id, title, iconUrl, defaultCenter, defaultZoom, defaultBearing, defaultFloor, defaultPitch, api);
    }
}
