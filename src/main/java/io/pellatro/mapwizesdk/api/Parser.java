/*
 * Turns the server's JSON into the SDK's model objects. Required keys are read with get methods
 * that throw JSONException, which aborts parsing of the whole enclosing list. Optional keys go
 * through the opt helpers, which map a missing or JSON-null value to Java null or to a fixed
 * default. Geometry is kept as JSON text for the models and is also walked to compute
 * LatLngBounds. The graph parser resolves edge endpoints through a map of nodes it builds first.
 * Nested structures such as subdirections and free-form maps are handled by recursion.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's JSON into the model classes. Required keys throw JSONException when missing;
 * optional ones become null. Coordinates are objects {latitude, longitude[, floor]}, geometries
 * GeoJSON, and universes either ids or {_id, name} objects.
 */
public class Parser {

    @Nullable
    static Double optDouble(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null. Either gives null here
        // instead of optDouble's NaN; for example {"floor":null} yields null. The other three
        // helpers do the same, avoiding the opt defaults 0, false and "".
        return json.isNull(key) ? null : json.optDouble(key);
    }

    @Nullable
    static Integer optInt(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optInt(key);
    }

    @Nullable
    static Boolean optBoolean(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optBoolean(key);
    }

    @Nullable
    static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    @Nullable
    public static LatLngFloor parseLatLngFloor(@Nullable JSONObject json) {
        // Missing either coordinate gives null. The floor may be absent and then becomes null.
        if (json == null || json.isNull("latitude") || json.isNull("longitude")) {
            return null;
        }
        return new LatLngFloor(json.optDouble("latitude"), json.optDouble("longitude"), optDouble(json, "floor"));
    }

    @Nullable
    static LatLng parseLatLng(@Nullable JSONObject json) {
        // The returned value is a LatLngFloor, so any floor is kept even though callers see a
        // plain LatLng.
        return parseLatLngFloor(json);
    }

    /**
     * A null or empty text gives a null geometry.
     */
    @Nullable
    static Geometry parseGeometry(@Nullable String geometry) throws JSONException {
        // Null, empty and the literal text "null" all mean "no geometry".
        if (geometry == null || geometry.isEmpty() || geometry.equals("null")) {
            return null;
        }
        // The type is read with org.json first, so the matching Mapbox GeoJSON class can parse the
        // full text. An unsupported type throws JSONException.
        String type = new JSONObject(geometry).getString("type");
        switch (type) {
            case "Point": return Point.fromJson(geometry);
            case "Polygon": return Polygon.fromJson(geometry);
            case "LineString": return LineString.fromJson(geometry);
            case "MultiPoint": return MultiPoint.fromJson(geometry);
            case "MultiPolygon": return MultiPolygon.fromJson(geometry);
            case "MultiLineString": return MultiLineString.fromJson(geometry);
            case "GeometryCollection": return GeometryCollection.fromJson(geometry);
            default: throw new JSONException("Unknown geometry type " + type);
        }
    }

    /**
     * Bounds of every position in a GeoJSON geometry object, or null when it has fewer than two.
     */
    @Nullable
    static LatLngBounds parseBounds(@Nullable JSONObject geometry) {
        if (geometry == null) {
            return null;
        }
        List<LatLng> points = new ArrayList<>();
        // collectPositions walks coordinate arrays of any nesting depth, so every GeoJSON geometry
        // type is covered.
        collectPositions(geometry.opt("coordinates"), points);
        return boundsOf(points);
    }

    /**
     * Bounds of the points, or null when there are fewer than two.
     */
    @Nullable
    private static LatLngBounds boundsOf(List<LatLng> points) {
        // LatLngBounds.Builder needs at least two points to build, so smaller lists give null.
        return points.size() < 2 ? null : new LatLngBounds.Builder().includes(points).build();
    }

    private static void collectPositions(Object coordinates, List<LatLng> points) {
        if (!(coordinates instanceof JSONArray)) {
            return;
        }
        JSONArray array = (JSONArray) coordinates;
        // An array of two or more non-array items is taken as a position in GeoJSON's [longitude,
        // latitude] order. For example, [2.35, 48.85] becomes LatLng(48.85, 2.35). Any other array
        // is a container and is recursed into.
        if (array.length() >= 2 && !(array.opt(0) instanceof JSONArray)) {
            points.add(new LatLng(array.optDouble(1), array.optDouble(0)));
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            collectPositions(array.opt(i), points);
        }
    }

    @NonNull
    static List<String> parseStrings(@Nullable JSONArray array) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            strings.add(array.optString(i));
        }
        return strings;
    }

    @NonNull
    static List<Translation> parseTranslations(@Nullable JSONArray array) throws JSONException {
        List<Translation> translations = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            // language is required. A missing title becomes "", while a missing subtitle or
            // details becomes null.
            translations.add(new Translation(json.getString("language"), json.optString("title"), optString(json, "subtitle"), optString(json, "details")));
        }
        return translations;
    }

    @NonNull
    static List<Universe> parseFullUniverses(@Nullable JSONArray array) throws JSONException {
        List<Universe> universes = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Object entries need an _id and may have a name. Any other entry is used as the id
            // itself, with an empty name; for example "u1" becomes Universe("u1", "").
            Object item = array.get(i);
            if (item instanceof JSONObject) {
                universes.add(new Universe(((JSONObject) item).getString("_id"), ((JSONObject) item).optString("name")));
            } else {
                universes.add(new Universe(item.toString(), ""));
            }
        }
        return universes;
    }

    @NonNull
    static Map<String, Object> toMap(@Nullable JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // Nested objects and arrays are converted recursively into plain maps and lists.
            // Scalars, including JSONObject.NULL, are kept as they are.
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value instanceof JSONArray ? toList((JSONArray) value) : value);
        }
        return map;
    }

    @NonNull
    static List<Map<String, Object>> toMapList(@Nullable JSONArray array) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // An entry that is not an object becomes an empty map, because optJSONObject returns
            // null for it.
            list.add(toMap(array.optJSONObject(i)));
        }
        return list;
    }

    private static List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            list.add(value instanceof JSONObject ? toMap((JSONObject) value) : value instanceof JSONArray ? toList((JSONArray) value) : value);
        }
        return list;
    }

    @NonNull
    static Venue parseVenue(@NonNull JSONObject json) throws JSONException {
        JSONObject geometry = json.optJSONObject("geometry");
        // A numeric updated value is passed to Date(long), which reads it as milliseconds since
        // the epoch. Any other form gives a null date.
        Object updated = json.opt("updated");
        return new Venue(json.getString("_id"),
                json.getString("name"),
                optString(json, "alias"),
                json.optString("defaultLanguage", "en"),
                parseStrings(json.optJSONArray("supportedLanguages")),
                optString(json, "icon"),
                optString(json, "iconBase64"),
                parseLatLngFloor(json.optJSONObject("marker")),
                parseLatLng(json.optJSONObject("defaultCenter")),
                optDouble(json, "defaultZoom"),
                geometry == null ? null : geometry.toString(),
                parseFullUniverses(json.optJSONArray("universes")),
                parseTranslations(json.optJSONArray("translations")),
                optBoolean(json, "areQrcodesDeployed"),
                optBoolean(json, "areIbeaconsDeployed"),
                updated instanceof Number ? new Date(((Number) updated).longValue()) : null,
                json.optJSONObject("data"),
                json.optJSONObject("indoorLocationProviders"),
                optDouble(json, "defaultFloor"),
                optDouble(json, "defaultBearing"),
                optDouble(json, "defaultPitch"));
    }

    @NonNull
    static List<Venue> parseVenues(@NonNull JSONArray array) throws JSONException {
        List<Venue> venues = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            venues.add(parseVenue(array.getJSONObject(i)));
        }
        return venues;
    }

    @NonNull
    static Place parsePlace(@NonNull JSONObject json) throws JSONException {
        // A missing style becomes an empty object. Its colours, opacities and width then become
        // null, and markerDisplay becomes true.
        JSONObject style = json.optJSONObject("style");
        if (style == null) {
            style = new JSONObject();
        }
        JSONObject geometry = json.optJSONObject("geometry");
        // Only _id, venueId and name are required. When absent, order defaults to 0, the
        // searchable, visible and clickable flags to true, and the zoom range to 0–24.
        return new Place(json.getString("_id"),
                json.getString("venueId"),
                json.getString("name"),
                optString(json, "alias"),
                optString(json, "icon"),
                optString(json, "iconBase64"),
                optString(style, "fillColor"),
                optString(style, "strokeColor"),
                optDouble(style, "fillOpacity"),
                optDouble(style, "strokeOpacity"),
                optInt(style, "strokeWidth"),
                json.optInt("order", 0),
                optDouble(json, "floor"),
                json.optBoolean("isSearchable", true),
                json.optBoolean("isVisible", true),
                json.optBoolean("isClickable", true),
                parseLatLngFloor(json.optJSONObject("marker")),
                parseLatLngFloor(json.optJSONObject("entrance")),
                geometry == null ? null : geometry.toString(),
                parseFullUniverses(json.optJSONArray("universes")),
                parseTranslations(json.optJSONArray("translations")),
                optString(json, "placeTypeId"),
                style.optBoolean("markerDisplay", true),
                json.optJSONObject("data"),
                json.optDouble("minZoom", 0),
                json.optDouble("maxZoom", 24),
                parseStrings(json.optJSONArray("photos")),
                toMapList(json.optJSONArray("openingHours")),
                optString(json, "phone"),
                optString(json, "website"),
                optInt(json, "capacity"));
    }

    @NonNull
    static List<Place> parsePlaces(@NonNull JSONArray array) throws JSONException {
        List<Place> places = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            places.add(parsePlace(array.getJSONObject(i)));
        }
        return places;
    }

    @NonNull
    static Placelist parsePlacelist(@NonNull JSONObject json) throws JSONException {
        return new Placelist(json.getString("_id"),
                json.getString("name"),
                optString(json, "alias"),
                parseTranslations(json.optJSONArray("translations")),
                parseFullUniverses(json.optJSONArray("universes")),
                parseStrings(json.optJSONArray("placeIds")),
                optString(json, "icon"),
                json.optBoolean("isSearchable", true),
                json.getString("venueId"),
                json.optJSONObject("data"));
    }

    @NonNull
    static List<Placelist> parsePlacelists(@NonNull JSONArray array) throws JSONException {
        List<Placelist> placelists = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            placelists.add(parsePlacelist(array.getJSONObject(i)));
        }
        return placelists;
    }

    @NonNull
    static Layer parseLayer(@NonNull JSONObject json) throws JSONException {
        JSONObject geometry = json.optJSONObject("geometry");
        Map<Integer, String> zoomLabels = new HashMap<>();
        JSONObject labels = json.optJSONObject("zoomLabels");
        if (labels != null) {
            Iterator<String> keys = labels.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys must be integer strings. For a key like "12a", Integer.valueOf throws
                // NumberFormatException, which is not a JSONException.
                zoomLabels.put(Integer.valueOf(key), labels.getString(key));
            }
        }
        // Features are kept as raw JSON text. A missing value or a JSON null gives null.
        Object features = json.opt("features");
        return new Layer(json.getString("_id"),
                json.getString("name"),
                optDouble(json, "floor"),
                json.optString("type", "Vector"),
                optString(json, "tilesUrlTemplate"),
                optString(json, "alias"),
                zoomLabels,
                json.getString("venueId"),
                optInt(json, "tilesMinZoom"),
                optInt(json, "tilesMaxZoom"),
                parseFullUniverses(json.optJSONArray("universes")),
                features == null || JSONObject.NULL.equals(features) ? null : features.toString(),
                optString(json, "styleSheetId"),
                json.optInt("order", 0),
                geometry == null ? null : geometry.toString(),
                parseBounds(geometry),
                json.isNull("minZoom") ? null : (float) json.optDouble("minZoom"),
                json.isNull("maxZoom") ? null : (float) json.optDouble("maxZoom"));
    }

    @NonNull
    static List<Layer> parseLayers(@NonNull JSONArray array) throws JSONException {
        List<Layer> layers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            layers.add(parseLayer(array.getJSONObject(i)));
        }
        return layers;
    }

    @NonNull
    static List<StyleSheet> parseStyleSheets(@NonNull JSONArray array) throws JSONException {
        List<StyleSheet> styleSheets = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            List<StyleClass> classes = new ArrayList<>();
            JSONArray classArray = json.optJSONArray("styleClasses");
            for (int j = 0; classArray != null && j < classArray.length(); j++) {
                JSONObject c = classArray.getJSONObject(j);
                // Only uniqId is required. fillOpacity, strokeOpacity and strokeWidth default to
                // 1, and missing colours become null.
                classes.add(new StyleClass(c.getString("uniqId"), c.optString("name"), (float) c.optDouble("fillOpacity", 1), optString(c, "fillColor"),
                        (float) c.optDouble("strokeOpacity", 1), (float) c.optDouble("strokeWidth", 1), optString(c, "strokeColor")));
            }
            styleSheets.add(new StyleSheet(json.getString("_id"), json.optString("name"), classes));
        }
        return styleSheets;
    }

    @NonNull
    static DirectionMode parseDirectionMode(@NonNull JSONObject json) throws JSONException {
        // averageSpeed defaults to 5 when absent.
        return new DirectionMode(json.getString("_id"), json.optString("name"), json.optDouble("averageSpeed", 5), json.optString("type"));
    }

    @NonNull
    static DirectionPointWrapper parseDirectionPointWrapper(@NonNull JSONObject json) {
        // Every field is optional, so the builder may receive nulls for any of them.
        return new DirectionPointWrapper.Builder()
                .latitude(optDouble(json, "latitude"))
                .longitude(optDouble(json, "longitude"))
                .floor(optDouble(json, "floor"))
                .venueId(optString(json, "venueId"))
                .placeId(optString(json, "placeId"))
                .placeListId(optString(json, "placeListId"))
                .build();
    }

    @NonNull
    static List<LatLng> parsePath(@Nullable JSONArray array) {
        List<LatLng> path = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONArray position = array.optJSONArray(i);
            // Each entry is a [longitude, latitude] pair, so index 1 is the latitude.
            path.add(new LatLng(position.optDouble(1), position.optDouble(0)));
        }
        return path;
    }

    /**
     * Paths are GeoJSON-ordered [longitude, latitude] pairs; bounds are computed from them.
     */
    @NonNull
    static Direction parseDirection(@NonNull JSONObject json) throws JSONException {
        List<Route> routes = new ArrayList<>();
        List<LatLng> allPoints = new ArrayList<>();
        JSONArray routeArray = json.getJSONArray("routes");
        for (int i = 0; i < routeArray.length(); i++) {
            JSONObject r = routeArray.getJSONObject(i);
            List<LatLng> path = parsePath(r.optJSONArray("path"));
            allPoints.addAll(path);
            // Each route's bounds come from its own path and are null when it has fewer than two
            // points. The direction's overall bounds below use every route's points together.
            routes.add(new Route(optDouble(r, "floor"), optDouble(r, "fromFloor"), optDouble(r, "toFloor"), r.optBoolean("isStart"), r.optBoolean("isEnd"),
                    r.optDouble("traveltime", 0), r.optDouble("timeToEnd", 0), boundsOf(path),
                    r.optDouble("distance", 0), optString(r, "connectorTypeTo"), optString(r, "connectorTypeFrom"), path));
        }
        List<DirectionPointWrapper> waypoints = new ArrayList<>();
        JSONArray waypointArray = json.optJSONArray("waypoints");
        for (int i = 0; waypointArray != null && i < waypointArray.length(); i++) {
            waypoints.add(parseDirectionPointWrapper(waypointArray.getJSONObject(i)));
        }
        List<Direction> subdirections = new ArrayList<>();
        JSONArray subArray = json.optJSONArray("subdirections");
        for (int i = 0; subArray != null && i < subArray.length(); i++) {
            // Subdirections share this format and are parsed by the same method recursively.
            subdirections.add(parseDirection(subArray.getJSONObject(i)));
        }
        JSONObject mode = json.optJSONObject("mode");
        // from and to are required objects. mode is optional and becomes null when absent.
        return new Direction(parseDirectionPointWrapper(json.getJSONObject("from")), parseDirectionPointWrapper(json.getJSONObject("to")),
                json.optDouble("distance", 0), json.optDouble("traveltime", 0), routes,
                boundsOf(allPoints), waypoints, subdirections,
                mode == null ? null : parseDirectionMode(mode));
    }

    @NonNull
    static DistanceResponse parseDistances(@NonNull JSONObject json) throws JSONException {
        List<DirectionPointWrapperAndDistance> distances = new ArrayList<>();
        JSONArray array = json.getJSONArray("distances");
        for (int i = 0; i < array.length(); i++) {
            JSONObject d = array.getJSONObject(i);
            // point is required. A missing distance or traveltime becomes NaN through optDouble.
            distances.add(new DirectionPointWrapperAndDistance(parseDirectionPointWrapper(d.getJSONObject("point")), d.optDouble("distance"), d.optDouble("traveltime")));
        }
        return new DistanceResponse(parseDirectionPointWrapper(json.getJSONObject("from")), distances);
    }

    @NonNull
    static PlaceDetails parsePlaceDetails(@NonNull JSONObject json) throws JSONException {
        JSONObject geometry = json.optJSONObject("geometry");
        return new PlaceDetails(json.getString("_id"), json.getString("name"), optDouble(json, "floor"), geometry == null ? null : geometry.toString(),
                parseLatLngFloor(json.optJSONObject("marker")), toMap(json.optJSONObject("placetype")), toMap(json.optJSONObject("venue")),
                toMap(json.optJSONObject("style")), toMap(json.optJSONObject("data")), parseTranslations(json.optJSONArray("translations")),
                parseFullUniverses(json.optJSONArray("universes")), optString(json, "calendarEmail"), parseStrings(json.optJSONArray("photos")),
                toMapList(json.optJSONArray("openingHours")), optString(json, "phone"), optString(json, "website"), optInt(json, "capacity"),
                optString(json, "timezone"), optString(json, "shareLink"), toMapList(json.optJSONArray("events")));
    }

    @NonNull
    static UserInfo parseUserInfo(@NonNull JSONObject json) throws JSONException {
        List<Organization> organizations = new ArrayList<>();
        JSONArray array = json.optJSONArray("organizations");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            organizations.add(new Organization(o.getString("_id"), o.optString("name")));
        }
        return new UserInfo(json.optString("displayName"), json.optString("email"), organizations);
    }

    /**
     * Search results carry their class in "objectClass": venue, place or placeList.
     */
    @NonNull
    static List<PellatroObject> parseSearchResults(@NonNull JSONArray array) throws JSONException {
        List<PellatroObject> results = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            String objectClass = json.optString("objectClass");
            // A missing or unknown objectClass is parsed as a place. Such an entry must then have
            // _id, venueId and name, or the whole list fails.
            if ("venue".equals(objectClass)) {
                results.add(parseVenue(json));
            } else if ("placeList".equals(objectClass) || "placelist".equals(objectClass)) {
                results.add(parsePlacelist(json));
            } else {
                results.add(parsePlace(json));
            }
        }
        return results;
    }

    /**
     * Nodes are {_id, latitude, longitude, floor, connector?}; edges {source, destination, penalty,
     * durationByMode, averageSpeedByMode} with node ids. A fresh graph is built on every call,
     * because routing attaches points to it.
     */
    @NonNull
    static VenueGraph parseVenueGraph(@NonNull JSONObject json) throws JSONException {
        // Nodes are indexed by id first, so edges, parsed afterwards, can refer to them. An edge
        // naming an id that is not among the nodes gets a null endpoint from the map.
        Map<String, RouteNode> nodesById = new HashMap<>();
        List<RouteNode> nodes = new ArrayList<>();
        JSONArray nodeArray = json.getJSONArray("nodes");
        for (int i = 0; i < nodeArray.length(); i++) {
            JSONObject n = nodeArray.getJSONObject(i);
            Double floor = optDouble(n, "floor");
            LatLng latLng = new LatLng(n.getDouble("latitude"), n.getDouble("longitude"));
            ConnectorPlace connector = null;
            JSONObject c = n.optJSONObject("connector");
            if (c != null) {
                // The connector reuses its node's position and floor. Its _id and type are
                // required, and its icon falls back to a fixed default string.
                connector = new ConnectorPlace(c.getString("_id"), c.optString("venueId"), latLng, floor, c.optString("iconName"), c.optString("icon", "data:image/png;base64,"), c.getString("type"));
            }
            RouteNode node = new RouteNode(n.getString("_id"), connector, latLng, floor, false);
            nodesById.put(node.getId(), node);
            nodes.add(node);
        }
        List<GraphEdge> edges = new ArrayList<>();
        JSONArray edgeArray = json.getJSONArray("edges");
        for (int i = 0; i < edgeArray.length(); i++) {
            JSONObject e = edgeArray.getJSONObject(i);
            edges.add(new GraphEdge(nodesById.get(e.getString("source")), nodesById.get(e.getString("destination")), e.optDouble("penalty", 0),
                    parseDoubles(e.optJSONObject("durationByMode")), parseDoubles(e.optJSONObject("averageSpeedByMode"))));
        }
        return new VenueGraph(nodes, edges);
    }

    private static Map<String, Double> parseDoubles(@Nullable JSONObject json) {
        Map<String, Double> map = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A value that is not numeric becomes NaN.
                map.put(key, json.optDouble(key));
            }
        }
        return map;
    }
}
