/*
 * Turns the API model objects, a place preview and the SDK configuration into org.json objects,
 * with one public static method per type. The public methods build each object key by key and
 * reuse one another for nested values: a venue or place embeds its marker through
 * serializeLatLngFloor, and a direction embeds its routes, endpoints, waypoints and, recursively,
 * its subdirections. Private helpers build the shared shapes: JSON null for absent values,
 * lat/lng/floor objects, translation and universe arrays, GeoJSON geometry and coordinate paths.
 * No state is kept between calls, and the org.json calls can throw JSONException out of any
 * method.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.pellatro.mapwizesdk.core.PellatroConfiguration;
import io.pellatro.mapwizesdk.map.PlacePreview;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the model classes as JSON, in the same shapes Parser reads.
 */
public class Serializer {

    /**
     * Maps a Java null to JSONObject.NULL because JSONObject.put with a null value removes the
     * key. With this, the key is written with an explicit JSON null, so optional fields stay
     * present in the output.
     */
    private static Object orNull(@Nullable Object value) {
        return value == null ? JSONObject.NULL : value;
    }

    /**
     * Builds {latitude, longitude, floor}, with floor always present and set to JSON null when
     * none is given. It returns null instead of an object when latLng is null, so callers wrap the
     * result in orNull.
     */
    @Nullable
    private static JSONObject latLngFloor(@Nullable LatLng latLng, @Nullable Double floor) throws JSONException {
        if (latLng == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("latitude", latLng.getLatitude());
        json.put("longitude", latLng.getLongitude());
        json.put("floor", orNull(floor));
        return json;
    }

    /**
     * Each translation becomes {language, title, subtitle, details}. Subtitle and details may be
     * null and are then kept as JSON null, while language and title are put as the getters return
     * them.
     */
    private static JSONArray translations(List<Translation> translations) throws JSONException {
        JSONArray array = new JSONArray();
        for (Translation translation : translations) {
            JSONObject json = new JSONObject();
            json.put("language", translation.getLanguage());
            json.put("title", translation.getTitle());
            json.put("subtitle", orNull(translation.getSubtitle()));
            json.put("details", orNull(translation.getDetails()));
            array.put(json);
        }
        return array;
    }

    /**
     * A null list yields an empty array rather than JSON null, so the universes key always holds
     * an array.
     */
    private static JSONArray universes(@Nullable List<Universe> universes) throws JSONException {
        JSONArray array = new JSONArray();
        if (universes != null) {
            for (Universe universe : universes) {
                array.put(serializeUniverse(universe));
            }
        }
        return array;
    }

    /**
     * Parses the stored geometry text back into a JSONObject, so it nests as an object instead of
     * a quoted string. Text that is not a JSON object makes the constructor throw JSONException.
     */
    private static JSONObject geometry(@Nullable String geometry) throws JSONException {
        return geometry == null ? null : new JSONObject(geometry);
    }

    /**
     * Writes each point as a two-element array in longitude, latitude order, as GeoJSON does. For
     * example, a LatLng with latitude 48.85 and longitude 2.35 becomes [2.35, 48.85].
     */
    private static JSONArray path(List<LatLng> path) throws JSONException {
        JSONArray array = new JSONArray();
        for (LatLng latLng : path) {
            array.put(new JSONArray().put(latLng.getLongitude()).put(latLng.getLatitude()));
        }
        return array;
    }

    /**
     * The LatLngFloor is passed both as the LatLng and as the source of its own floor. The
     * argument is non-null, so the helper never returns null here.
     */
    @NonNull
    public static JSONObject serializeLatLngFloor(@NonNull LatLngFloor latLngFloor) throws JSONException {
        return latLngFloor(latLngFloor, latLngFloor.getFloor());
    }

    /**
     * Builds the same object as serializeLatLngFloor and adds a venueId key. put returns the same
     * JSONObject, so the chained call returns the finished object.
     */
    @NonNull
    public static JSONObject serializeLatLngFloorInVenue(@NonNull LatLngFloorInVenue latLngFloor) throws JSONException {
        return latLngFloor(latLngFloor, latLngFloor.getFloor()).put("venueId", latLngFloor.getVenueId());
    }

    /**
     * Writes only the id, under the _id key, and the name.
     */
    @NonNull
    public static JSONObject serializeUniverse(@NonNull Universe universe) throws JSONException {
        return new JSONObject().put("_id", universe.getId()).put("name", universe.getName());
    }

    @NonNull
    public static JSONObject serializeOrganization(@NonNull Organization organization) throws JSONException {
        return new JSONObject().put("_id", organization.getId()).put("name", organization.getName());
    }

    /**
     * Serializes each organization, in list order, into an array, then writes displayName, email
     * and that array.
     */
    @NonNull
    public static JSONObject serializeUserInfo(@NonNull UserInfo userInfo) throws JSONException {
        JSONArray organizations = new JSONArray();
        for (Organization organization : userInfo.getOrganizations()) {
            organizations.put(serializeOrganization(organization));
        }
        return new JSONObject().put("displayName", userInfo.getDisplayName()).put("email", userInfo.getEmail()).put("organizations", organizations);
    }

    /**
     * All nine style keys are written, each holding JSON null when its getter returns null, so the
     * output always has the same set of keys.
     */
    @NonNull
    public static JSONObject serializeStyle(@NonNull Style style) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("iconName", orNull(style.getIconName()));
        json.put("strokeColor", orNull(style.getStrokeColor()));
        json.put("strokeOpacity", orNull(style.getStrokeOpacity()));
        json.put("strokeWidth", orNull(style.getStrokeWidth()));
        json.put("fillColor", orNull(style.getFillColor()));
        json.put("fillOpacity", orNull(style.getFillOpacity()));
        json.put("markerDisplay", orNull(style.getMarkerDisplay()));
        json.put("shapeDisplay", orNull(style.getShapeDisplay()));
        json.put("title", orNull(style.getTitle()));
        return json;
    }

    @NonNull
    public static JSONObject serializeVenue(@NonNull Venue venue) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("_id", venue.getId());
        json.put("name", venue.getName());
        json.put("alias", orNull(venue.getAlias()));
        json.put("defaultLanguage", venue.getDefaultLanguage());
        // The supported languages are wrapped in a JSONArray built from the returned collection.
        json.put("supportedLanguages", new JSONArray(venue.getSupportedLanguages()));
        json.put("icon", orNull(venue.getIconUrl()));
        json.put("iconBase64", orNull(venue.getIconBase64()));
        LatLngFloor marker = venue.getMarkerCoordinate();
        // A missing marker is written as JSON null. Otherwise the key holds the nested {latitude,
        // longitude, floor} object.
        json.put("marker", orNull(marker == null ? null : serializeLatLngFloor(marker)));
        // The default center is serialized without a floor, so its floor key is always JSON null.
        // A missing center makes the helper return null, which orNull turns into JSON null.
        json.put("defaultCenter", orNull(latLngFloor(venue.getDefaultCenter(), null)));
        json.put("defaultZoom", orNull(venue.getDefaultZoom()));
        // Geometry is nested as parsed JSON, or set to JSON null when the venue has none.
        json.put("geometry", orNull(geometry(venue.getGeometryAsString())));
        json.put("universes", universes(venue.getUniverses()));
        json.put("translations", translations(venue.getTranslations()));
        json.put("areQrcodesDeployed", orNull(venue.getAreQrcodesDeployed()));
        json.put("areIbeaconsDeployed", orNull(venue.getAreIbeaconsDeployed()));
        // The update time is written as the number returned by its getTime(), or as JSON null when
        // unset.
        json.put("updated", orNull(venue.getUpdated() == null ? null : venue.getUpdated().getTime()));
        json.put("data", orNull(venue.getData()));
        json.put("indoorLocationProviders", orNull(venue.getIndoorLocationProviders()));
        json.put("defaultFloor", orNull(venue.getDefaultFloor()));
        json.put("defaultBearing", orNull(venue.getDefaultBearing()));
        json.put("defaultPitch", orNull(venue.getDefaultPitch()));
        return json;
    }

    @NonNull
    public static JSONObject serializePlace(@NonNull Place place) throws JSONException {
        // Gathers the place's drawing fields into a nested object of six keys, each set to JSON
        // null when unset. It is written under the style key further down.
        JSONObject style = new JSONObject();
        style.put("fillColor", orNull(place.getFillColor()));
        style.put("strokeColor", orNull(place.getStrokeColor()));
        style.put("fillOpacity", orNull(place.getFillOpacity()));
        style.put("strokeOpacity", orNull(place.getStrokeOpacity()));
        style.put("strokeWidth", orNull(place.getStrokeWidth()));
        style.put("markerDisplay", orNull(place.getMarkerDisplay()));
        JSONObject json = new JSONObject();
        json.put("_id", place.getId());
        json.put("venueId", place.getVenueId());
        json.put("name", place.getName());
        json.put("alias", orNull(place.getAlias()));
        json.put("icon", orNull(place.getIconUrl()));
        json.put("iconBase64", orNull(place.getIconBase64()));
        json.put("style", style);
        json.put("order", orNull(place.getOrder()));
        json.put("floor", orNull(place.getFloor()));
        json.put("isSearchable", orNull(place.getSearchable()));
        json.put("isVisible", orNull(place.getVisible()));
        json.put("isClickable", orNull(place.getClickable()));
        LatLngFloor marker = place.getMarkerCoordinate();
        LatLngFloor entrance = place.getEntranceCoordinate();
        json.put("marker", orNull(marker == null ? null : serializeLatLngFloor(marker)));
        json.put("entrance", orNull(entrance == null ? null : serializeLatLngFloor(entrance)));
        json.put("geometry", orNull(geometry(place.getGeometryAsString())));
        json.put("universes", universes(place.getUniverses()));
        json.put("translations", translations(place.getTranslations()));
        json.put("placeTypeId", orNull(place.getPlaceTypeId()));
        json.put("data", orNull(place.getData()));
        json.put("minZoom", orNull(place.getMinZoom()));
        json.put("maxZoom", orNull(place.getMaxZoom()));
        // Photos and opening hours become empty arrays when null, never JSON null.
        json.put("photos", place.getPhotos() == null ? new JSONArray() : new JSONArray(place.getPhotos()));
        json.put("openingHours", place.getOpeningHours() == null ? new JSONArray() : new JSONArray(place.getOpeningHours()));
        json.put("phone", orNull(place.getPhone()));
        json.put("website", orNull(place.getWebsite()));
        json.put("capacity", orNull(place.getCapacity()));
        // The objectClass tag marks this object as a place. serializePlaceList writes placeList
        // instead, so the two kinds can be told apart in mixed output.
        json.put("objectClass", "place");
        return json;
    }

    @NonNull
    public static JSONObject serializePlaceList(@NonNull Placelist placelist) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("_id", placelist.getId());
        json.put("name", placelist.getName());
        json.put("alias", orNull(placelist.getAlias()));
        json.put("translations", translations(placelist.getTranslations()));
        json.put("universes", universes(placelist.getUniverses()));
        // Place ids are written as an array built from the returned collection.
        json.put("placeIds", new JSONArray(placelist.getPlaceIds()));
        json.put("icon", orNull(placelist.getIconUrl()));
        json.put("isSearchable", placelist.isSearchable());
        json.put("venueId", placelist.getVenueId());
        json.put("data", orNull(placelist.getData()));
        json.put("objectClass", "placeList");
        return json;
    }

    @NonNull
    public static JSONObject serializePlacePreview(@NonNull PlacePreview placePreview) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("_id", placePreview.getId());
        json.put("title", orNull(placePreview.getTitle()));
        json.put("subtitle", orNull(placePreview.getSubtitle()));
        json.put("iconUrl", orNull(placePreview.getIconUrl()));
        // The default center keeps its own floor through serializeLatLngFloor, or is written as
        // JSON null when absent.
        json.put("defaultCenter", orNull(placePreview.getDefaultCenter() == null ? null : serializeLatLngFloor(placePreview.getDefaultCenter())));
        json.put("defaultZoom", orNull(placePreview.getDefaultZoom()));
        return json;
    }

    @NonNull
    public static JSONObject serializeDirectionPointWrapper(@NonNull DirectionPointWrapper wrapper) throws JSONException {
        // Unlike the other serializers, this one leaves out absent fields instead of writing them
        // as JSON null. A wrapper with only a placeId gives {"placeId": ...}, and an empty wrapper
        // gives {}.
        JSONObject json = new JSONObject();
        if (wrapper.getLatitude() != null) json.put("latitude", wrapper.getLatitude());
        if (wrapper.getLongitude() != null) json.put("longitude", wrapper.getLongitude());
        if (wrapper.getFloor() != null) json.put("floor", wrapper.getFloor());
        if (wrapper.getVenueId() != null) json.put("venueId", wrapper.getVenueId());
        if (wrapper.getPlaceId() != null) json.put("placeId", wrapper.getPlaceId());
        if (wrapper.getPlaceListId() != null) json.put("placeListId", wrapper.getPlaceListId());
        return json;
    }

    @NonNull
    public static JSONObject serializeRoute(@NonNull Route route) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("floor", orNull(route.getFloor()));
        json.put("fromFloor", orNull(route.getFromFloor()));
        json.put("toFloor", orNull(route.getToFloor()));
        json.put("isStart", orNull(route.getStart()));
        json.put("isEnd", orNull(route.getEnd()));
        json.put("traveltime", orNull(route.getTraveltime()));
        json.put("timeToEnd", orNull(route.getTimeToEnd()));
        json.put("distance", orNull(route.getDistance()));
        json.put("connectorTypeTo", orNull(route.getConnectorTypeTo()));
        json.put("connectorTypeFrom", orNull(route.getConnectorTypeFrom()));
        // The path is written through path(), as one [longitude, latitude] pair per point.
        json.put("path", path(route.getPath()));
        return json;
    }

    @NonNull
    public static JSONObject serializeDirection(@NonNull Direction direction) throws JSONException {
        // The endpoints use the wrapper serializer, so their absent fields are left out. Routes,
        // waypoints and subdirections are always arrays, and the last two are empty when null.
        JSONObject json = new JSONObject();
        json.put("from", serializeDirectionPointWrapper(direction.getFrom()));
        json.put("to", serializeDirectionPointWrapper(direction.getTo()));
        json.put("distance", orNull(direction.getDistance()));
        json.put("traveltime", orNull(direction.getTraveltime()));
        JSONArray routes = new JSONArray();
        for (Route route : direction.getRoutes()) {
            routes.put(serializeRoute(route));
        }
        json.put("routes", routes);
        JSONArray waypoints = new JSONArray();
        if (direction.getWaypoints() != null) {
            for (DirectionPointWrapper waypoint : direction.getWaypoints()) {
                waypoints.put(serializeDirectionPointWrapper(waypoint));
            }
        }
        json.put("waypoints", waypoints);
        JSONArray subdirections = new JSONArray();
        if (direction.getSubdirections() != null) {
            for (Direction subdirection : direction.getSubdirections()) {
                // Recurses into each subdirection, so nested directions are serialized with the
                // same shape at every depth.
                subdirections.put(serializeDirection(subdirection));
            }
        }
        json.put("subdirections", subdirections);
        // The mode key is left out entirely when there is no mode, rather than set to JSON null.
        // Otherwise it holds _id, name, averageSpeed and type.
        if (direction.getMode() != null) {
            json.put("mode", new JSONObject().put("_id", direction.getMode().getId()).put("name", direction.getMode().getName())
                    .put("averageSpeed", direction.getMode().getAverageSpeed()).put("type", direction.getMode().getType()));
        }
        return json;
    }

    @NonNull
    public static JSONObject serializeDistanceReponse(@NonNull DistanceResponse response) throws JSONException {
        JSONArray distances = new JSONArray();
        // Each entry pairs a serialized point with its distance and travel time. The from point is
        // written next to the list in the result.
        for (DirectionPointWrapperAndDistance distance : response.getDistances()) {
            distances.put(new JSONObject().put("point", serializeDirectionPointWrapper(distance.getPoint()))
                    .put("distance", distance.getDistance()).put("traveltime", distance.getTraveltime()));
        }
        return new JSONObject().put("from", serializeDirectionPointWrapper(response.getFrom())).put("distances", distances);
    }

    @NonNull
    public static JSONObject serializeApiFilter(@NonNull ApiFilter filter) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("venueId", orNull(filter.getVenueId()));
        // venueIds becomes an array when present and an explicit JSON null otherwise, just as
        // orNull handles the scalar fields, so every filter key is always present.
        json.put("venueIds", filter.getVenueIds() == null ? JSONObject.NULL : new JSONArray(filter.getVenueIds()));
        json.put("universeId", orNull(filter.getUniverseId()));
        json.put("isVisible", orNull(filter.getVisible()));
        json.put("alias", orNull(filter.getAlias()));
        json.put("name", orNull(filter.getName()));
        json.put("floor", orNull(filter.getFloor()));
        json.put("organizationId", orNull(filter.getOrganizationId()));
        json.put("latitudeMin", orNull(filter.getLatitudeMin()));
        json.put("latitudeMax", orNull(filter.getLatitudeMax()));
        json.put("longitudeMin", orNull(filter.getLongitudeMin()));
        json.put("longitudeMax", orNull(filter.getLongitudeMax()));
        return json;
    }

    @NonNull
    public static JSONObject serializePellatroConfiguration(@NonNull PellatroConfiguration configuration) throws JSONException {
        // Writes the API key, the server URL and the numeric and boolean settings as given. Only
        // styleUrl goes through orNull, so it is the only key kept as JSON null when unset.
        JSONObject json = new JSONObject();
        json.put("apiKey", configuration.getApiKey());
        json.put("serverUrl", configuration.getServerUrl());
        json.put("styleUrl", orNull(configuration.getStyleUrl()));
        json.put("cacheSize", configuration.getCacheSize());
        json.put("refreshInterval", configuration.getRefreshInterval());
        json.put("telemetryEnabled", configuration.isTelemetryEnabled());
        return json;
    }
}
