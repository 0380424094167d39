package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Asynchronous data API. Every result arrives through the given ApiCallback rather than as a
 * return value.
 */
public interface PellatroApi {
    /**
     * Signin with an API key
     * @param apiKey of a user
     * @param callback asynchronous callback called when response received
     */
    void signin(@NonNull String apiKey, @NonNull ApiCallback<Boolean> callback);

    /**
     * Get the information of the current user
     * @param callback asynchronous callback called when response received
     */
    void getUserInfo(@NonNull ApiCallback<UserInfo> callback);

    /**
     * Returns the universes of the given venue that the current user can access.
     */
    void getAccessibleUniversesForVenue(@NonNull String venueId, @NonNull ApiCallback<List<Universe>> callback);

    /**
     * Returns the universes matching the filter.
     */
    void getUniverses(@NonNull ApiFilter apiFilter, @NonNull ApiCallback<List<Universe>> callback);

    /**
     * Find an object with its identifier
     * @param id the object identifier
     * @param callback asynchronous callback called when response received
     */
    void getUniverse(@NonNull String id, @NonNull ApiCallback<Universe> callback);

    /**
     * Get Venues accessible by the user
     * @param apiFilter for the venues request
     * @param callback asynchronous callback called when response received
     */
    void getVenues(@NonNull ApiFilter apiFilter, @NonNull ApiCallback<List<Venue>> callback);

    /**
     * Find a Venue with its identifier
     * @param id the venue identifier
     * @param callback asynchronous callback called when response received
     */
    void getVenue(@NonNull String id, @NonNull ApiCallback<Venue> callback);

    /**
     * Get the mainSearches associated to a Venue
     * @param id the id of the Venue
     * @param callback asynchronous callback called when response received
     */
    void getMainSearchesForVenue(@NonNull String id, @NonNull ApiCallback<List<PellatroObject>> callback);

    /**
     * Get the mainFroms associated to a Venue
     * @param id the id of the Venue
     * @param callback asynchronous callback called when response received
     */
    void getMainFromsForVenue(@NonNull String id, @NonNull ApiCallback<List<Place>> callback);

    /**
     * Looks up a venue by its name rather than its identifier.
     */
    void getVenueWithName(@NonNull String name, @NonNull ApiCallback<Venue> callback);

    /**
     * Looks up a venue by its alias rather than its identifier.
     */
    void getVenueWithAlias(@NonNull String alias, @NonNull ApiCallback<Venue> callback);
    /**
     * Get Places accessible by the user
     * @param apiFilter for the Positions request
     * @param callback asynchronous callback called when response received
     */
    void getPlaces(@NonNull ApiFilter apiFilter, @NonNull ApiCallback<List<Place>> callback);

    /**
     * Find a place with its identifier
     * @param id the object identifier
     * @param callback asynchronous callback called when response received
     */
    void getPlace(@NonNull String id, @NonNull ApiCallback<Place> callback);

    /**
     * Name and alias lookups of places, placelists and layers are all scoped to the given venue.
     */
    void getPlaceWithName(@NonNull String name, @NonNull Venue venue, @NonNull ApiCallback<Place> callback);

    void getPlaceWithAlias(@NonNull String alias, @NonNull Venue venue, @NonNull ApiCallback<Place> callback);

    void getPlacelistWithName(@NonNull String name , @NonNull Venue venue , @NonNull ApiCallback<Placelist> callback);

    void getPlacelistWithAlias(@NonNull String alias , @NonNull Venue venue , @NonNull ApiCallback<Placelist> callback);

    /**
     * Get an array of placelists based on the provided filter
     * @param apiFilter for the placelists request
     * @param callback asynchronous callback called when response received
     */
    void getPlacelists(@NonNull ApiFilter apiFilter, @NonNull ApiCallback<List<Placelist>> callback);

    /**
     * Find a placelist with its identifier
     * @param id the object identifier
     * @param callback asynchronous callback called when response received
     */
    void getPlacelist(@NonNull String id, @NonNull ApiCallback<Placelist> callback);

    /**
     * Get the places of a placelist
     * @param id of the placelist
     * @param callback asynchronous callback called when response received
     */
    void getPlacesForPlacelist(@NonNull String id, @NonNull ApiCallback<List<Place>> callback);


    /**
     * Get an array of layers based on the provided filter
     * @param apiFilter for the layers request
     * @param callback asynchronous callback called when response received
     */
    void getLayers(@NonNull ApiFilter apiFilter, @NonNull ApiCallback<List<Layer>> callback);

    /**
     * Find a layer with its identifier
     * @param id of the layer
     * @param callback asynchronous callback called when response received
     */
    void getLayer(@NonNull String id, @NonNull ApiCallback<Layer> callback);

    /**
     * Find a layer with its name in a venue
     * @param name of the layer
     * @param venue of the layer
     * @param callback asynchronous callback called when response received
     */
    void getLayerWithName(@NonNull String name, @NonNull Venue venue, @NonNull ApiCallback<Layer> callback);

    /**
     * Find a layer with its alias in a venue
     * @param alias of the layer
     * @param venue of the layer
     * @param callback asynchronous callback called when response received
     */
    void getLayerWithAlias(@NonNull String alias, @NonNull Venue venue, @NonNull ApiCallback<Layer> callback);
    /**
     * Start a research with the provided options
     * @param searchParams for the search request
     * @param callback asynchronous callback called when response received
     */
    void search(@NonNull SearchParams searchParams, @NonNull ApiCallback<List<PellatroObject>> callback);

    /**
     * Get PlaceDetails object with an id
     * @param id of the placeDetail
     * @param callback asynchronous callback called when response received
     */
    void getPlaceDetails(@NonNull String id, @NonNull ApiCallback<PlaceDetails> callback);

    /**
     * Get SDKConfig
     * @param callback asynchronous callback called when response received
     */
    void getSDKConfig(@NonNull ApiCallback<SDKConfig> callback);

    /**
     * Counterpart of signin.
     */
    void signout(@NonNull ApiCallback<Boolean> callback);

    /**
     * Get direction between from and to in an array of points
     * @param from can be a LatLngFloorUniverse, an array of LatLngFloors or a Place
     * @param to can be a LatLngFloorUniverse, an array of LatLngFloors or a Place
     * @param waypoints An array of point to include in the way from from to to
     * @param accessible If the way will be calculate taking into account the access to accessible locations
     * @param optimizeWaypoints If the way will be calculate with an optimized order for the waypoints
     * @param callback asynchronous callback called when response received
     */
    void getDirection(@NonNull DirectionPoint from, @NonNull DirectionPoint to, @NonNull List<? extends DirectionPoint> waypoints, boolean accessible, boolean optimizeWaypoints , @NonNull ApiCallback<Direction> callback);

    /**
     * Same as the overload above, but with a DirectionMode in place of the accessible flag.
     */
    void getDirection(@NonNull DirectionPoint from, @NonNull DirectionPoint to, @NonNull List<? extends DirectionPoint> waypoints, DirectionMode mode, boolean optimizeWaypoints, @NonNull ApiCallback<Direction> callback);

    /**
     * Shorthand without waypoints; the accessible flag is kept.
     */
    void getDirection(@NonNull DirectionPoint from, @NonNull DirectionPoint to, boolean accessible, @NonNull ApiCallback<Direction> callback);

    /**
     * Shorthand without waypoints, taking a DirectionMode.
     */
    void getDirection(@NonNull DirectionPoint from, @NonNull DirectionPoint to, DirectionMode mode, @NonNull ApiCallback<Direction> callback);

    /**
     * Overloads that take a list for to accept several destinations; otherwise they mirror the
     * single-destination ones.
     */
    void getDirection(@NonNull DirectionPoint from, @NonNull List<? extends DirectionPoint> to, @NonNull List<? extends DirectionPoint> waypoints, boolean accessible, boolean optimizeWaypoints , @NonNull ApiCallback<Direction> callback);

    void getDirection(@NonNull DirectionPoint from, @NonNull List<? extends DirectionPoint> to, @NonNull List<? extends DirectionPoint> waypoints, DirectionMode mode, boolean optimizeWaypoints, @NonNull ApiCallback<Direction> callback);

    void getDirection(@NonNull DirectionPoint from, @NonNull List<? extends DirectionPoint> to, boolean accessible, @NonNull ApiCallback<Direction> callback);

    void getDirection(@NonNull DirectionPoint from, @NonNull List<? extends DirectionPoint> to, DirectionMode mode, @NonNull ApiCallback<Direction> callback);

    /**
     * Computes distances from one origin to each point in to; they are returned together as a
     * DistanceResponse.
     */
    void getDistances(@NonNull DirectionPoint from, @NonNull List<? extends DirectionPoint> to, boolean accessible, boolean optimizeOrder, @NonNull ApiCallback<DistanceResponse> callback);

    /**
     * Takes a DirectionMode alongside the accessible flag, unlike the getDirection overloads,
     * where the mode replaces it.
     */
    void getDistances(@NonNull DirectionPoint from, @NonNull List<? extends DirectionPoint> to, DirectionMode mode, boolean accessible, @NonNull ApiCallback<DistanceResponse> callback);

    /**
     * Takes an identifier and answers with a Boolean.
     */
    void getAccess(@NonNull String id, @NonNull ApiCallback<Boolean> callback);

    /**
     * Parses the given URL into a ParsedUrlObject.
     */
    void getParsedUrlObject(@NonNull String url, @NonNull ApiCallback<ParsedUrlObject> callback);
}
