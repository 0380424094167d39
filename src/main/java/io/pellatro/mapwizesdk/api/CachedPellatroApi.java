/*
 * Implements the PellatroApi contract by reading a LocalDataSource first and falling back to a
 * RemoteApi. Lookups of a single object by id, alias or name run on an AsyncTask background thread
 * and return the cached object when there is one; a null cache result sends the same arguments to
 * the remote. List queries decide on the caller's thread, from the venue or venue/universe pair,
 * whether to read the cache in the background or call the remote. Distances, directions with an
 * accessibility flag or several points, user, sign-in, universes and venues always go to the
 * remote. SDK config results are stored in SharedPreferences so that a failed fetch can be
 * answered from the last stored value.
 */
package io.pellatro.mapwizesdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import java.util.List;

import org.json.JSONException;

/**
 * A local cache of venues, universes, layers, places and placelists is looked up first when available;
 * otherwise the remote server is fetched.
 */
class CachedPellatroApi implements PellatroApi {

    /**
     * Local store that every cache-first path reads; it is created and initialized in the
     * constructor, before any lookup can run.
     */
    private LocalDataSource cache;
    /**
     * Fallback for every cache miss, and the only source for calls that have no cached equivalent.
     */
    private RemoteApi remote;
    /**
     * Not used by this class's own lookups; it is created here and exposed through getHttpApi.
     */
    private HttpApiRequester httpApi;
    private PellatroConfiguration configuration;
    /**
     * Private preferences file that keeps the white-label flag and the API key from the last
     * successful SDK config fetch.
     */
    private SharedPreferences preferences;

    /**
     * The context from the configuration serves both the cache initialization and the preferences
     * file, so the configuration must already carry a context.
     */
    CachedPellatroApi(@NonNull PellatroConfiguration configuration) {
        this.configuration = configuration;
        this.cache = new LocalDataSource();
        this.cache.initialize(configuration.getContext());
        this.remote = new RemoteApi(configuration);
        this.httpApi = new HttpApiRequester(configuration);
        this.preferences = configuration.getContext().getSharedPreferences("SDKConfig", Context.MODE_PRIVATE);
    }

    /**
     * Callers run this only after hasCachedData has passed, so the cached list is returned as it
     * is, even when empty; the remote is not asked.
     */
    private void fetchCachedPlacesForUniverse(ApiFilter filter, final ApiCallback callback) {
        List<Place> places = cache.getPlacesForUniverse(filter.getVenueId(), filter.getUniverseId());
        callback.onSuccess(places);
    }

    private void fetchCachedLayers(ApiFilter filter, final ApiCallback callback) {
        List<Layer> layers = cache.getLayers(filter.getVenueId(), filter.getUniverseId());
        callback.onSuccess(layers);
    }

    private void fetchCachedPlacelists(ApiFilter filter, final ApiCallback callback) {
        List<Placelist> placelists = cache.getPlacelists(filter.getVenueId(), filter.getUniverseId());
        callback.onSuccess(placelists);
    }

    /**
     * Cache-first pattern used by the single-object fetchers: a non-null cached object is
     * delivered directly, and null sends the same id to the remote.
     */
    private void fetchPlaceCachedFirst(String placeId, final ApiCallback callback) {
        Place place = cache.getPlace(placeId);
        if (place != null) {
            callback.onSuccess(place);
        } else {
            remote.getPlace(placeId, callback);
        }
    }

    /**
     * The cached alias lookup is scoped to the venue's id, while the remote call receives the
     * whole Venue.
     */
    private void fetchPlaceWithAlias(String alias, Venue venue, final ApiCallback callback) {
        Place place = cache.getPlaceByAlias(alias, venue.getId());
        if (place != null) {
            callback.onSuccess(place);
        } else {
            remote.getPlaceWithAlias(alias, venue, callback);
        }
    }

    private void fetchPlaceWithName(String name, Venue venue, final ApiCallback callback) {
        Place place = cache.getPlaceByName(name, venue.getId());
        if (place != null) {
            callback.onSuccess(place);
        } else {
            remote.getPlaceWithName(name, venue, callback);
        }
    }

    /**
     * Place details are always fetched from the remote, even though getPlaceDetails still
     * dispatches this call to a background thread.
     */
    private void fetchPlaceDetails(String placeId, final ApiCallback callback) {
        remote.getPlaceDetails(placeId, callback);
    }

    private void fetchLayerWithAlias(String alias, Venue venue, final ApiCallback callback) {
        Layer layer = cache.getLayerByAlias(alias, venue.getId());
        if (layer != null) {
            callback.onSuccess(layer);
        } else {
            remote.getLayerWithAlias(alias, venue, callback);
        }
    }

    private void fetchLayer(String layerId, final ApiCallback callback) {
        Layer layer = cache.getLayer(layerId);
        if (layer != null) {
            callback.onSuccess(layer);
        } else {
            remote.getLayer(layerId, callback);
        }
    }

    /**
     * The parameter named alias carries the layer name from getLayerWithName and is matched
     * through getLayerByName.
     */
    private void fetchLayerWithName(String alias, Venue venue, final ApiCallback callback) {
        Layer layer = cache.getLayerByName(alias, venue.getId());
        if (layer != null) {
            callback.onSuccess(layer);
        } else {
            remote.getLayerWithName(alias, venue, callback);
        }
    }

    private void fetchPlacelist(String placelistId, final ApiCallback callback) {
        Placelist placelist = cache.getPlacelist(placelistId);
        if (placelist != null) {
            callback.onSuccess(placelist);
        } else {
            remote.getPlacelist(placelistId, callback);
        }
    }

    private void fetchPlacelistWithAlias(String alias, Venue venue, final ApiCallback callback) {
        Placelist placelist = cache.getPlacelistByAlias(alias, venue.getId());
        if (placelist != null) {
            callback.onSuccess(placelist);
        } else {
            remote.getPlacelistWithAlias(alias, venue, callback);
        }
    }

    /**
     * The alias parameter holds the placelist name passed by getPlacelistWithName.
     */
    private void fetchPlacelistWithName(String alias, Venue venue, final ApiCallback callback) {
        Placelist placelist = cache.getPlacelistByName(alias, venue.getId());
        if (placelist != null) {
            callback.onSuccess(placelist);
        } else {
            remote.getPlacelistWithName(alias, venue, callback);
        }
    }

    /**
     * Unlike the other cached list readers, this one treats an empty list as a miss. A placelist
     * with no cached places is therefore requested from the remote rather than reported as empty.
     */
    private void fetchPlacesForPlacelist(String placelistId, final ApiCallback callback) {
        List<Place> places = cache.getPlacesForPlacelist(placelistId);
        if (!places.isEmpty()) callback.onSuccess(places);
        else remote.getPlacesForPlacelist(placelistId, callback);
    }

    /**
     * Reached only when the venue is cached; the venue's main-from places are returned without a
     * remote check.
     */
    private void fetchCachedPlacesForVenue(String venueId, final ApiCallback callback) {
        List<Place> places = cache.getMainFromsForVenue(venueId);
        callback.onSuccess(places);
    }

    private void fetchCachedSearchesForVenue(String venueId, final ApiCallback callback) {
        List<PellatroObject> pellatroObjects = cache.getMainSearchesForVenue(venueId);
        callback.onSuccess(pellatroObjects);
    }

    private void fetchVenue(String venueId, final ApiCallback callback) {
        Venue venue = cache.getVenue(venueId);
        if (venue != null) {
            callback.onSuccess(venue);
        } else {
            remote.getVenue(venueId, callback);
        }
    }

    private void fetchVenueWithAlias(String primaryAlias, final ApiCallback callback) {
        Venue venue = cache.getVenueWithAlias(primaryAlias);
        if (venue != null) {
            callback.onSuccess(venue);
        } else {
            remote.getVenueWithAlias(primaryAlias, callback);
        }
    }

    private void fetchVenueWithName(String primaryName, final ApiCallback callback) {
        Venue venue = cache.getVenueWithName(primaryName);
        if (venue != null) {
            callback.onSuccess(venue);
        } else {
            remote.getVenueWithName(primaryName, callback);
        }
    }

    private void searchCache(SearchParams params, final ApiCallback callback) {
        List<PellatroObject> pellatroObjects = cache.searchLocal(params);
        callback.onSuccess(pellatroObjects);
    }

    /**
     * Routes are computed locally from cached data first. A null result or a JSONException both
     * fall through to the remote request. The exception is only printed and is never passed to the
     * callback, so the caller sees whatever the remote returns.
     */
    private void computeDirection(DirectionPoint departure, DirectionPoint arrival, DirectionMode mode, final ApiCallback callback) {
        try {
            Direction direction = DirectionCalculator.computeDirection(cache, departure, arrival, mode);
            if (direction != null) {
                callback.onSuccess(direction);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on a local miss or failure; after a local success the earlier return prevents a
        // second callback.
        remote.getDirection(departure, arrival, mode, callback);
    }

    /**
     * Both ids must be present before the cache is asked. Short-circuiting means the cache is
     * never queried with a null id. For example, a filter with a venue id but no universe id
     * yields false and the request goes to the remote.
     */
    private boolean hasCachedData(@NonNull ApiFilter filter) {
        return  filter.getVenueId() != null &&
                filter.getUniverseId() != null &&
                cache.hasCachedData(filter.getVenueId(), filter.getUniverseId());
    }

    /**
     * Applies the same venue-and-universe rule as hasCachedData, using the search parameters
     * instead of an ApiFilter.
     */
    private boolean hasCachedSearchData(@NonNull SearchParams params) {
        return  params.getVenueId() != null &&
                params.getUniverseId() != null &&
                cache.hasCachedData(params.getVenueId(), params.getUniverseId());
    }

    private void getCachedUniverses(String venueId, final ApiCallback callback) {
        List<Universe> universes = cache.getUniverses(venueId);
        callback.onSuccess(universes);
    }

    @Override
    public void getAccessibleUniversesForVenue(@NonNull String venueId, @NonNull final ApiCallback<List<Universe>> callback) {
        // The cache check runs on the caller's thread; only the read of the cached universes is
        // moved to a background thread.
        if (cache.isVenueCached(venueId)) {
            AsyncTask.execute(() -> getCachedUniverses(venueId, callback));
        } else {
            remote.getAccessibleUniversesForVenue(venueId, callback);
        }
    }

    @Override
    public void getLayer(@NonNull String layerId, @NonNull final ApiCallback<Layer> callback) {
        // The layer getters only hand off to a background thread; the cache-or-remote choice is
        // made inside the fetch helper.
        AsyncTask.execute(() -> fetchLayer(layerId, callback));
    }

    @Override
    public void getLayerWithAlias(@NonNull String layerAlias, @NonNull Venue venue, @NonNull final ApiCallback<Layer> callback) {
        AsyncTask.execute(() -> fetchLayerWithAlias(layerAlias, venue, callback));
    }

    @Override
    public void getLayerWithName(@NonNull String layerName, @NonNull Venue venue, @NonNull final ApiCallback<Layer> callback) {
        AsyncTask.execute(() -> fetchLayerWithName(layerName, venue, callback));
    }

    @Override
    public void getLayers(@NonNull ApiFilter filter, @NonNull final ApiCallback<List<Layer>> callback) {
        if (hasCachedData(filter)) {
            AsyncTask.execute(() -> fetchCachedLayers(filter, callback));
        } else {
            remote.getLayers(filter, callback);
        }
    }

    /**
     * Access checks have no cached form and always go to the remote.
     */
    @Override
    public void getAccess(@NonNull String placeListId, @NonNull final ApiCallback<Boolean> callback) {
        remote.getAccess(placeListId, callback);
    }

    @Override
    public void getDirection(@NonNull DirectionPoint departure, @NonNull DirectionPoint arrival, DirectionMode mode, @NonNull final ApiCallback<Direction> callback) {
        // Only this overload, with a single arrival and a DirectionMode, tries the local
        // calculator; the other getDirection overloads go straight to the remote.
        AsyncTask.execute(() -> computeDirection(departure, arrival, mode, callback));
    }

    @Override
    public void getDirection(@NonNull DirectionPoint departure, @NonNull DirectionPoint arrival, boolean accessible, @NonNull final ApiCallback<Direction> callback) {
        // Overloads taking an accessibility flag, several arrivals or waypoints are forwarded to
        // the remote unchanged.
        remote.getDirection(departure, arrival, accessible, callback);
    }

    @Override
    public void getDirection(@NonNull DirectionPoint departure, @NonNull List<? extends DirectionPoint> arrivals, DirectionMode mode, @NonNull final ApiCallback<Direction> callback) {
        remote.getDirection(departure, arrivals, mode, callback);
    }

    @Override
    public void getDirection(@NonNull DirectionPoint departure, @NonNull List<? extends DirectionPoint> arrivals, boolean accessible, @NonNull final ApiCallback<Direction> callback) {
        remote.getDirection(departure, arrivals, accessible, callback);
    }

    @Override
    public void getDirection(@NonNull DirectionPoint departure, @NonNull List<? extends DirectionPoint> arrivals, @NonNull List<? extends DirectionPoint> waypoints, DirectionMode mode, boolean optimizeWaypoints, @NonNull final ApiCallback<Direction> callback) {
        remote.getDirection(departure, arrivals, waypoints, mode, optimizeWaypoints, callback);
    }

    @Override
    public void getDirection(@NonNull DirectionPoint departure, @NonNull List<? extends DirectionPoint> arrivals, @NonNull List<? extends DirectionPoint> waypoints, boolean accessible, boolean optimizeWaypoints, @NonNull final ApiCallback<Direction> callback) {
        remote.getDirection(departure, arrivals, waypoints, accessible, optimizeWaypoints, callback);
    }

    @Override
    public void getDirection(@NonNull DirectionPoint departure, @NonNull DirectionPoint arrival, @NonNull List<? extends DirectionPoint> waypoints, DirectionMode mode, boolean optimizeWaypoints, @NonNull final ApiCallback<Direction> callback) {
        remote.getDirection(departure, arrival, waypoints, mode, optimizeWaypoints, callback);
    }

    @Override
    public void getDirection(@NonNull DirectionPoint departure, @NonNull DirectionPoint arrival, @NonNull List<? extends DirectionPoint> waypoints, boolean accessible, boolean optimizeWaypoints, @NonNull final ApiCallback<Direction> callback) {
        remote.getDirection(departure, arrival, waypoints, accessible, optimizeWaypoints, callback);
    }

    @Override
    public void getDistances(@NonNull DirectionPoint departure, @NonNull List<? extends DirectionPoint> arrivals, DirectionMode mode, boolean accessible, @NonNull final ApiCallback<DistanceResponse> callback) {
        // Distance matrices are never computed from the cache.
        remote.getDistances(departure, arrivals, mode, accessible, callback);
    }

    @Override
    public void getDistances(@NonNull DirectionPoint departure, @NonNull List<? extends DirectionPoint> arrivals, boolean accessible, boolean optimizeOrder, @NonNull final ApiCallback<DistanceResponse> callback) {
        remote.getDistances(departure, arrivals, accessible, optimizeOrder, callback);
    }

    @Override
    public void getMainSearchesForVenue(@NonNull String venueId, @NonNull final ApiCallback<List<PellatroObject>> callback) {
        // Main searches are served from the cache whenever the venue is cached, without regard to
        // universe.
        if (cache.isVenueCached(venueId)) {
            AsyncTask.execute(() -> fetchCachedSearchesForVenue(venueId, callback));
        } else {
            remote.getMainSearchesForVenue(venueId, callback);
        }
    }

    @Override
    public void getMainFromsForVenue(@NonNull String venueId, @NonNull final ApiCallback<List<Place>> callback) {
        if (cache.isVenueCached(venueId)) {
            AsyncTask.execute(() -> fetchCachedPlacesForVenue(venueId, callback));
        } else {
            remote.getMainFromsForVenue(venueId, callback);
        }
    }

    @Override
    public void getParsedUrlObject(@NonNull String path, @NonNull final ApiCallback<ParsedUrlObject> callback) {
        // URL parsing is done by the remote only.
        remote.getParsedUrlObject(path, callback);
    }

    @Override
    public void getPlace(@NonNull String placeId, @NonNull final ApiCallback<Place> callback) {
        AsyncTask.execute(() -> fetchPlaceCachedFirst(placeId, callback));
    }

    @Override
    public void getPlaceWithAlias(@NonNull String placeAlias, @NonNull Venue venue, @NonNull final ApiCallback<Place> callback) {
        AsyncTask.execute(() -> fetchPlaceWithAlias(placeAlias, venue, callback));
    }

    @Override
    public void getPlaceWithName(@NonNull String placeName, @NonNull Venue venue, @NonNull final ApiCallback<Place> callback) {
        AsyncTask.execute(() -> fetchPlaceWithName(placeName, venue, callback));
    }

    @Override
    public void getPlaceDetails(@NonNull String placeId, @NonNull final ApiCallback<PlaceDetails> callback) {
        // Background dispatch is kept here for consistency, but fetchPlaceDetails itself only
        // calls the remote.
        AsyncTask.execute(() -> fetchPlaceDetails(placeId, callback));
    }

    @Override
    public void getPlacelist(@NonNull String placelistId, @NonNull final ApiCallback<Placelist> callback) {
        AsyncTask.execute(() -> fetchPlacelist(placelistId, callback));
    }

    @Override
    public void getPlacelistWithAlias(@NonNull String placelistAlias, @NonNull Venue venue, @NonNull final ApiCallback<Placelist> callback) {
        AsyncTask.execute(() -> fetchPlacelistWithAlias(placelistAlias, venue, callback));
    }

    @Override
    public void getPlacelistWithName(@NonNull String placelistName, @NonNull Venue venue, @NonNull final ApiCallback<Placelist> callback) {
        AsyncTask.execute(() -> fetchPlacelistWithName(placelistName, venue, callback));
    }

    @Override
    public void getPlacelists(@NonNull ApiFilter filter, @NonNull final ApiCallback<List<Placelist>> callback) {
        if (hasCachedData(filter)) {
            AsyncTask.execute(() -> fetchCachedPlacelists(filter, callback));
        } else {
            remote.getPlacelists(filter, callback);
        }
    }

    @Override
    public void getPlaces(@NonNull ApiFilter filter, @NonNull final ApiCallback<List<Place>> callback) {
        // Cached places are read per venue and universe, so both ids in the filter must be set for
        // the cache to be used.
        if (hasCachedData(filter)) {
            AsyncTask.execute(() -> fetchCachedPlacesForUniverse(filter, callback));
        } else {
            remote.getPlaces(filter, callback);
        }
    }

    @Override
    public void getPlacesForPlacelist(@NonNull String placelistId, @NonNull final ApiCallback<List<Place>> callback) {
        // Emptiness, not only absence, decides the fallback for placelist contents.
        AsyncTask.execute(() -> fetchPlacesForPlacelist(placelistId, callback));
    }

    @Override
    public void getSDKConfig(@NonNull final ApiCallback<SDKConfig> callback) {
        // The wrapping callback persists a successful result before passing it on, so a later
        // offline start can reuse it.
        remote.getSDKConfig(new ApiCallback<SDKConfig>() {
            @Override
            public void onSuccess(@NonNull SDKConfig sdkConfig) {
                // The API key is stored together with the flag, so the stored flag can later be
                // tied to the key that produced it.
                preferences.edit()
                        .putBoolean("whiteLabel", sdkConfig.isWhiteLabel())
                        .putString("api_key", configuration.getApiKey())
                        .apply();
                callback.onSuccess(sdkConfig);
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                // On a failed fetch, the stored flag is reused only if the stored key matches the
                // key currently configured. For example, a success earlier with key K followed by
                // an offline start with K yields an SDKConfig built from the stored flag. If the
                // key has changed since then, the caller gets an "Invalid api key" failure
                // instead.
                String oldKey = preferences.getString("api_key", "");
                String newKey = configuration.getApiKey();
                if (newKey.equals(oldKey)) {
                    // The flag defaults to false if it was never written.
                    boolean whiteLabel = preferences.getBoolean("whiteLabel", false);
                    SDKConfig sdkConfig = new SDKConfig(whiteLabel);
                    callback.onSuccess(sdkConfig);
                } else {
                    callback.onFailure(new Throwable("Invalid api key"));
                }

            }
        });
    }

    @Override
    public void getUniverse(@NonNull String universeId, @NonNull final ApiCallback<Universe> callback) {
        // No lookup happens here: a Universe is built from the given id and an empty second
        // argument and is delivered synchronously on the caller's thread.
        Universe universe = new Universe(universeId, "");
        callback.onSuccess(universe);
    }

    @Override
    public void getUniverses(@NonNull ApiFilter filter, @NonNull final ApiCallback<List<Universe>> callback) {
        // Universe lists by filter come only from the remote, unlike
        // getAccessibleUniversesForVenue, which can use the cache.
        remote.getUniverses(filter, callback);
    }

    @Override
    public void getUserInfo(@NonNull final ApiCallback<UserInfo> callback) {
        remote.getUserInfo(callback);
    }

    @Override
    public void getVenue(@NonNull String venueId, @NonNull final ApiCallback<Venue> callback) {
        AsyncTask.execute(() -> fetchVenue(venueId, callback));
    }

    @Override
    public void getVenueWithAlias(@NonNull String venueAlias, @NonNull final ApiCallback<Venue> callback) {
        AsyncTask.execute(() -> fetchVenueWithAlias(venueAlias, callback));
    }

    @Override
    public void getVenueWithName(@NonNull String venueName, @NonNull final ApiCallback<Venue> callback) {
        AsyncTask.execute(() -> fetchVenueWithName(venueName, callback));
    }

    @Override
    public void getVenues(@NonNull ApiFilter filter, @NonNull final ApiCallback<List<Venue>> callback) {
        remote.getVenues(filter, callback);
    }

    @Override
    public void search(@NonNull SearchParams params, @NonNull final ApiCallback<List<PellatroObject>> callback) {
        // With both venue and universe ids set and cached, the search runs only locally and the
        // remote is not consulted.
        if (hasCachedSearchData(params)) {
            AsyncTask.execute(() -> searchCache(params, callback));
        } else {
            // In this branch the remote is tried first.
            remote.search(params, new ApiCallback<List<PellatroObject>>() {
                @Override
                public void onSuccess(@NonNull List<PellatroObject> pellatroObjects) {
                    callback.onSuccess(pellatroObjects);
                }

                @Override
                public void onFailure(@NonNull Throwable t) {
                    // When the remote fails, a local search is still attempted. Non-empty local
                    // results are reported as success, and an empty list passes on the original
                    // remote error.
                    List<PellatroObject> pellatroObjects = cache.searchLocal(params);
                    if (!pellatroObjects.isEmpty()) {
                        callback.onSuccess(pellatroObjects);
                    } else {
                        callback.onFailure(t);
                    }
                }
            });
        }
    }

    @Override
    public void signin(@NonNull String userToken, @NonNull final ApiCallback<Boolean> callback) {
        // Authentication state lives entirely on the remote side.
        remote.signin(userToken, callback);
    }

    @Override
    public void signout(@NonNull final ApiCallback<Boolean> callback){
        remote.signout(callback);
    }

    /**
     * Package-level accessors expose the instances created in the constructor, so other classes in
     * the package share the same cache, remote and requester.
     */
    HttpApiRequester getHttpApi() {
        return httpApi;
    }

    LocalDataSource getCache() {
        return cache;
    }

    RemoteApi getRemote() {
        return remote;
    }
}
