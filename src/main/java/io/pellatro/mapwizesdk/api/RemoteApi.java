/*
 * Wraps the map server's REST endpoints for the SDK. Each public method builds a URL with url or
 * filtered, then sends it through get or post with a small parser for that endpoint. enqueue runs
 * the request on the shared client and reads the body. It then picks exactly one ApiCallback
 * outcome: success with the parsed value, or failure. Direction and distance requests are first
 * assembled as JSON bodies, and any JSONException raised while building them is reported at once
 * on the caller's thread.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import io.indoorlocation.core.IndoorLocation;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map server's REST API under &lt;serverUrl&gt;/v1/. Every call is asynchronous through OkHttp;
 * callbacks run on OkHttp's threads. HTTP errors become PellatroApiError (a lookup that finds
 * nothing is a 404), network failures their IOException and unreadable bodies PellatroParseError.
 */
class RemoteApi {
    /**
     * Content type sent with every POST body built in post.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Turns the body of a 2xx response into the callback's value. Throwing PellatroApiError
     * reports a logical failure and reaches the caller unchanged (first uses this for 404). Any
     * JSONException or RuntimeException is replaced by a PellatroParseError.
     */
    interface BodyParser<T> {
        T parse(String body) throws JSONException, PellatroApiError;
    }

    private final PellatroConfiguration configuration;
    private final OkHttpClient httpClient;
    private final String scheme;
    private final String host;
    private final int port;
    /**
     * Starts as "v1/", and the constructor prepends the server URL's own path, so every request
     * path is the server path, then v1, then the endpoint.
     */
    private String pathPrefix = "v1/";

    RemoteApi(@NonNull PellatroConfiguration configuration) {
        this.configuration = configuration;
        this.httpClient = PellatroApiFactory.getOkHttpclient(configuration);
        // The configured server URL must be an absolute http or https URL; HttpUrl.parse returns
        // null otherwise and ref.scheme() then throws NullPointerException.
        HttpUrl ref = HttpUrl.parse(configuration.getServerUrl());
        this.scheme = ref.scheme();
        this.host = ref.host();
        this.port = ref.port();
        List<String> segments = ref.pathSegments();
        // Walks the segments backwards so that prepending keeps their order. Example: for a server
        // path of /api/maps/ the segments are api, maps and an empty trailing one; the empty one
        // is skipped, "maps" gives "maps/v1/", then "api" gives "api/maps/v1/".
        for (int i = segments.size() - 1; i >= 0; i--) {
            String pathSegment = segments.get(i);
            if (pathSegment.length() > 0) {
                this.pathPrefix = pathSegment + "/" + this.pathPrefix;
            }
        }
    }

    /**
     * addPathSegments splits on slashes, so "venues/" + id becomes separate segments; ids are
     * concatenated raw into this string. The api_key query parameter is on every request, and the
     * builder is returned so callers can add more parameters before build().
     */
    HttpUrl.Builder url(String path) {
        return new HttpUrl.Builder().scheme(scheme).host(host).port(port)
                .addPathSegments(pathPrefix + path)
                .addQueryParameter("api_key", configuration.getApiKey());
    }

    OkHttpClient getHttpClient() {
        return httpClient;
    }

    private <T> void get(HttpUrl.Builder url, BodyParser<T> parser, ApiCallback<T> callback) {
        enqueue(new Request.Builder().url(url.build()).build(), parser, callback);
    }

    private <T> void post(HttpUrl.Builder url, JSONObject body, BodyParser<T> parser, ApiCallback<T> callback) {
        enqueue(new Request.Builder().url(url.build()).post(RequestBody.create(JSON, body.toString())).build(), parser, callback);
    }

    /**
     * Both branches end in exactly one callback call, and it runs on an OkHttp thread.
     */
    private <T> void enqueue(Request request, BodyParser<T> parser, ApiCallback<T> callback) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so an error response's text can go into
                // PellatroApiError. ResponseBody.string() reads the whole body and closes it, and
                // a missing body becomes an empty string.
                String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    callback.onFailure(e);
                    return;
                }
                // A non-2xx status skips the parser and reports the HTTP code together with the
                // raw body.
                if (!response.isSuccessful()) {
                    callback.onFailure(new PellatroApiError(response.code(), body));
                    return;
                }
                T result;
                try {
                    result = parser.parse(body);
                } catch (PellatroApiError e) {
                    callback.onFailure(e);
                    return;
                } catch (JSONException | RuntimeException e) {
                    callback.onFailure(new PellatroParseError());
                    return;
                }
                // Called outside the try blocks, so an exception thrown by the caller's onSuccess
                // is not turned into a parse error; it propagates into OkHttp's callback instead.
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Alias and name lookups return an array. An empty array becomes a 404 with, for example,
     * "Venue not found". With several matches, the first in server order wins.
     */
    private static <T> T first(List<T> list, String what) throws PellatroApiError {
        if (list.isEmpty()) {
            throw new PellatroApiError(404, what + " not found");
        }
        return list.get(0);
    }

    /**
     * The filter adds its own query parameters on top of the api_key already set by url.
     */
    private HttpUrl.Builder filtered(String path, ApiFilter filter) {
        return filter.applyQueryParameters(url(path));
    }

    // Account

    void signin(String token, ApiCallback<Boolean> callback) {
        // JSONObject.put declares JSONException; it is caught and sent to onFailure synchronously,
        // before any request is made.
        try {
            // The response body is ignored: any 2xx gives true, and a failure never yields false
            // but goes to onFailure.
            post(url("auth/signin"), new JSONObject().put("token", token), body -> true, callback);
        } catch (JSONException e) {
            callback.onFailure(e);
        }
    }

    void signout(ApiCallback<Boolean> callback) {
        post(url("auth/signout"), new JSONObject(), body -> true, callback);
    }

    void getUserInfo(ApiCallback<UserInfo> callback) {
        get(url("user/info"), body -> Parser.parseUserInfo(new JSONObject(body)), callback);
    }

    /**
     * optBoolean gives false when the key is missing or not a boolean, so a missing whiteLabel
     * reads as false.
     */
    void getSDKConfig(ApiCallback<SDKConfig> callback) {
        get(url("sdk/config"), body -> new SDKConfig(new JSONObject(body).optBoolean("whiteLabel")), callback);
    }

    /**
     * Same optBoolean rule: a response without "access" reports false, not a failure. The access
     * key is placed raw in the path.
     */
    void getAccess(String accessKey, ApiCallback<Boolean> callback) {
        get(url("access/" + accessKey), body -> new JSONObject(body).optBoolean("access"), callback);
    }

    // Venues and universes

    void getVenues(ApiFilter filter, ApiCallback<List<Venue>> callback) {
        get(filtered("venues", filter), body -> Parser.parseVenues(new JSONArray(body)), callback);
    }

    void getVenue(String id, ApiCallback<Venue> callback) {
        get(url("venues/" + id), body -> Parser.parseVenue(new JSONObject(body)), callback);
    }

    void getVenueWithAlias(String alias, ApiCallback<Venue> callback) {
        get(url("venues").addQueryParameter("alias", alias), body -> first(Parser.parseVenues(new JSONArray(body)), "Venue"), callback);
    }

    void getVenueWithName(String name, ApiCallback<Venue> callback) {
        get(url("venues").addQueryParameter("name", name), body -> first(Parser.parseVenues(new JSONArray(body)), "Venue"), callback);
    }

    void getUniverses(ApiFilter filter, ApiCallback<List<Universe>> callback) {
        get(filtered("universes", filter), body -> Parser.parseFullUniverses(new JSONArray(body)), callback);
    }

    void getAccessibleUniversesForVenue(String venueId, ApiCallback<List<Universe>> callback) {
        get(url("venues/" + venueId + "/universes"), body -> Parser.parseFullUniverses(new JSONArray(body)), callback);
    }

    void getMainSearchesForVenue(String venueId, ApiCallback<List<PellatroObject>> callback) {
        get(url("venues/" + venueId + "/mainSearches"), body -> Parser.parseSearchResults(new JSONArray(body)), callback);
    }

    void getMainFromsForVenue(String venueId, ApiCallback<List<Place>> callback) {
        get(url("venues/" + venueId + "/mainFroms"), body -> Parser.parsePlaces(new JSONArray(body)), callback);
    }

    /**
     * Uses getBoolean, not optBoolean, so a response without "updateAvailable" fails with
     * PellatroParseError instead of reporting false.
     */
    void checkForUpdate(Venue venue, Universe universe, long date, ApiCallback<Boolean> callback) {
        get(updateUrl(venue, universe, date), body -> new JSONObject(body).getBoolean("updateAvailable"), callback);
    }

    /**
     * Package-visible so the same URL can be built without sending a request. The date goes out as
     * its decimal string in the "since" parameter.
     */
    HttpUrl.Builder updateUrl(Venue venue, Universe universe, long date) {
        return url("offline/venues/" + venue.getId() + "/universes/" + universe.getId() + "/updated").addQueryParameter("since", String.valueOf(date));
    }

    // Places, placelists and layers

    void getPlaces(ApiFilter filter, ApiCallback<List<Place>> callback) {
        get(filtered("places", filter), body -> Parser.parsePlaces(new JSONArray(body)), callback);
    }

    void getPlace(String id, ApiCallback<Place> callback) {
        get(url("places/" + id), body -> Parser.parsePlace(new JSONObject(body)), callback);
    }

    void getPlaceDetails(String id, ApiCallback<PlaceDetails> callback) {
        get(url("places/" + id + "/details"), body -> Parser.parsePlaceDetails(new JSONObject(body)), callback);
    }

    /**
     * The venueId parameter limits the alias match to that venue; venue must be non-null because
     * getId() is called while the URL is built.
     */
    void getPlaceWithAlias(String alias, Venue venue, ApiCallback<Place> callback) {
        get(url("places").addQueryParameter("venueId", venue.getId()).addQueryParameter("alias", alias), body -> first(Parser.parsePlaces(new JSONArray(body)), "Place"), callback);
    }

    void getPlaceWithName(String name, Venue venue, ApiCallback<Place> callback) {
        get(url("places").addQueryParameter("venueId", venue.getId()).addQueryParameter("name", name), body -> first(Parser.parsePlaces(new JSONArray(body)), "Place"), callback);
    }

    void getPlacelists(ApiFilter filter, ApiCallback<List<Placelist>> callback) {
        get(filtered("placeLists", filter), body -> Parser.parsePlacelists(new JSONArray(body)), callback);
    }

    void getPlacelist(String id, ApiCallback<Placelist> callback) {
        get(url("placeLists/" + id), body -> Parser.parsePlacelist(new JSONObject(body)), callback);
    }

    void getPlacelistWithAlias(String alias, Venue venue, ApiCallback<Placelist> callback) {
        get(url("placeLists").addQueryParameter("venueId", venue.getId()).addQueryParameter("alias", alias), body -> first(Parser.parsePlacelists(new JSONArray(body)), "Placelist"), callback);
    }

    void getPlacelistWithName(String name, Venue venue, ApiCallback<Placelist> callback) {
        get(url("placeLists").addQueryParameter("venueId", venue.getId()).addQueryParameter("name", name), body -> first(Parser.parsePlacelists(new JSONArray(body)), "Placelist"), callback);
    }

    void getPlacesForPlacelist(String id, ApiCallback<List<Place>> callback) {
        get(url("placeLists/" + id + "/places"), body -> Parser.parsePlaces(new JSONArray(body)), callback);
    }

    void getLayers(ApiFilter filter, ApiCallback<List<Layer>> callback) {
        get(filtered("layers", filter), body -> Parser.parseLayers(new JSONArray(body)), callback);
    }

    void getLayer(String id, ApiCallback<Layer> callback) {
        get(url("layers/" + id), body -> Parser.parseLayer(new JSONObject(body)), callback);
    }

    void getLayerWithAlias(String alias, Venue venue, ApiCallback<Layer> callback) {
        get(url("layers").addQueryParameter("venueId", venue.getId()).addQueryParameter("alias", alias), body -> first(Parser.parseLayers(new JSONArray(body)), "Layer"), callback);
    }

    void getLayerWithName(String name, Venue venue, ApiCallback<Layer> callback) {
        get(url("layers").addQueryParameter("venueId", venue.getId()).addQueryParameter("name", name), body -> first(Parser.parseLayers(new JSONArray(body)), "Layer"), callback);
    }

    // Search, URL parsing

    void search(SearchParams params, ApiCallback<List<PellatroObject>> callback) {
        // Unlike the direction and distance builders, this does not catch JSONException, so
        // building the body relies on params.toJSONObject() alone.
        post(url("search"), params.toJSONObject(), body -> Parser.parseSearchResults(new JSONArray(body)), callback);
    }

    void getParsedUrlObject(String path, ApiCallback<ParsedUrlObject> callback) {
        get(url("parseUrl").addQueryParameter("url", path), body -> parseUrlObject(new JSONObject(body)), callback);
    }

    /**
     * Each optional section of the response maps to null when its key is missing or not an object,
     * so the result can carry any mix of venue, place, route and view fields.
     */
    private static ParsedUrlObject parseUrlObject(JSONObject json) throws JSONException {
        JSONObject venue = json.optJSONObject("venue");
        JSONObject place = json.optJSONObject("place");
        JSONObject universe = json.optJSONObject("universe");
        JSONObject direction = json.optJSONObject("direction");
        // The location comes back as latitude, longitude and floor; it is turned into an
        // IndoorLocation with provider "pellatro", timestamped at the moment of parsing.
        LatLngFloor location = Parser.parseLatLngFloor(json.optJSONObject("indoorLocation"));
        IndoorLocation indoorLocation = null;
        if (location != null) {
            indoorLocation = new IndoorLocation("pellatro", location.getLatitude(), location.getLongitude(), location.getFloor(), System.currentTimeMillis());
        }
        // A universe object without "_id" throws JSONException, which makes the whole call a
        // PellatroParseError; its name is read with optString and so may be absent. "from" and
        // "to" are tested with optJSONObject before getJSONObject, so getJSONObject cannot throw
        // here.
        return new ParsedUrlObject(venue == null ? null : Parser.parseVenue(venue),
                Parser.optString(json, "accessKey"),
                indoorLocation,
                Parser.optDouble(json, "floor"),
                json.optString("type"),
                Parser.parseBounds(json.optJSONObject("bounds")),
                place == null ? null : Parser.parsePlace(place),
                json.optJSONObject("from") == null ? null : Parser.parseDirectionPointWrapper(json.getJSONObject("from")),
                json.optJSONObject("to") == null ? null : Parser.parseDirectionPointWrapper(json.getJSONObject("to")),
                direction == null ? null : Parser.parseDirection(direction),
                Parser.optBoolean(json, "accessible"),
                universe == null ? null : new Universe(universe.getString("_id"), universe.optString("name")),
                Parser.optString(json, "language"),
                Parser.optDouble(json, "zoom"));
    }

    // Directions and distances

    private static JSONArray wrappers(List<? extends DirectionPoint> points) throws JSONException {
        // Keeps the input order, so the server sees destinations and waypoints in the order the
        // caller gave them.
        JSONArray array = new JSONArray();
        for (DirectionPoint point : points) {
            array.put(Serializer.serializeDirectionPointWrapper(point.toDirectionWrapper()));
        }
        return array;
    }

    /**
     * The request names the mode by id; without a mode the server picks one from the accessible
     * flag.
     */
    private void direction(DirectionPoint from, List<? extends DirectionPoint> to, List<? extends DirectionPoint> waypoints, DirectionMode mode, Boolean accessible, boolean optimizeWaypoints, ApiCallback<Direction> callback) {
        // Every overload below passes either a mode with accessible null, or accessible with mode
        // null. The body therefore carries exactly one of modeId and accessible.
        try {
            JSONObject body = new JSONObject()
                    .put("from", Serializer.serializeDirectionPointWrapper(from.toDirectionWrapper()))
                    .put("to", wrappers(to))
                    .put("waypoints", wrappers(waypoints))
                    .put("optimizeWaypoints", optimizeWaypoints);
            if (mode != null) body.put("modeId", mode.getId());
            if (accessible != null) body.put("accessible", accessible);
            // Here the lambda parameter is the response body string, not the OkHttp Response.
            post(url("directions"), body, response -> Parser.parseDirection(new JSONObject(response)), callback);
        } catch (JSONException e) {
            callback.onFailure(e);
        }
    }

    /**
     * Wraps a single destination in a list so the one-destination overloads can reuse the
     * list-based request.
     */
    private static List<DirectionPoint> one(DirectionPoint point) {
        List<DirectionPoint> list = new ArrayList<>();
        list.add(point);
        return list;
    }

    /**
     * A single destination with the accessible flag, no waypoints and no waypoint optimization.
     */
    void getDirection(DirectionPoint from, DirectionPoint to, boolean accessible, ApiCallback<Direction> callback) {
        direction(from, one(to), new ArrayList<>(), null, accessible, false, callback);
    }

    /**
     * A single destination with an explicit mode; the accessible field is left out of the body.
     */
    void getDirection(DirectionPoint from, DirectionPoint to, DirectionMode mode, ApiCallback<Direction> callback) {
        direction(from, one(to), new ArrayList<>(), mode, null, false, callback);
    }

    /**
     * A single destination with waypoints; optimizeWaypoints lets the server reorder them.
     */
    void getDirection(DirectionPoint from, DirectionPoint to, List<? extends DirectionPoint> waypoints, boolean accessible, boolean optimizeWaypoints, ApiCallback<Direction> callback) {
        direction(from, one(to), waypoints, null, accessible, optimizeWaypoints, callback);
    }

    void getDirection(DirectionPoint from, DirectionPoint to, List<? extends DirectionPoint> waypoints, DirectionMode mode, boolean optimizeWaypoints, ApiCallback<Direction> callback) {
        direction(from, one(to), waypoints, mode, null, optimizeWaypoints, callback);
    }

    /**
     * Several destinations with the accessible flag and no waypoints.
     */
    void getDirection(DirectionPoint from, List<? extends DirectionPoint> to, boolean accessible, ApiCallback<Direction> callback) {
        direction(from, to, new ArrayList<>(), null, accessible, false, callback);
    }

    void getDirection(DirectionPoint from, List<? extends DirectionPoint> to, DirectionMode mode, ApiCallback<Direction> callback) {
        direction(from, to, new ArrayList<>(), mode, null, false, callback);
    }

    /**
     * Several destinations and waypoints with the accessible flag.
     */
    void getDirection(DirectionPoint from, List<? extends DirectionPoint> to, List<? extends DirectionPoint> waypoints, boolean accessible, boolean optimizeWaypoints, ApiCallback<Direction> callback) {
        direction(from, to, waypoints, null, accessible, optimizeWaypoints, callback);
    }

    /**
     * Several destinations and waypoints with an explicit mode.
     */
    void getDirection(DirectionPoint from, List<? extends DirectionPoint> to, List<? extends DirectionPoint> waypoints, DirectionMode mode, boolean optimizeWaypoints, ApiCallback<Direction> callback) {
        direction(from, to, waypoints, mode, null, optimizeWaypoints, callback);
    }

    /**
     * Unlike direction, the accessible flag is always sent here, even when a mode is given.
     */
    private void distances(DirectionPoint from, List<? extends DirectionPoint> to, DirectionMode mode, boolean accessible, boolean sortByTravelTime, ApiCallback<DistanceResponse> callback) {
        try {
            JSONObject body = new JSONObject()
                    .put("from", Serializer.serializeDirectionPointWrapper(from.toDirectionWrapper()))
                    .put("to", wrappers(to))
                    .put("accessible", accessible)
                    .put("sortByTravelTime", sortByTravelTime);
            if (mode != null) body.put("modeId", mode.getId());
            post(url("distances"), body, response -> Parser.parseDistances(new JSONObject(response)), callback);
        } catch (JSONException e) {
            callback.onFailure(e);
        }
    }

    /**
     * The optimizeOrder flag is sent as sortByTravelTime, and no mode is named.
     */
    void getDistances(DirectionPoint from, List<? extends DirectionPoint> to, boolean accessible, boolean optimizeOrder, ApiCallback<DistanceResponse> callback) {
        distances(from, to, null, accessible, optimizeOrder, callback);
    }

    /**
     * With a mode, results are never sorted by travel time.
     */
    void getDistances(DirectionPoint from, List<? extends DirectionPoint> to, DirectionMode mode, boolean accessible, ApiCallback<DistanceResponse> callback) {
        distances(from, to, mode, accessible, false, callback);
    }
}
