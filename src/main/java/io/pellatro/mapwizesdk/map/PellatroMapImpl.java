package io.pellatro.mapwizesdk.map;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import io.indoorlocation.core.IndoorLocation;
import io.indoorlocation.core.IndoorLocationProvider;
import io.indoorlocation.core.IndoorLocationProviderListener;
import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.Direction;
import io.pellatro.mapwizesdk.api.DirectionMode;
import io.pellatro.mapwizesdk.api.DirectionPoint;
import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.GeoJsonApiCallback;
import io.pellatro.mapwizesdk.api.LatLngFloor;
import io.pellatro.mapwizesdk.api.Layer;
import io.pellatro.mapwizesdk.api.MapDataSource;
import io.pellatro.mapwizesdk.api.PellatroApi;
import io.pellatro.mapwizesdk.api.PellatroApiFactory;
import io.pellatro.mapwizesdk.api.PellatroIcon;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.Placelist;
import io.pellatro.mapwizesdk.api.Route;
import io.pellatro.mapwizesdk.api.Style;
import io.pellatro.mapwizesdk.api.Translation;
import io.pellatro.mapwizesdk.api.Universe;
import io.pellatro.mapwizesdk.api.Venue;
import io.pellatro.mapwizesdk.api.VenueContentResponse;
import io.pellatro.mapwizesdk.api.VenueMetadataResponse;
import io.pellatro.mapwizesdk.api.VenuesResponse;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;
import io.pellatro.mapwizesdk.telemetry.EventMapStart;
import io.pellatro.mapwizesdk.telemetry.EventVenueViewEnd;
import io.pellatro.mapwizesdk.telemetry.EventVenueViewStart;
import io.pellatro.mapwizesdk.telemetry.Telemetry;
import io.pellatro.mapwizesdk.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Map controller behind PellatroMap. It keeps one VenueState per venue it has loaded, tracks which
 * of them is current, and sends every change to the registered listeners. Work that touches the
 * view or the listeners is posted to the main looper, because API callbacks may arrive on other
 * threads.
 */
class PellatroMapImpl implements PellatroMap, IndoorLocationProviderListener {

    /**
     * Application context, used for the app label at start-up, for display metrics when marker
     * icon scales are converted to pixels, and for drawing connector icons on direction routes.
     */
    private Context context;
    private PellatroApi pellatroApi;
    private PellatroView pellatroView;
    private MapDataSource dataSource;
    private MapOptions mapOptions;
    /**
     * Result of MapInitState.load. Every venue-list refresh reuses its apiFilter, so refresh must
     * not run before the init callback has delivered it.
     */
    private MapInitState initState;
    /**
     * Language used for venue labels and copied into each VenueState as it is prepared. It is set
     * from the init state when that state carries a language, and overwritten when a language is
     * set for the current venue or for another cached venue.
     */
    private String preferredLanguage;
    /**
     * Ids of venues whose content has been entered; only the keys matter, and each value is true.
     * applyHiddenFeatures marks these venues hidden in the venue layer, and leaving the current
     * venue removes its id again.
     */
    private Map<String, Boolean> loadedVenueIds = new HashMap<>();
    /**
     * Styles keyed by place id. applyPlaceStyles copies them onto matching place features as
     * custom-prefixed properties each time features are re-applied.
     */
    private Map<String, Style> placeStyles = new HashMap<>();
    /**
     * Ids of promoted places that report themselves visible. Their existing features get an order
     * property and an isPromoted flag.
     */
    private Set<String> promotedPlaceIds = new HashSet<>();
    /**
     * Promoted places that report themselves not visible. They are kept whole because
     * createPlaceFeatures builds their features from the Place itself.
     */
    private Map<String, Place> promotedPlaces = new HashMap<>();
    /**
     * Promotion order shared by both kinds of promoted place: a feature's order is the index of
     * its id in this list. Promoting A and then B gives A order 0 and B order 1. Each add appends,
     * so a place promoted twice keeps two entries, and indexOf returns the first.
     */
    private List<String> promotedPlaceOrder = new ArrayList<>();
    private PellatroConfiguration configuration;
    /**
     * Languages requested for venues that had no VenueState yet. prepareVenueState applies the
     * entry each time that venue is prepared, and the entry stays in the map afterwards.
     */
    private Map<String, String> venueLanguages = new HashMap<>();
    /**
     * Universes requested for venues that had no VenueState yet. prepareVenueState applies the
     * entry once and then removes it.
     */
    private Map<String, Universe> venueUniverses = new HashMap<>();
    private Map<String, Venue> venuesById = new HashMap<>();
    /**
     * Cache of VenueState objects by venue id, filled by activateVenueStateFrom and emptied on a
     * full refresh. A cached state keeps its universe, floor and language between visits to the
     * venue.
     */
    private Map<String, VenueState> venueStates = new HashMap<>();
    /**
     * Markers added through addMarker or addMarkers, keyed by uuid. selectMarkerById uses it to
     * turn a tap on a marker feature back into its Marker for the marker click listeners.
     */
    private Map<String, Marker> markersById = new HashMap<>(); //list of marker objects
    /**
     * Markers created for the current direction: start, end and floor connectors. removeDirection
     * empties it, and selectMarkerById searches it before the user markers.
     */
    private List<Marker> markers = new ArrayList<>(); //list of marker objects

    // Listeners
    private List<OnVenueEnterListener> venueEnterListeners = new ArrayList<>();
    private List<OnVenueExitListener> venueExitListeners = new ArrayList<>();
    private List<OnUniverseChangeListener> universeChangeListeners = new ArrayList<>();
    private List<OnFloorChangeListener> floorChangeListeners = new ArrayList<>();
    private List<OnFloorsChangeListener> floorsChangeListeners = new ArrayList<>();
    private List<OnClickListener> clickListeners = new ArrayList<>();
    private List<OnLongClickListener> longClickListeners = new ArrayList<>();
    private List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private List<OnFollowUserModeChangeListener> followUserModeListeners = new ArrayList<>();
    private List<OnLanguageChangeListener> languageChangeListeners = new ArrayList<>();
    private List<OnDirectionModesChangeListener> directionModesListeners = new ArrayList<>();
    /**
     * One map feature per direction marker; refreshMapFeatures filters these by the current floor.
     */
    private List<Feature> directionFeatures = new ArrayList<>();

    /**
     * Feature collection holding every venue from the venue list. Its features are mutated in
     * place with an is-hidden flag before each redisplay.
     */
    private FeatureCollection venueFeatures;
    /**
     * Place features of the current venue, universe and floor. Promoted-place and style properties
     * are written into these features in place, and the field is null while no venue is current.
     */
    private FeatureCollection placeFeatures;
    /**
     * Layers of the current venue content. GeoJSON layers carry the style sheet looked up from the
     * VenueState.
     */
    private List<Layer> layers;
    private List<PellatroIcon> pellatroIcons;

    /**
     * venuesLoaded and viewReady are the two halves of start-up; whichever becomes true second
     * posts completeInitialization.
     */
    private boolean venuesLoaded = false;
    private boolean viewReady = false;
    /**
     * Set once completeInitialization has run. From then on whenReady calls back immediately
     * instead of queueing the callback.
     */
    private boolean mapInitialized = false;
    /**
     * State of the venue the map is inside, or null. Most setters branch on it: with a current
     * venue they act at once, otherwise they store a pending or per-venue value.
     */
    private VenueState currentVenueState;
    /**
     * Floor requested while no VenueState was at hand. prepareVenueState applies it to the next
     * prepared state and clears it only if that state accepted the floor.
     */
    private Double pendingFloor;
    /**
     * Id of the venue most recently asked for. A content response enters its venue only while that
     * venue's id still matches, so a slower response for a superseded venue does not replace the
     * newer one.
     */
    private String pendingVenueId;
    /**
     * Universe requested before any venue was current. prepareVenueState consumes it the same way
     * as pendingFloor.
     */
    private Universe pendingUniverse;
    /**
     * Floor list last handed to the floors listeners; it is empty while no venue is current.
     */
    private List<Floor> floors = new ArrayList<>();
    private Direction currentDirection;
    private DirectionOptions directionOptions;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object. It runs
     * the periodic venue refresh.
     */
    private Handler handler = new Handler();
    /**
     * Periodic metadata refresh for the current venue. scheduleVenueRefresh replaces it, and
     * clearVenueSelection cancels it.
     */
    private Runnable refreshTask = null;
    /**
     * Highlight for the selected place: its shape feature and a marker point feature, both tagged
     * with the place's floor.
     */
    private List<Feature> selectionFeatures = new ArrayList<Feature>();
    /**
     * One feature per registered marker, tagged with the marker uuid as _id and with its floor;
     * unregisterMarker finds features by that id.
     */
    private List<Feature> markerFeatures = new ArrayList<Feature>();
    /**
     * Callbacks waiting for start-up to finish. notifyMapReadyCallbacks empties the list as it
     * runs them.
     */
    private List<PellatroView.OnPellatroReadyCallback> readyCallbacks = new ArrayList<>();
    /**
     * Last location from the provider, wrapped as PellatroIndoorLocation; null until the first
     * location arrives. Both follow mode and starting navigation require it.
     */
    private PellatroIndoorLocation userLocation;
    private FollowUserMode followUserMode = FollowUserMode.NONE;
    /**
     * Active navigation, or null. While it is set, each location update goes through
     * updateNavigation and is snapped to the route.
     */
    private NavigationState navigation;
    /**
     * Listener of the active navigation. It is cleared when navigation stops with notification and
     * kept when the navigation is recomputed.
     */
    private OnNavigationUpdateListener navigationListener;
    private IndoorLocationProvider indoorLocationProvider;
    /**
     * Finds the venue to enter from the visible bounds; it is reset on a full refresh.
     */
    private MapClickResolver clickResolver;

    // ******************************** INITIALIZATION ********************************
    PellatroMapImpl(@NonNull Context context, @NonNull PellatroView pellatroView, @NonNull PellatroConfiguration configuration, @NonNull MapOptions mapOptions, @NonNull MapInitState.MapInitListener initListener) {
        this.context = context;
        this.pellatroView = pellatroView;
        this.configuration = configuration;
        this.mapOptions = mapOptions;
        // The API and the data source are both built from the same configuration. The API serves
        // places, access and directions; the data source serves venue lists, metadata and content.
        this.pellatroApi = PellatroApiFactory.getApi(configuration);
        this.dataSource = new MapDataSource(configuration);
        this.clickResolver = new MapClickResolver();
        // Telemetry is started before anything in this class logs through Telemetry.getInstance();
        // the first such event is EventMapStart in completeInitialization.
        Telemetry.start(configuration, getAppName());
        // Starts the asynchronous start-up chain. The map becomes ready only after this chain has
        // loaded the venues and the view has also called onViewReady.
        initialize(dataSource, pellatroApi, mapOptions, initListener);
    }

    /**
     * Uses the label resource when the manifest declares one (labelRes is non-zero), and the
     * literal label string otherwise.
     */
    private String getAppName() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int labelResId = applicationInfo.labelRes;
        if (labelResId == 0) {
            return applicationInfo.nonLocalizedLabel.toString();
        } else {
            return context.getString(labelResId);
        }
    }

    private void initialize(@NonNull MapDataSource dataSource, @NonNull PellatroApi pellatroApi, @NonNull MapOptions mapOptions, @NonNull MapInitState.MapInitListener initListener) {
        // Venue-list callback. On success the features and icons are stored and onVenuesLoaded is
        // posted to the main looper; on failure the view is given a message.
        GeoJsonApiCallback<VenuesResponse> apiCallback = new GeoJsonApiCallback<VenuesResponse>() {
            @Override
            public void onSuccess(@Nullable VenuesResponse venuesResponse) {
                // These fields are written here on the callback thread and read by
                // completeInitialization after the post, so the post orders the write before the
                // read.
                venueFeatures = venuesResponse.getFeatureCollection();
                pellatroIcons = venuesResponse.getPellatroIcons();
                new Handler(Looper.getMainLooper()).post(() -> onVenuesLoaded());
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                // A null throwable still yields a message, so the view always receives a text.
                String message = "Error fetching venues: " + (t != null ? t.getLocalizedMessage() : "Unresolved error");
                pellatroView.dispatchFailure(message);
            }
        };
        ResultCallback<MapInitState> initCallback = new ResultCallback<MapInitState>() {

            @Override
            public void deliver(MapInitState result) {
                // The init state's language replaces the preferred one only when present. Its
                // floor and universe always become the pending values that the first prepared
                // VenueState picks up.
                initState = result;
                if (result.language != null) {
                    preferredLanguage = result.language;
                }
                pendingFloor = result.floor;
                pendingUniverse = result.universe;
                // The venue list is requested with the init state's API filter, the same filter
                // that later refreshes reuse.
                dataSource.getVenuesGeojson(result.apiFilter, true, false, apiCallback);
                // The init listener is called once the venue request has been sent, not when the
                // request returns.
                initListener.onInitStateReady(result);
            }
        };

        initWithOptions(mapOptions, pellatroApi, initCallback);
    }


    private void initWithOptions(@NonNull MapOptions mapOptions, @NonNull PellatroApi pellatroApi, @NonNull ResultCallback<MapInitState> callback) {
        // Adapts the private ResultCallback to the listener that MapInitState.load expects.
        MapInitState.load(mapOptions, pellatroApi, callback::deliver);
    }

    /**
     * Runs on the main looper. If the view is ready first, onViewReady only sets its flag, and
     * this method then sees viewReady and posts completion; in the other order, onViewReady posts
     * it.
     */
    private void onVenuesLoaded() {
        venuesLoaded = true;
        if (viewReady) {
            new Handler(Looper.getMainLooper()).post(this::completeInitialization);
        }
    }

    void onViewReady() {
        viewReady = true;
        if (venuesLoaded) {
            new Handler(Looper.getMainLooper()).post(this::completeInitialization);
        }
    }

    /**
     * Language, icons and venues are pushed to the view, then the view's camera-idle handler runs
     * once as though the camera had just settled. mapInitialized is set before the queued
     * callbacks run.
     */
    private void completeInitialization() {
        pellatroView.setVenuesLanguage(preferredLanguage);
        setPellatroIcons(pellatroIcons);
        applyHiddenFeatures(venueFeatures, loadedVenueIds);
        pellatroView.onCameraIdleListener.onCameraIdle();
        mapInitialized = true;
        Telemetry.getInstance().logEvent(new EventMapStart());
        // Passing the field itself means notifyMapReadyCallbacks empties readyCallbacks. A
        // callback that calls whenReady runs at once, because mapInitialized is already true, so
        // nothing is added to the list while it is being iterated.
        notifyReadyCallbacksAsync(readyCallbacks);
    }

    private void notifyReadyCallbacksAsync(List<PellatroView.OnPellatroReadyCallback> callbacks) {
        // Posted so that the callbacks run in a later main-looper message than
        // completeInitialization.
        new Handler(Looper.getMainLooper()).post(() -> this.notifyMapReadyCallbacks(callbacks));
    }

    /**
     * Each entry is removed after it runs, null entries included, so every callback is called at
     * most once through this path.
     */
    private void notifyMapReadyCallbacks(List<PellatroView.OnPellatroReadyCallback> callbacks) {
        Iterator<PellatroView.OnPellatroReadyCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            PellatroView.OnPellatroReadyCallback callback = iterator.next();
            if (callback != null) {
                callback.onPellatroReady(this);
            }
            iterator.remove();
        }
    }

    // ******************************** UPDATE ********************************
    @Override
    public void refresh(@NonNull Venue venue, @NonNull Universe universe, @NonNull PellatroMap.OnRefreshListener onRefreshListener) {
        // Refreshes fully only when the given venue and universe are the current ones. Otherwise
        // nothing happens and the listener is not called.
        if (currentVenueState != null && currentVenueState.getVenue().getId().equals(venue.getId()) && currentVenueState.getUniverse().equals(universe)) {
            refresh(true, onRefreshListener);
        }
    }

    @Override
    public void refresh(boolean refreshAll, @NonNull PellatroMap.OnRefreshListener onRefreshListener) {
        if (refreshAll) {
            if (currentVenueState != null) {
                clearVenueSelection();
            }
            clickResolver.reset();
            venuesById.clear();
            venueStates.clear();
        }
        // initState must already be set at this point.
        dataSource.getVenuesGeojson(initState.apiFilter, refreshAll, true, new GeoJsonApiCallback<VenuesResponse>() {
            @Override
            public void onSuccess(@Nullable VenuesResponse venuesResponse) {
                // The new venue list is applied on the main looper; the rest of this method
                // continues on the callback thread.
                new Handler(Looper.getMainLooper()).post(() -> applyResponse(venuesResponse));
                if (!refreshAll && !venueStates.isEmpty()) {
                    // Completion counter shared by all metadata requests. Example: with three
                    // cached venues where two fetches succeed and one fails, each outcome
                    // increments the counter, the third makes it 3 == total, and refreshSuccess is
                    // called once. A failed fetch counts the same as a success.
                    AtomicInteger count = new AtomicInteger(0);
                    // The total is fixed before any request goes out, so the count is compared
                    // against the size at that moment.
                    int total = venueStates.values().size();
                    for (VenueState venueState : venueStates.values()) {
                        dataSource.getVenueMetadata(venueState.getVenue().getId(), false, true, new GeoJsonApiCallback<VenueMetadataResponse>() {
                            @Override
                            public void onSuccess(@Nullable VenueMetadataResponse venueMetadataResponse) {
                                new Handler(Looper.getMainLooper()).post(() -> onMetadataFetched(venueMetadataResponse, venueState, count, total, onRefreshListener));
                            }

                            @Override
                            public void onFailure(@NonNull Throwable t) {
                                Log.e("io.pellatro.map", "Error fetching venue metadat : " + (t != null ? t.getLocalizedMessage() : "Unresolved error"));
                                if (count.incrementAndGet() == total) {
                                    onRefreshListener.refreshSuccess();
                                }
                            }

                            // A null response is counted without touching the state.
                            private void onMetadataFetched(VenueMetadataResponse venueMetadataResponse, VenueState venueState, AtomicInteger count, int total, OnRefreshListener onRefreshListener) {
                                if (venueMetadataResponse != null) {
                                    updateVenueState(venueState, venueMetadataResponse);
                                }
                                if (count.incrementAndGet() == total) {
                                    onRefreshListener.refreshSuccess();
                                }
                            }
                        });
                    }

                } else {
                    // For a full refresh or an empty cache, success is reported straight away on
                    // the callback thread, possibly before applyResponse has run on the main
                    // looper.
                    onRefreshListener.refreshSuccess();
                }
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                onRefreshListener.refreshFailure(t);
            }

            // Repeats the venue part of start-up with the new response. A null response leaves the
            // previous venues on screen.
            private void applyResponse(VenuesResponse venuesResponse) {
                if (venuesResponse != null) {
                    venueFeatures = venuesResponse.getFeatureCollection();
                    pellatroIcons = venuesResponse.getPellatroIcons();
                    setPellatroIcons(pellatroIcons);
                    applyHiddenFeatures(venueFeatures, loadedVenueIds);
                    pellatroView.onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    // ******************************** GET FUNCTIONS ********************************
    @Override
    @NonNull
    public MapOptions getMapOptions() {
        return mapOptions;
    }

    @Override
    @NonNull
    public PellatroApi getPellatroApi() {
        return pellatroApi;
    }

    @Override
    @NonNull
    public PellatroConfiguration getPellatroConfiguration() {
        return configuration;
    }

    @Nullable
    @Override
    public Venue getVenue() {
        if (currentVenueState != null) {
            return currentVenueState.getVenue();
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public Floor getFloor() {
        if (currentVenueState != null) {
            return currentVenueState.getFloor();
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public Double getFloorNumber() {
        Floor floor = this.getFloor();
        if (floor == null) {
            return null;
        } else {
            return floor.getNumber();
        }
    }

    @NonNull
    @Override
    public List<Floor> getFloors() {
        return floors;
    }

    @Nullable
    @Override
    public Universe getUniverse() {
        if (currentVenueState != null) {
            return currentVenueState.getUniverse();
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public Universe getUniverseForVenue(@NonNull Venue venue) {
        // Looks in the cached state first, then at the universe queued for a venue not loaded yet,
        // and returns null if neither has one.
        VenueState venueState = findVenueState(venue.getId());
        if (venueState != null) {
            return venueState.getUniverse();
        } else {
            return venueUniverses.get(venue.getId());
        }
    }

    @NonNull
    @Override
    public List<Universe> getUniverses() {
        if (currentVenueState != null) {
            return currentVenueState.getUniverses();
        } else {
            return new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public String getLanguage() {
        if (currentVenueState != null) {
            return currentVenueState.getLanguage();
        } else {
            return preferredLanguage;
        }
    }

    @Nullable
    @Override
    public String getLanguageForVenue(@NonNull Venue venue) {
        // Same lookup order as getUniverseForVenue, using the queued languages.
        VenueState venueState = findVenueState(venue.getId());
        if (venueState != null) {
            return venueState.getLanguage();
        } else {
            return venueLanguages.get(venue.getId());
        }
    }

    @Override
    @NonNull
    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    @NonNull
    @Override
    public MapboxMap getMapboxMap() {
        return pellatroView.mapboxMap;
    }

    @NonNull
    @Override
    public MapView getMapboxMapView() {
        return pellatroView.mapView;
    }

    @Override
    @Nullable
    public Direction getDirection() {
        return currentDirection;
    }

    @Override
    public List<DirectionMode> getDirectionModes() {
        if (currentVenueState != null) {
            return currentVenueState.getDirectionModes();
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public FollowUserMode getFollowUserMode() {
        return followUserMode;
    }

    @Override
    @Nullable
    public PellatroIndoorLocation getUserLocation() {
        return userLocation;
    }

    @Override
    @Nullable
    public Float getUserHeading() {
        // Returns null until the Mapbox map exists, and while its location component has no
        // compass engine.
        if (pellatroView.mapboxMap == null || pellatroView.mapboxMap.getLocationComponent().getCompassEngine() == null) {
            return null;
        }
        return pellatroView.mapboxMap.getLocationComponent().getCompassEngine().getLastHeading();
    }

    @UiThread
    @Override
    public void addImageToMap(String name, Bitmap image) {
        pellatroView.addImage(name, image);
    }


    // ******************************** ADD FUNCTIONS ********************************
    @Override
    public void addOnClickListener(@NonNull OnClickListener listener) {
        // Listener lists are plain ArrayLists: a listener added twice is called twice, and each
        // remove call takes out one occurrence.
        this.clickListeners.add(listener);
    }

    @Override
    public void addOnLongClickListener(@NonNull OnLongClickListener listener) {
        this.longClickListeners.add(listener);
    }


    @Override
    public void addOnMarkerClickListener(@NonNull OnMarkerClickListener listener) {
        this.markerClickListeners.add(listener);
    }

    @Override
    public void addOnVenueEnterListener(@NonNull OnVenueEnterListener listener) {
        venueEnterListeners.add(listener);
    }

    @Override
    public void addOnVenueExitListener(@NonNull OnVenueExitListener listener) {
        venueExitListeners.add(listener);
    }

    @Override
    public void addOnUniverseChangeListener(@NonNull OnUniverseChangeListener listener) {
        universeChangeListeners.add(listener);
    }

    @Override
    public void addOnFloorChangeListener(@NonNull OnFloorChangeListener listener) {
        floorChangeListeners.add(listener);
    }

    @Override
    public void addOnFloorsChangeListener(@NonNull OnFloorsChangeListener listener) {
        floorsChangeListeners.add(listener);
    }

    @Override
    public void addOnFollowUserModeChangeListener(@NonNull OnFollowUserModeChangeListener listener) {
        followUserModeListeners.add(listener);
    }

    @Override
    public void addOnLanguageChangeListener(@NonNull OnLanguageChangeListener listener) {
        languageChangeListeners.add(listener);
    }

    @Override
    public void addOnDirectionModesChangeListener(@NonNull OnDirectionModesChangeListener listener) {
        directionModesListeners.add(listener);
    }

    @Override
    public void addPromotedPlace(@NonNull Place place) {
        // Visible places are flagged on their existing features; places that report not visible
        // are kept whole so that features can be built for them. The change shows only if a venue
        // is current; otherwise the next content display applies it.
        if (place.getVisible()) {
            promotedPlaceIds.add(place.getId());
        } else {
            promotedPlaces.put(place.getId(), place);
        }
        promotedPlaceOrder.add(place.getId());
        if (currentVenueState != null) {
            applyFeatures(placeFeatures);
        }
    }

    @Override
    public void addPromotedPlace(@NonNull PlacePreview placePreview) {
        // Clears the visible-promoted set first, so only this preview stays flagged among visible
        // places. Invisible promoted places and promotedPlaceOrder are left as they were, so the
        // preview's order is the index of its first entry.
        promotedPlaceIds.clear();
        promotedPlaceIds.add(placePreview.getId());
        promotedPlaceOrder.add(placePreview.getId());
        if (currentVenueState != null) {
            applyFeatures(placeFeatures);
        }
    }

    @Override
    public void addPromotedPlaces(@NonNull List<Place> places) {
        // Same per-place rule as the single-place version, with one re-apply for the whole list.
        for (Place place : places) {
            if (place.getVisible()) {
                promotedPlaceIds.add(place.getId());
            } else {
                promotedPlaces.put(place.getId(), place);
            }
            promotedPlaceOrder.add(place.getId());
        }
        if (currentVenueState != null) {
            applyFeatures(placeFeatures);
        }
    }

    @Override
    public void addPromotedPlaces(@NonNull Placelist placelist, @NonNull OnPlacesPromoted callback) {
        // Places are fetched for the list. On success they are promoted and handed to the callback
        // on the main looper; on failure the callback gets an empty list and nothing is promoted.
        pellatroApi.getPlacesForPlacelist(placelist.getId(), new ApiCallback<List<Place>>() {
            @Override
            public void onSuccess(@NonNull List<Place> places) {
                new Handler(Looper.getMainLooper()).post(() -> deliverPlaces(places, callback));
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                new Handler(Looper.getMainLooper()).post(() -> deliverEmpty(callback));
            }

            private void deliverPlaces(List<Place> places, OnPlacesPromoted callback) {
                addPromotedPlaces(places);
                callback.getPlacesAsync(places);
            }

            private static void deliverEmpty(OnPlacesPromoted callback) {
                callback.getPlacesAsync(new ArrayList<>());
            }
        });
    }

    @Override
    public Marker addMarker(@NonNull Place place) {
        // The shorthand overloads use the default marker icon name.
        return this.addMarker(place, "pellatro_default_marker_icon");
    }

    @Override
    public Marker addMarker(@NonNull LatLngFloor latLngFloor) {
        return this.addMarker(latLngFloor, "pellatro_default_marker_icon");
    }

    @Override
    public Marker addMarker(@NonNull PlacePreview placePreview) {
        return this.addMarker(placePreview, "pellatro_default_marker_icon");
    }

    @Override
    public Marker addMarker(@NonNull Place place, @NonNull String icon) {
        // The marker carries a PlacePreview built with the preferred language as it stands at the
        // time of the call.
        Marker marker = Marker.createMarkerWithPlacePreview(place, new MarkerOptions.Builder().iconName(icon).build(), new PlacePreview(place, preferredLanguage, pellatroApi));
        addMarker(marker);
        return marker;
    }

    @Override
    public Marker addMarker(@NonNull LatLngFloor latLngFloor, @NonNull String icon) {
        Marker marker = Marker.createMarker(latLngFloor, new MarkerOptions.Builder().iconName(icon).build());
        addMarker(marker);
        return marker;
    }

    @Override
    public Marker addMarker(@NonNull PlacePreview placePreview, @NonNull String icon) {
        Marker marker = Marker.createMarkerWithPlacePreview(placePreview, new MarkerOptions.Builder().iconName(icon).build());
        addMarker(marker);
        return marker;
    }

    @Override
    public void addMarker(@NonNull Placelist placelist, @NonNull String icon, @NonNull OnMarkersAdded callback) {
        // Shared with both callbacks; on failure the callback receives it empty.
        List<Marker> addedMarkers = new ArrayList<>();
        pellatroApi.getPlacesForPlacelist(placelist.getId(), new ApiCallback<List<Place>>() {
            @Override
            public void onSuccess(@NonNull List<Place> places) {
                new Handler(Looper.getMainLooper()).post(() -> deliverMarkers(places, icon, addedMarkers, callback));
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                new Handler(Looper.getMainLooper()).post(() -> deliverEmpty(callback, addedMarkers));
            }

            // Runs on the main looper. All markers are registered and then drawn with a single
            // refresh.
            private void deliverMarkers(List<Place> places, String icon, List<Marker> addedMarkers, OnMarkersAdded callback) {
                for (Place place : places) {
                    addedMarkers.add(Marker.createMarkerWithPlacePreview(place, new MarkerOptions.Builder().iconName(icon).build(), new PlacePreview(place, preferredLanguage, pellatroApi)));
                }
                addMarkers(addedMarkers);
                callback.getMarkersAsync(addedMarkers);
            }

            private static void deliverEmpty(OnMarkersAdded callback, List<Marker> addedMarkers) {
                callback.getMarkersAsync(addedMarkers);
            }
        });
    }

    @Override
    public void addMarker(@NonNull Marker marker) {
        // The marker is drawn only if its floor matches the current floor or it has no floor,
        // following refreshMapFeatures.
        registerMarker(marker);
        refreshMapFeatures();
    }

    @Override
    public void addMarkers(@NonNull List<Marker> markerList) {
        for (Marker marker : markerList) {
            registerMarker(marker);
        }
        refreshMapFeatures();
    }

    @Override
    public void addMarkers(@NonNull Placelist placelist, @NonNull OnMarkersAdded callback) {
        this.addMarker(placelist, "pellatro_default_marker_icon", callback);
    }

    // ******************************** REMOVE FUNCTIONS ********************************
    @Override
    public void removeOnClickListener(@NonNull OnClickListener listener) {
        this.clickListeners.remove(listener);
    }

    @Override
    public void removeOnLongClickListener(@NonNull OnLongClickListener listener) {
        this.longClickListeners.remove(listener);
    }

    @Override
    public void removeOnMarkerClickListener(@NonNull OnMarkerClickListener listener) {
        this.markerClickListeners.remove(listener);
    }

    @Override
    public void removeOnUniverseChangeListener(@NonNull OnUniverseChangeListener listener) {
        universeChangeListeners.remove(listener);
    }

    @Override
    public void removeOnVenueEnterListener(@NonNull OnVenueEnterListener listener) {
        venueEnterListeners.remove(listener);
    }

    @Override
    public void removeOnVenueExitListener(@NonNull OnVenueExitListener listener) {
        venueExitListeners.remove(listener);
    }

    @Override
    public void removeOnFloorChangeListener(@NonNull OnFloorChangeListener listener) {
        floorChangeListeners.remove(listener);
    }

    @Override
    public void removeOnFloorsChangeListener(@NonNull OnFloorsChangeListener listener) {
        floorsChangeListeners.remove(listener);
    }

    @Override
    public void removeOnFollowUserModeChangeListener(@NonNull OnFollowUserModeChangeListener listener) {
        followUserModeListeners.remove(listener);
    }

    @Override
    public void removeOnLanguageChangeListener(@NonNull OnLanguageChangeListener listener) {
        languageChangeListeners.remove(listener);
    }

    @Override
    public void removeOnDirectionModesChangeListener(@NonNull OnDirectionModesChangeListener listener) {
        directionModesListeners.remove(listener);
    }

    @UiThread
    @Override
    public void removePlaceStyles() {
        // Redisplays layers and features; applyPlaceStyles, finding no styles, strips the custom
        // style properties from every feature.
        placeStyles.clear();
        if (currentVenueState != null) {
            applyLayersAndFeatures(layers, placeFeatures);
        }
    }

    @Override
    public void removePromotedPlace(@NonNull Place place) {
        // Mirrors addPromotedPlace: which set the place leaves depends on its current visibility
        // flag. ArrayList.remove(Object) takes only the first matching entry out of
        // promotedPlaceOrder.
        if (place.getVisible()) {
            promotedPlaceIds.remove(place.getId());
        } else {
            promotedPlaces.remove(place.getId());
        }
        promotedPlaceOrder.remove(place.getId());
        if (currentVenueState != null) {
            applyFeatures(placeFeatures);
        }
    }

    @Override
    public void removePromotedPlace(@NonNull PlacePreview placePreview) {
        // Only the visible set is touched, so an invisible promoted place with this id stays
        // promoted.
        promotedPlaceIds.remove(placePreview.getId());
        promotedPlaceOrder.remove(placePreview.getId());
        if (currentVenueState != null) {
            applyFeatures(placeFeatures);
        }
    }

    @Override
    public void removePromotedPlaces(@NonNull Placelist placelist) {
        // Works from ids alone, so each id leaves all three collections whatever the place's
        // visibility.
        for (String placeId : placelist.getPlaceIds()) {
            promotedPlaceIds.remove(placeId);
            promotedPlaces.remove(placeId);
            promotedPlaceOrder.remove(placeId);
        }
        if (currentVenueState != null) {
            applyFeatures(placeFeatures);
        }
    }

    @Override
    public void removePromotedPlaces(@NonNull List<Place> places) {
        for (Place place : places) {
            if (place.getVisible()) {
                promotedPlaceIds.remove(place.getId());
            } else {
                promotedPlaces.remove(place.getId());
            }
            promotedPlaceOrder.remove(place.getId());
        }
        if (currentVenueState != null) {
            applyFeatures(placeFeatures);
        }
    }

    @Override
    public void removePromotedPlaces() {
        promotedPlaceIds.clear();
        promotedPlaces.clear();
        promotedPlaceOrder.clear();
        if (currentVenueState != null) {
            applyFeatures(placeFeatures);
        }
    }

    @Override
    public void removeMarker(@NonNull Marker marker) {
        unregisterMarker(marker);
        refreshMapFeatures();
    }

    @Override
    public void removeMarkers() {
        // Only user markers are cleared; direction markers in markers and directionFeatures stay.
        this.markerFeatures.clear();
        this.markersById.clear();
        refreshMapFeatures();
    }



    // ******************************** SET FUNCTIONS ********************************
    @Override
    public void setUniverse(@NonNull Universe universe) {
        // With no current venue, the universe waits in pendingUniverse for the next prepared
        // VenueState.
        if (currentVenueState != null) {
            setUniverseForVenue(universe, currentVenueState.getVenue());
        } else {
            pendingUniverse = universe;
        }
    }

    @Override
    public void setUniverseForVenue(@NonNull Universe universe, @NonNull Venue venue) {
        // Three cases. An unknown venue queues the universe. The current venue switches and
        // reloads content if VenueState.setUniverse accepts the universe, or reports an error if
        // it does not. Another cached venue takes it silently, and the result is ignored.
        VenueState venueState = findVenueState(venue.getId());
        if (venueState == null) {
            venueUniverses.put(venue.getId(), universe);
        } else if (venueState == currentVenueState) {
            if (venueState.setUniverse(universe)) {
                notifyUniverseWillChange(universe);
                loadUniverseContent(currentVenueState);
            } else {
                notifyUniverseChangeError(universe, new Throwable("Universe is not valid"));
            }
        } else {
            venueState.setUniverse(universe);
        }
    }

    @Override
    public void setPreferredLanguage(@NonNull String preferredLanguage) {
        // Changes the venue labels and redraws the venue layer; the current venue's own language
        // and its place labels stay as they are.
        this.preferredLanguage = preferredLanguage;
        pellatroView.setVenuesLanguage(this.preferredLanguage);
        applyHiddenFeatures(venueFeatures, loadedVenueIds);
    }

    @Override
    public void setLanguageForVenue(@NonNull String language, @NonNull Venue venue) {
        // Current venue: the language is applied, notified and made preferred only when it
        // differs. Another cached venue: it is applied and made preferred without notice. Unknown
        // venue: it is queued for that venue's first preparation.
        VenueState venueState = findVenueState(venue.getId());
        if (venueState == null) {
            venueLanguages.put(venue.getId(), language);
        } else if (venueState == currentVenueState) {
            if (!language.equals(currentVenueState.getLanguage())) {
                preferredLanguage = language;
                venueState.setLanguage(language);
                pellatroView.setPlacesLanguage(language);
                notifyLanguageChange(currentVenueState.getLanguage());
            }
        } else {
            preferredLanguage = language;
            venueState.setLanguage(language);
        }
    }

    @UiThread
    @Override
    public void setFloor(@Nullable Double floorNumber) {
        // A floor change made by the user always leaves follow-user mode.
        setFloorInternal(floorNumber, true);
    }

    @UiThread
    @Override
    public void setFloorForVenue(@NonNull Double floorNumber, @NonNull Venue venue) {
        // For an unknown venue the floor goes to pendingFloor, which is not tied to any venue, so
        // whichever venue is prepared next receives it.
        VenueState venueState = findVenueState(venue.getId());
        if (venueState == null) {
            pendingFloor = floorNumber;
        } else if (venueState == currentVenueState) {
            setFloorInternal(floorNumber, true);
        } else {
            venueState.setFloor(floorNumber);
        }
    }

    @Override
    public void setPlaceStyle(@NonNull Place place, @Nullable Style style) {
        // A null style removes the entry, so the next apply strips the custom properties from that
        // place.
        if (style == null) {
            placeStyles.remove(place.getId());
        } else {
            placeStyles.put(place.getId(), style);
        }
        if (currentVenueState != null) {
            applyLayersAndFeatures(layers, placeFeatures);
        }
    }

    @UiThread
    @Override
    public void setPlaceStyles(@NonNull Map<Place, Style> styles) {
        // A null value in the map is stored, and applyPlaceStyles treats it like no style.
        for (Place place : styles.keySet()) {
            placeStyles.put(place.getId(), styles.get(place));
        }
        if (currentVenueState != null) {
            applyLayersAndFeatures(layers, placeFeatures);
        }
    }

    @UiThread
    @Override
    public void setPlaceStylesWithId(@NonNull Map<String, Style> styles) {
        for (String placeId : styles.keySet()) {
            placeStyles.put(placeId, styles.get(placeId));
        }
        if (currentVenueState != null) {
            applyLayersAndFeatures(layers, placeFeatures);
        }
    }

    @Override
    public void setDirection(@NonNull Direction direction) {
        // Default start and end marker icons for a direction.
        this.setDirection(direction, new DirectionOptions.Builder()
                .startMarkerOptions(new MarkerOptions.Builder().iconName("pellatro_default_direction_start_marker_icon").build())
                .endMarkerOptions(new MarkerOptions.Builder().iconName("pellatro_default_direction_end_marker_icon").build()).build());
    }

    @Override
    public void setDirection(@NonNull Direction direction, @NonNull DirectionOptions directionOptions) {
        this.applyDirection(direction, directionOptions, false);
    }

    @Override
    public void removeDirection() {
        // Clears the direction markers, their features and the drawn route, then redraws the
        // markers. Navigation state is left to the caller.
        directionFeatures.clear();
        markers.clear();
        pellatroView.clearDirection();
        currentDirection = null;
        directionOptions = null;
        refreshMapFeatures();
    }

    @MainThread
    @Override
    public void setIndoorLocationProvider(@NonNull IndoorLocationProvider indoorLocationProvider) {
        // This map becomes the provider's listener before the location component is enabled.
        this.indoorLocationProvider = indoorLocationProvider;
        this.indoorLocationProvider.addListener(this);
        pellatroView.enableLocationComponent();
    }

    @MainThread
    @Override
    public void removeIndoorLocationProvider() {
        // Unregisters from the provider set earlier; the provider field must be non-null here.
        indoorLocationProvider.removeListener(this);
        indoorLocationProvider = null;
        pellatroView.disableLocationComponent();
    }

    @MainThread
    @Override
    public void setIndoorLocationProvider(@NonNull IndoorLocationProvider indoorLocationProvider, @NonNull LocationComponentOptions locationComponentOptionsFollow, @NonNull LocationComponentOptions locationComponentOptionsNone, boolean followUserFloor) {
        // Passes both option sets and the follow-floor flag to the view's configuration instead of
        // enabling the default component.
        this.indoorLocationProvider = indoorLocationProvider;
        pellatroView.configureLocationComponent(locationComponentOptionsFollow, locationComponentOptionsNone, followUserFloor);
        this.indoorLocationProvider.addListener(this);
    }

    @UiThread
    @Override
    public void centerOnCoordinate(@NonNull LatLngFloor latLngFloor, double zoom, int padding) {
        // Switching floor through setFloorInternal with true also leaves follow-user mode.
        if (!Floor.areSameFloor(latLngFloor.getFloor(), getFloor())) {
            setFloorInternal(latLngFloor.getFloor(), true);
        }
        pellatroView.centerOnCoordinate(latLngFloor, zoom, padding);
    }

    @UiThread
    @Override
    public void centerOnVenue(@NonNull Venue venue, int padding) {
        // Centering on a venue leaves the floor unchanged.
        pellatroView.centerOnVenue(venue, padding);
    }

    @UiThread
    @Override
    public void centerOnVenue(@NonNull Venue venue, double zoom, int padding) {
        pellatroView.centerOnVenue(venue, zoom, padding);
    }

    @UiThread
    @Override
    public void centerOnVenue(@NonNull VenuePreview venuePreview, int padding) {
        pellatroView.centerOnVenue(venuePreview, padding);
    }

    @UiThread
    @Override
    public void centerOnVenue(@NonNull VenuePreview venuePreview, double zoom, int padding) {
        pellatroView.centerOnVenue(venuePreview, zoom, padding);
    }

    @UiThread
    @Override
    public void centerOnPlace(@NonNull Place place, int padding) {
        if (!Floor.areSameFloor(place.getFloor(), getFloor())) {
            setFloorInternal(place.getFloor(), true);
        }
        pellatroView.centerOnPlace(place, padding);
    }

    @UiThread
    @Override
    public void centerOnPlace(@NonNull Place place, double zoom, int padding) {
        if (!Floor.areSameFloor(place.getFloor(), getFloor())) {
            setFloorInternal(place.getFloor(), true);
        }
        pellatroView.centerOnPlace(place, zoom, padding);
    }

    @UiThread
    @Override
    public void centerOnPlace(@NonNull PlacePreview placePreview, int padding) {
        // A preview's floor is the floor of its default center.
        if (!Floor.areSameFloor(placePreview.getDefaultCenter().getFloor(), getFloor())) {
            setFloorInternal(placePreview.getDefaultCenter().getFloor(), true);
        }
        pellatroView.centerOnPlace(placePreview, padding);
    }

    @UiThread
    @Override
    public void centerOnPlace(@NonNull PlacePreview placePreview, double zoom, int padding) {
        if (!Floor.areSameFloor(placePreview.getDefaultCenter().getFloor(), getFloor())) {
            setFloorInternal(placePreview.getDefaultCenter().getFloor(), true);
        }
        pellatroView.centerOnPlace(placePreview, zoom, padding);
    }

    @Override
    public void startNavigation(@NonNull DirectionPoint destination, DirectionMode mode, @NonNull DirectionOptions directionOptions, @NonNull OnNavigationUpdateListener navigationListener) throws NavigationException {
        // Navigation by explicit mode; the listener is notified when a running navigation is
        // stopped.
        startNavigationInternal(destination, mode, directionOptions, navigationListener, true);
    }

    @Override
    public void startNavigation(@NonNull DirectionPoint destination, boolean accessible, @NonNull DirectionOptions directionOptions, @NonNull OnNavigationUpdateListener navigationListener) throws NavigationException {
        // Same flow as startNavigationInternal, except the route is requested by the accessibility
        // flag and the stored mode is the one the returned direction reports.
        if (userLocation == null || userLocation.getFloor() == null) {
            throw new NavigationException();
        }

        if (navigation != null) {
            stopNavigation();
        }

        navigationListener.navigationWillStart();
        LatLngFloor origin = new LatLngFloor(userLocation.getLatitude(), userLocation.getLongitude(), userLocation.getFloor());
        PellatroApiFactory.getApi(configuration).getDirection(origin, destination, accessible, new ApiCallback<Direction>() {
            @Override
            public void onSuccess(@NonNull Direction direction) {
                // navigation is assigned on the callback thread; applying it to the map is posted
                // to the main looper.
                navigation = new NavigationState(direction, destination, directionOptions, direction.getMode());
                postNavigationStart(navigation, navigationListener);
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                // Called on the API callback thread, without a post.
                navigationListener.navigationDidFail(t);
            }
        });
    }

    @Override
    public void stopNavigation() {
        stopNavigationInternal(true);
    }

    @Override
    public void selectPlace(@NonNull Place place) {
        // Both features carry the place id, the default icon and the floor, so refreshMapFeatures
        // shows the highlight only on the place's floor. The title is the translation for the
        // preferred language.
        Feature feature = Feature.fromGeometry(place.getGeometry());
        feature.addStringProperty("title_", place.getTranslation(preferredLanguage).getTitle());
        feature.addStringProperty("_id", place.getId());
        feature.addStringProperty("marker-icon-name", "pellatro_default_marker_icon");
        feature.addNumberProperty("floor", place.getFloor());
        Feature markerFeature = Feature.fromGeometry(Point.fromLngLat(place.getMarkerCoordinate().getLongitude(), place.getMarkerCoordinate().getLatitude()));
        markerFeature.addStringProperty("title_", place.getTranslation(preferredLanguage).getTitle());
        markerFeature.addStringProperty("_id", place.getId());
        markerFeature.addStringProperty("marker-icon-name", "pellatro_default_marker_icon");
        markerFeature.addNumberProperty("floor", place.getFloor());
        // Clearing first means at most one place is highlighted.
        selectionFeatures.clear();
        selectionFeatures.add(feature);
        selectionFeatures.add(markerFeature);
        refreshMapFeatures();
    }

    @Override
    public void selectPlace(@NonNull PlacePreview place) {
        // Takes the shape from the loaded place features. With no feature of that id, nothing
        // changes and the earlier selection stays.
        Feature feature = findFeatureById(place.getId());
        if (feature == null) {
            return;
        }
        Feature feature2 = Feature.fromGeometry(feature.geometry());
        feature2.addStringProperty("title_", place.getTitle());
        feature2.addStringProperty("_id", place.getId());
        feature2.addStringProperty("marker-icon-name", "pellatro_default_marker_icon");
        feature2.addNumberProperty("floor", place.getDefaultCenter().getFloor());
        Feature markerFeature = Feature.fromGeometry(Point.fromLngLat(place.getDefaultCenter().getLongitude(), place.getDefaultCenter().getLatitude()));
        markerFeature.addStringProperty("title_", place.getTitle());
        markerFeature.addStringProperty("_id", place.getId());
        markerFeature.addStringProperty("marker-icon-name", "pellatro_default_marker_icon");
        markerFeature.addNumberProperty("floor", place.getDefaultCenter().getFloor());
        selectionFeatures.clear();
        selectionFeatures.add(feature2);
        selectionFeatures.add(markerFeature);
        refreshMapFeatures();
    }

    @Override
    public void unselectPlace() {
        selectionFeatures.clear();
        refreshMapFeatures();
    }

    @Override
    @MainThread
    public void setFollowUserMode(FollowUserMode followUserMode) {
        // Without a user location the call is ignored and listeners are not told.
        if (userLocation == null) {
            return;
        }

        this.followUserMode = followUserMode;

        switch (followUserMode) {
            case NONE:
                pellatroView.setFollowUserModeNone();
                break;
            case FOLLOW_USER:
                pellatroView.setFollowUserModeFollowUser();
                // Passes false so that the floor change does not call back into this method with
                // NONE.
                if (!Floor.areSameFloor(userLocation.getFloor(), this.getFloor()) && userLocation.getFloor() != null) {
                    setFloorInternal(userLocation.getFloor(), false);
                }
                break;
            case FOLLOW_USER_AND_HEADING:
                pellatroView.setFollowUserModeFollowUserAndHeading();
                if (!Floor.areSameFloor(userLocation.getFloor(), this.getFloor()) && userLocation.getFloor() != null) {
                    setFloorInternal(userLocation.getFloor(), false);
                }
                break;
        }

        // Listeners are told even when the mode did not change.
        for (OnFollowUserModeChangeListener listener : followUserModeListeners) {
            listener.onFollowUserModeChange(followUserMode);
        }
    }

    // ******************************** INTERNAL INTERFACE ********************************

    void whenReady(PellatroView.OnPellatroReadyCallback callback) {
        if (mapInitialized) {
            callback.onPellatroReady(this);
        } else {
            readyCallbacks.add(callback);
        }
    }

    void selectVenueInBounds(@NonNull LatLngFloor latLng, double zoom, @NonNull LatLngBounds latLngBounds) {
        // The resolver's venue id is posted to loadVenueById, which enters that venue, or leaves
        // the current one when the id is null.
        clickResolver.findVenueInBounds(venueFeatures, latLngBounds, latLng, Double.valueOf(zoom), this::deferVenueSelection);
    }

    private void deferVenueSelection(String venueId) {
        new Handler(Looper.getMainLooper()).post(() -> loadVenueById(venueId));
    }

    @Nullable
    IndoorLocation refreshLastLocation() {
        // Redraws the puck as on or off the current floor, then stores the location as the user
        // location.
        if (indoorLocationProvider != null && indoorLocationProvider.getLastLocation() != null) {
            updateUserLocationView(indoorLocationProvider.getLastLocation(), getFloor() != null ? getFloor().getNumber() : null);
            userLocation = new PellatroIndoorLocation(indoorLocationProvider.getLastLocation());
            return userLocation;
        } else {
            return null;
        }
    }

    /**
     * Map clicks reach the listeners in a posted message; venue and place clicks reach them
     * synchronously.
     */
    void dispatchMapClick(@NonNull LatLngFloor latLngFloor, boolean isLongClick) {
        final ClickEvent clickEvent = new ClickEvent.ClickEventBuilder()
                .setLatLngFloor(latLngFloor)
                .setEventType(ClickEvent.MAP_CLICK)
                .build();
        new Handler(Looper.getMainLooper()).post(() -> dispatchClickEvent(isLongClick, clickEvent));
    }

    void dispatchVenueClick(@NonNull LatLngFloor latLngFloor, @NonNull Feature feature, boolean isLongClick) {
        // Builds a VenuePreview from the venue feature's properties; the title falls back from
        // title_ plus the language to the plain title.
        String id = feature.getStringProperty("_id");
        String title = feature.getStringProperty("title_" + getLanguage());
        if (title == null) {
            title = feature.getStringProperty("title");
        }
        String iconUrl = feature.getStringProperty("icon-url");
        JsonObject centerJson = feature.getProperty("default-center").getAsJsonObject();
        double lat = centerJson.get("latitude").getAsDouble();
        double lon = centerJson.get("longitude").getAsDouble();
        LatLng center = new LatLng(lat, lon);
        Double zoom = feature.getNumberProperty("default-zoom").doubleValue();
        Double floor = feature.getNumberProperty("default-floor").doubleValue();
        Double bearing = feature.getNumberProperty("default-bearing").doubleValue();
        // Negative bearings are brought into the 0–360 range: -90 becomes 270.
        if (bearing < 0) {
            bearing += 360;
        }
        Double pitch = feature.getNumberProperty("default-pitch").doubleValue();
        final ClickEvent clickEvent = new ClickEvent.ClickEventBuilder().setLatLngFloor(latLngFloor).setEventType(ClickEvent.VENUE_CLICK).setVenuePreview(new VenuePreview(id, title, iconUrl, center, zoom, bearing, floor, pitch, pellatroApi)).build();
        if (isLongClick) {
            for (OnLongClickListener listener : longClickListeners) {
                listener.onLongClickEvent(clickEvent);
            }
        } else {
            for (OnClickListener listener : clickListeners) {
                listener.onClickEvent(clickEvent);
            }
        }
    }

    /**
     * The list is sorted in place and its first feature is the place reported, so the list must
     * not be empty. The custom-prefixed order is read before the plain order.
     */
    void dispatchPlaceClick(@NonNull LatLngFloor latLngFloor, @NonNull List<Feature> features, boolean isLongClick) {
        // Lowest order first; features without an order count as 1000
        Collections.sort(features, (o1, o2) -> {
            Integer orderO1 = null;
            if (o1.hasNonNullValueForProperty(PellatroConstants.addCustomPrefix("order"))) {
                orderO1 = o1.getNumberProperty(PellatroConstants.addCustomPrefix("order")).intValue();
            }
            if (orderO1 == null && o1.hasNonNullValueForProperty("order")) {
                orderO1 = o1.getNumberProperty("order").intValue();
            }
            Integer orderO2 = null;
            if (o2.hasNonNullValueForProperty(PellatroConstants.addCustomPrefix("order"))) {
                orderO2 = o2.getNumberProperty(PellatroConstants.addCustomPrefix("order")).intValue();
            }
            if (orderO2 == null && o2.hasNonNullValueForProperty("order")) {
                orderO2 = o2.getNumberProperty("order").intValue();
            }
            if (orderO1 == null) {
                orderO1 = 1000;
            }
            if (orderO2 == null) {
                orderO2 = 1000;
            }
            // Example: A with custom order 0, B with order 5 and C with no order sort as A, B, C
            // (0, 5, 1000), so A is reported.
            return orderO1 - orderO2;
        });

        Feature feature = features.get(0);
        String id = feature.getStringProperty("_id");
        String title = feature.getStringProperty("title_" + getLanguage());
        if (title == null) {
            title = feature.getStringProperty("title");
        }
        String subtitle = feature.getStringProperty("subtitle_" + getLanguage());
        if (subtitle == null) {
            subtitle = feature.getStringProperty("subtitle");
        }
        String iconUrl = feature.getStringProperty("icon-url");
        LatLngFloor center = getFeatureLocation(feature);
        // Places without min-zoom get 18.
        double minZoom = 18.0;
        if (feature.hasNonNullValueForProperty("min-zoom")) {
            minZoom = feature.getNumberProperty("min-zoom").doubleValue();
        }

        final ClickEvent clickEvent = new ClickEvent.ClickEventBuilder().setLatLngFloor(latLngFloor).setEventType(ClickEvent.PLACE_CLICK).setPlacePreview(new PlacePreview(id, title, subtitle, iconUrl, center, Double.valueOf(minZoom), pellatroApi)).build();
        if (isLongClick) {
            for (OnLongClickListener listener : longClickListeners) {
                listener.onLongClickEvent(clickEvent);
            }
        } else {
            for (OnClickListener listener : clickListeners) {
                listener.onClickEvent(clickEvent);
            }
        }
    }

    /**
     * Coordinates come from default-center; the floor stays null when the feature has none.
     */
    private LatLngFloor getFeatureLocation(Feature feature) {
        JsonObject center = feature.getProperty("default-center").getAsJsonObject();
        double lat = center.get("latitude").getAsDouble();
        double lon = center.get("longitude").getAsDouble();
        Double floor = null;
        if (feature.hasNonNullValueForProperty("floor")) {
            floor = feature.getNumberProperty("floor").doubleValue();
        }
        return new LatLngFloor(lat, lon, floor);
    }

    /**
     * Direction markers are searched first: a connector marker moves the map to the floor it leads
     * to, held as its rank, and any other direction marker does nothing. User markers come next,
     * and their listeners run in a posted message. Any other id is treated as a place feature id.
     */
    void selectMarkerById(@NonNull String id) {
        for (Marker m : markers) {
            if (m.getUuid().equals(id)) {
                if (m instanceof RankedMarker) {
                    setFloorInternal(((RankedMarker) m).getRank(), true);
                }
                return;
            }
        }

        Marker marker = markersById.get(id);
        if (marker != null) {
            new Handler(Looper.getMainLooper()).post(() -> notifyMarkerClick(marker));
        } else {
            List<Feature> features = new ArrayList<>();
            Feature feature = findFeatureById(id);
            features.add(feature);
            dispatchPlaceClick(this.getFeatureLocation(feature), features, false);
        }
    }

    void flushTelemetry() {
        Telemetry.getInstance().pushEvents();
    }

    void logVenueViewEnd() {
        if (getVenue() != null) {
            Telemetry.getInstance().logEvent(new EventVenueViewEnd(getVenue().getId()));
        }
    }

    void logVenueViewStart() {
        if (getVenue() != null) {
            Telemetry.getInstance().logEvent(new EventVenueViewStart(getVenue().getId()));
        }
    }

    // ******************************** INTERFACE : API ********************************

    @Override
    public void grantAccess(@NonNull String universeAccessKey, @NonNull ApiCallback<Boolean> callback) {
        // A granted key triggers a partial refresh so that cached venues reload their metadata and
        // pick up newly accessible universes. The callback receives true when that refresh
        // succeeds; the Boolean from getAccess itself is not read.
        pellatroApi.getAccess(universeAccessKey, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(@NonNull Boolean isGranted) {
                refresh(false, new OnRefreshListener() {
                    @Override
                    public void refreshSuccess() {
                        callback.onSuccess(true);
                    }

                    @Override
                    public void refreshFailure(Throwable t) {
                        callback.onFailure(t);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    // ******************************** INTERNAL: NOTIFICATIONS ********************************

    private void notifyVenueEnter(@NonNull Venue venue) {
        // Entering a venue also logs a venue-view start event.
        for (OnVenueEnterListener listener : venueEnterListeners) {
            listener.onVenueEnter(venue);
        }
        Telemetry.getInstance().logEvent(new EventVenueViewStart(venue.getId()));
    }

    private void notifyVenueEnterError(@NonNull Venue venue, @NonNull Throwable throwable) {
        for (OnVenueEnterListener listener : venueEnterListeners) {
            listener.onVenueEnterError(venue, throwable);
        }
    }

    private void notifyVenueWillEnter(@NonNull Venue venue) {
        for (OnVenueEnterListener listener : venueEnterListeners) {
            listener.onVenueWillEnter(venue);
        }
    }

    /**
     * Both will-enter variants send the same notice; their names mark the cached path and the
     * freshly fetched path.
     */
    private void notifyCachedVenueWillEnter(VenueState venueState) {
        notifyVenueWillEnter(venueState.getVenue());
    }

    private void notifyFetchedVenueWillEnter(VenueState venueState) {
        notifyVenueWillEnter(venueState.getVenue());
    }

    /**
     * Leaving a venue also logs a venue-view end event.
     */
    private void notifyVenueExited(@NonNull Venue venue) {
        for (OnVenueExitListener listener : venueExitListeners) {
            listener.onVenueExit(venue);
        }
        Telemetry.getInstance().logEvent(new EventVenueViewEnd(venue.getId()));
    }

    private void notifyUniverseChangeError(@NonNull Universe universe, @NonNull Throwable throwable) {
        for (OnUniverseChangeListener listener : universeChangeListeners) {
            listener.onUniverseChangeError(universe, throwable);
        }
    }

    private void notifyUniverseWillChange(@NonNull Universe universe) {
        for (OnUniverseChangeListener listener : universeChangeListeners) {
            listener.onUniverseWillChange(universe);
        }
    }

    private void notifyUniverseChange(@NonNull Universe universe) {
        for (OnUniverseChangeListener listener : universeChangeListeners) {
            listener.onUniverseChange(universe);
        }
    }

    private void notifyUniversesChange(@NonNull List<Universe> universes) {
        for (OnUniverseChangeListener listener : universeChangeListeners) {
            listener.onUniversesChange(universes);
        }
    }

    private void notifyFloorChangeError(@Nullable Floor floor, @NonNull Throwable throwable) {
        for (OnFloorChangeListener listener : floorChangeListeners) {
            listener.onFloorChangeError(floor, throwable);
        }
    }

    private void notifyFloorWillChange(@Nullable Floor floor) {
        for (OnFloorChangeListener listener : floorChangeListeners) {
            listener.onFloorWillChange(floor);
        }
    }

    private void notifyFloorChange(@Nullable Floor floor) {
        for (OnFloorChangeListener listener : floorChangeListeners) {
            listener.onFloorChange(floor);
        }
    }

    private void notifyLanguageChange(@NonNull String language) {
        for (OnLanguageChangeListener listener : languageChangeListeners) {
            listener.onLanguageChange(language);
        }
    }

    private void notifyDirectionModesChange(@NonNull List<DirectionMode> directionModes) {
        for (OnDirectionModesChangeListener listener : directionModesListeners) {
            listener.onDirectionModesChange(directionModes);
        }
    }

    private void notifyMarkerClick(Marker marker) {
        for (OnMarkerClickListener listener : markerClickListeners) {
            listener.onMarkerClick(marker);
        }
    }

    @Override
    public void onProviderStarted() {
        pellatroView.onLocationProviderStarted();
    }

    @Override
    public void onProviderStopped() {
        pellatroView.onLocationProviderStopped();
    }

    @Override
    public void onProviderError(Error error) {

    }

    @Override
    public void onIndoorLocationChange(IndoorLocation location) {
        // A null location is ignored.
        if (location == null) {
            return;
        }

        // The puck is marked on or off the current floor. Without navigation the raw location is
        // drawn; with navigation, updateNavigation decides what to draw.
        updateUserLocationView(location, this.getFloor() != null ? this.getFloor().getNumber() : null);
        userLocation = new PellatroIndoorLocation(location);
        if (navigation == null) {
            pellatroView.updateUserLocation(location);
        } else {
            this.updateNavigation(location);
        }

        // In either follow mode the map follows the user's floor. Passing false keeps the mode,
        // and with a current venue setFloorInternal returns early when the floor is unchanged.
        if (followUserMode == FollowUserMode.FOLLOW_USER || followUserMode == FollowUserMode.FOLLOW_USER_AND_HEADING) {
            setFloorInternal(location.getFloor(), false);
        }
    }

    // ******************************** INTERNAL: SETTERS ********************************
    private void setFloors(@NonNull List<Floor> floors) {
        // Replaces the list and tells the floors listeners, even when the content is the same.
        this.floors = floors;
        for (OnFloorsChangeListener listener : floorsChangeListeners) {
            listener.onFloorsChange(floors);
        }
    }

    private void setPellatroIcons(@NonNull List<PellatroIcon> icons) {
        pellatroView.addPellatroIcons(icons);
    }

    /**
     * No current venue: the floor waits in pendingFloor. Same floor: the method returns before
     * anything else, so follow mode is also kept. A floor that VenueState rejects is reported with
     * a new Floor titled Floor Error.
     */
    private void setFloorInternal(@Nullable Double floorNumber, boolean stopFollowingUser) {
        if (currentVenueState != null) {
            Floor oldFloor = currentVenueState.getFloor();
            if (Floor.areSameFloor(oldFloor, floorNumber)) {
                return;
            }
            // Will-change listeners get the target floor, which setFloor has just made the current
            // one.
            if (currentVenueState.setFloor(floorNumber)) {
                notifyFloorWillChange(currentVenueState.getFloor());
                loadFloorContent(currentVenueState);
            } else {
                notifyFloorChangeError(new Floor(floorNumber, "Floor Error"), new Throwable("Floor is not valid"));
            }
        } else {
            pendingFloor = floorNumber;
        }

        // When asked, leaves follow mode after an applied, rejected or pending change.
        if (stopFollowingUser) {
            setFollowUserMode(FollowUserMode.NONE);
        }
    }

    // ******************************** INTERNAL: SELECTION METHODS ********************************
    private void handleVenueSelection(@Nullable String venueId) {
        // A null id means there is no venue to enter, so the current venue, if any, is left.
        if (venueId == null) {
            if (currentVenueState != null) {
                clearVenueSelection();
            }
        } else {
            selectVenueById(venueId);
        }
    }

    /**
     * Fetches metadata and hands the VenueState to the callback on the main looper. A failure is
     * only logged, so the callback is not called and the venue is not entered.
     */
    private void fetchVenueMetadata(@NonNull String venueId, @NonNull VenueStateCallback callback) {
        GeoJsonApiCallback<VenueMetadataResponse> apiCallback = new GeoJsonApiCallback<VenueMetadataResponse>() {
            @Override
            public void onSuccess(@Nullable VenueMetadataResponse venueMetadataResponse) {
                // Icons are applied on the main thread
                new Handler(Looper.getMainLooper()).post(()-> applyIcons(venueMetadataResponse));
                // The VenueState is created and handed on from the main looper too, after the
                // icons are applied.
                new Handler(Looper.getMainLooper()).post(() -> callback.onVenueState(activateVenueStateFrom(venueMetadataResponse)));
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                Log.e("io.pellatro.map", "Error retrieving venue metadata :" + (t != null ? t.getLocalizedMessage() : "Unresolved error"));
            }

            private void applyIcons(VenueMetadataResponse venueMetadataResponse) {
                pellatroView.addPellatroIcons(venueMetadataResponse.getPellatroIcons());
            }
        };
        dataSource.getVenueMetadata(venueId, true, false, apiCallback);
    }

    /**
     * pendingVenueId is set before any asynchronous work, so a later selection supersedes this one
     * when content returns. A cached state skips the metadata fetch; an unknown venue goes through
     * fetchVenueMetadata and then activateVenueState.
     */
    private void selectVenueById(@NonNull String venueId) {
        pendingVenueId = venueId;
        VenueState venueState = findVenueState(venueId);
        if (venueState == null) {
            fetchVenueMetadata(venueId, this::activateVenueState);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> this.notifyCachedVenueWillEnter(venueState));
            selectVenueForState(prepareVenueState(venueState));
        }
    }

    /**
     * Reached on the main looper through fetchVenueMetadata. The will-enter notice is posted, so
     * it reaches listeners after this call returns.
     */
    private void activateVenueState(VenueState venueState) {
        new Handler(Looper.getMainLooper()).post(() -> this.notifyFetchedVenueWillEnter(venueState));
        selectVenueForState(prepareVenueState(venueState));
    }

    /**
     * Requests content for the state's current universe and floor. The state has already been
     * prepared, so pending and queued choices are in it.
     */
    private void selectVenueForState(VenueState venueState) {
        GeoJsonApiCallback<VenueContentResponse> apiCallback = new GeoJsonApiCallback<VenueContentResponse>() {
            @Override
            public void onSuccess(@Nullable VenueContentResponse venueContentResponse) {
                new Handler(Looper.getMainLooper()).post(()-> applyContent(venueContentResponse, venueState));
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                Log.e("io.pellatro.map", "Error retrieving venue content : " + (t != null ? t.getLocalizedMessage() : "Unresolved error"));
                new Handler(Looper.getMainLooper()).post(()-> applyFailure(venueState, t));
            }

            private void applyContent(VenueContentResponse venueContentResponse, VenueState venueState) {
                // A null response neither enters the venue nor reports an exit.
                if (venueContentResponse == null) {
                    return;
                }

                // Only enter the venue if it is still the one that was requested last
                if (pendingVenueId != null && pendingVenueId.equals(venueState.getVenue().getId())) {
                    pendingVenueId = null;
                    currentVenueState = venueState;
                    layers = new ArrayList<>();
                    for (Layer layer : venueContentResponse.getLayers()) {
                        // GeoJSON layers get their style sheet from the state; other layer types
                        // are kept as received.
                        if (layer.getType().equals("GeoJSON")) {
                            layer.setStyleSheet(currentVenueState.getStyleSheet(layer.getStyleSheetId()));
                        }
                        layers.add(layer);
                    }
                    placeFeatures = venueContentResponse.getFeatureCollection();
                    // Marks the venue as loaded so that applyHiddenFeatures hides its venue
                    // feature.
                    loadedVenueIds.put(currentVenueState.getVenue().getId(), true);
                    pellatroView.setPlacesLanguage(venueState.getLanguage());
                    applyHiddenFeatures(venueFeatures, loadedVenueIds);
                    applyVenueContent(currentVenueState.getFloor(), layers, placeFeatures);
                    scheduleVenueRefresh(currentVenueState.getVenue());
                    // Notices go out in this order: enter, universes, universe, direction modes,
                    // floors, floor, language. A floor listener therefore already sees the new
                    // floor list.
                    notifyVenueEnter(venueState.getVenue());
                    notifyUniversesChange(venueState.getUniverses());
                    notifyUniverseChange(venueState.getUniverse());
                    notifyDirectionModesChange(venueState.getDirectionModes());
                    setFloors(venueState.getFloors());
                    notifyFloorChange(venueState.getFloor());
                    notifyLanguageChange(venueState.getLanguage());
                    return;
                }
                // Content for a superseded venue is dropped and reported as an exit of that venue.
                notifyVenueExited(venueState.getVenue());
            }

            // On failure the venue still becomes current and is hidden in the venue layer.
            // Listeners get an enter error, then the usual notices with a null floor, and the
            // state's floor is cleared. pendingVenueId is not checked here.
            private void applyFailure(VenueState venueState, Throwable t) {
                currentVenueState = venueState;
                loadedVenueIds.put(currentVenueState.getVenue().getId(), true);
                pellatroView.setPlacesLanguage(venueState.getLanguage());
                applyHiddenFeatures(venueFeatures, loadedVenueIds);
                notifyVenueEnterError(venueState.getVenue(), t != null ? t : new Throwable("Unresolved error"));
                notifyUniversesChange(venueState.getUniverses());
                notifyUniverseChange(venueState.getUniverse());
                notifyDirectionModesChange(venueState.getDirectionModes());
                setFloors(venueState.getFloors());
                notifyFloorChange(null);
                venueState.setFloor(null);
                notifyLanguageChange(venueState.getLanguage());
            }
        };

        String venueId = venueState.getVenue().getId();
        String universeId = venueState.getUniverse().getId();
        Double floor = venueState.getFloor().getNumber();
        dataSource.getVenueContent(venueId, universeId, floor, true, false, apiCallback);
    }

    /**
     * Called after VenueState.setUniverse has succeeded. The old venue layers and places are
     * removed before the new universe's content is shown.
     */
    private void loadUniverseContent(VenueState venueState) {
        GeoJsonApiCallback<VenueContentResponse> apiCallback = new GeoJsonApiCallback<VenueContentResponse>() {
            @Override
            public void onSuccess(@Nullable VenueContentResponse venueContentResponse) {
                if (venueContentResponse == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(()-> applyContent(venueState, venueContentResponse));
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                Log.e("io.pellatro.map", "Error retrieving venue content : " + (t != null ? t.getLocalizedMessage() : "Unresolved error"));
                new Handler(Looper.getMainLooper()).post(()-> applyFailure(venueState, t));
            }

            private void applyContent(VenueState venueState, VenueContentResponse venueContentResponse) {
                currentVenueState = venueState;
                resetMapView();
                layers = new ArrayList<>();
                for (Layer layer : venueContentResponse.getLayers()) {
                    if (layer.getType().equals("GeoJSON")) {
                        layer.setStyleSheet(currentVenueState.getStyleSheet(layer.getStyleSheetId()));
                    }
                    layers.add(layer);
                }
                placeFeatures = venueContentResponse.getFeatureCollection();
                applyVenueContent(currentVenueState.getFloor(), layers, placeFeatures);
                notifyUniverseChange(currentVenueState.getUniverse());
                notifyDirectionModesChange(venueState.getDirectionModes());
                setFloors(venueState.getFloors());
                notifyFloorChange(venueState.getFloor());
            }

            // On failure the floor is cleared and empty layers and features are passed to the
            // view.
            private void applyFailure(VenueState venueState, Throwable t) {
                notifyUniverseChangeError(venueState.getUniverse(), t != null ? t : new Throwable("Unresolved error"));
                notifyUniverseChange(currentVenueState.getUniverse());
                notifyDirectionModesChange(venueState.getDirectionModes());
                setFloors(venueState.getFloors());
                notifyFloorChange(null);
                currentVenueState.setFloor(null);
                applyLayersAndFeatures(new ArrayList<>(), FeatureCollection.fromFeatures(new ArrayList<>()));
            }
        };

        String venueId = venueState.getVenue().getId();
        String universeId = venueState.getUniverse().getId();
        Double floor = venueState.getFloor().getNumber();
        dataSource.getVenueContent(venueId, universeId, floor, true, false, apiCallback);
    }

    /**
     * Periodic metadata refresh. The response is applied to whichever venue is current when it
     * arrives, and content is reloaded even when the response is null.
     */
    private void updateVenueMetadata(Venue venue) {
        GeoJsonApiCallback<VenueMetadataResponse> apiCallback = new GeoJsonApiCallback<VenueMetadataResponse>() {

            @Override
            public void onSuccess(@Nullable VenueMetadataResponse venueMetadataResponse) {
                new Handler(Looper.getMainLooper()).post(()-> applyMetadata(venueMetadataResponse));
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                Log.e("io.pellatro.map", "Error updating venue " + (t != null ? t.getLocalizedMessage() : "Unresolved error"));
            }

            // Does nothing once the venue has been left.
            private void applyMetadata(VenueMetadataResponse venueMetadataResponse) {
                if (currentVenueState == null) {
                    return;
                }
                if (venueMetadataResponse != null) {
                    updateVenueState(currentVenueState, venueMetadataResponse);
                }
                updateVenueContent(currentVenueState);
            }
        };

        dataSource.getVenueMetadata(venue.getId(), false, true, apiCallback);
    }

    /**
     * Silent content reload: layers and places are replaced without notifying listeners, and a
     * failure is only logged, leaving the displayed content in place.
     */
    private void updateVenueContent(VenueState venueState) {
        GeoJsonApiCallback<VenueContentResponse> apiCallback = new GeoJsonApiCallback<VenueContentResponse>() {
            @Override
            public void onSuccess(@Nullable VenueContentResponse venueContentResponse) {
                if (venueContentResponse == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(()-> applyContent(venueState, venueContentResponse));
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                Log.e("io.pellatro.map", "Error retrieving venue content : " + (t != null ? t.getLocalizedMessage() : "Unresolved error"));
            }

            private void applyContent(VenueState venueState, VenueContentResponse venueContentResponse) {
                currentVenueState = venueState;
                layers = new ArrayList<>();
                for (Layer layer : venueContentResponse.getLayers()) {
                    if (layer.getType().equals("GeoJSON")) {
                        layer.setStyleSheet(currentVenueState.getStyleSheet(layer.getStyleSheetId()));
                    }
                    layers.add(layer);
                }

                placeFeatures = venueContentResponse.getFeatureCollection();
                applyVenueContent(currentVenueState.getFloor(), layers, placeFeatures);
            }
        };

        String venueId = venueState.getVenue().getId();
        String universeId = venueState.getUniverse().getId();
        Double floor = venueState.getFloor().getNumber();
        dataSource.getVenueContent(venueId, universeId, floor, false, true, apiCallback);
    }

    /**
     * Called after VenueState.setFloor has accepted the new floor; loads that floor's content.
     */
    private void loadFloorContent(VenueState venueState) {
        GeoJsonApiCallback<VenueContentResponse> apiCallback = new GeoJsonApiCallback<VenueContentResponse>() {
            @Override
            public void onSuccess(@Nullable VenueContentResponse venueContentResponse) {
                if (venueContentResponse == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(()-> applyContent(venueState, venueContentResponse));
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                Log.e("io.pellatro.map", "Error retrieving venue content : " + (t != null ? t.getLocalizedMessage() : "Unresolved error"));
                new Handler(Looper.getMainLooper()).post(()-> applyFailure(venueState, t));
            }

            private void applyContent(VenueState venueState, VenueContentResponse venueContentResponse) {
                currentVenueState = venueState;
                layers = new ArrayList<>();
                for (Layer layer : venueContentResponse.getLayers()) {
                    if (layer.getType().equals("GeoJSON")) {
                        layer.setStyleSheet(currentVenueState.getStyleSheet(layer.getStyleSheetId()));
                    }
                    layers.add(layer);
                }
                placeFeatures = venueContentResponse.getFeatureCollection();
                applyVenueContent(currentVenueState.getFloor(), layers, placeFeatures);
                notifyFloorChange(venueState.getFloor());
            }

            // On failure, listeners get the error with the floor that was asked for, the floor is
            // cleared, and empty content is passed to the view.
            private void applyFailure(VenueState venueState, Throwable t) {
                notifyFloorChangeError(venueState.getFloor(), t != null ? t : new Throwable("Unresolved error"));
                venueState.setFloor(null);
                applyLayersAndFeatures(new ArrayList<>(), FeatureCollection.fromFeatures(new ArrayList<>()));
            }
        };

        String venueId = venueState.getVenue().getId();
        String universeId = venueState.getUniverse().getId();
        Double floor = venueState.getFloor().getNumber();
        dataSource.getVenueContent(venueId, universeId, floor, true, false, apiCallback);
    }

    /**
     * The order matters. The global pending universe is tried first and cleared only if accepted,
     * then a universe queued for this venue overrides it; language works the same way. The pending
     * floor comes next, and in follow mode the user's floor overrides it. Example: pending
     * universe U1 accepted plus U2 queued for this venue leaves U2 set and both cleared.
     */
    private VenueState prepareVenueState(@NonNull VenueState venueState) {
        if (pendingUniverse != null && venueState.setUniverse(pendingUniverse)) {
            pendingUniverse = null;
        }
        if (venueUniverses.containsKey(venueState.getVenue().getId())) {
            venueState.setUniverse(venueUniverses.get(venueState.getVenue().getId()));
            venueUniverses.remove(venueState.getVenue().getId());
        }
        if (preferredLanguage != null) {
            venueState.setLanguage(preferredLanguage);
        }
        if (venueLanguages.containsKey(venueState.getVenue().getId())) {
            venueState.setLanguage(venueLanguages.get(venueState.getVenue().getId()));
        }
        if (pendingFloor != null) {
            if (venueState.setFloor(pendingFloor)) {
                pendingFloor = null;
            }
        }
        if (followUserMode != FollowUserMode.NONE && userLocation != null && userLocation.getFloor() != null) {
            venueState.setFloor(userLocation.getFloor());
        }

        return venueState;
    }

    /**
     * Reuses the cached state when one exists, so choices made on earlier visits survive; only a
     * new state is built from the response.
     */
    @NonNull
    private VenueState activateVenueStateFrom(@NonNull VenueMetadataResponse venueMetadataResponse) {
        VenueState venueState = venueStates.get(venueMetadataResponse.getVenue().getId());
        if (venueState == null) {
            venueState = new VenueState(venueMetadataResponse.getVenue(), venueMetadataResponse.getAccessibleUniverses(), venueMetadataResponse.getFloorsByUniverseId(), venueMetadataResponse.getStyleSheets(), venueMetadataResponse.getModesByUniverseId());
            venueStates.put(venueMetadataResponse.getVenue().getId(), venueState);
        }
        return venueState;
    }

    /**
     * Icons are always added. For the current venue, listeners hear of universes and floors only
     * when the counts differ: two universes before and three now triggers a notice, a same-size
     * swap does not. The response must contain floors for the current universe id. Direction modes
     * are notified for any venue.
     */
    private void updateVenueState(@NonNull VenueState venueState, @NonNull VenueMetadataResponse venueMetadataResponse) {
        setPellatroIcons(venueMetadataResponse.getPellatroIcons());
        if (currentVenueState == venueState) {
            if (venueState.getUniverses().size() != venueMetadataResponse.getAccessibleUniverses().size()) {
                notifyUniversesChange(venueMetadataResponse.getAccessibleUniverses());
            }
            if (venueMetadataResponse.getFloorsByUniverseId().get(currentVenueState.getUniverse().getId()).size() != currentVenueState.getFloors().size()) {
                setFloors(venueMetadataResponse.getFloorsByUniverseId().get(currentVenueState.getUniverse().getId()));
            }
        }
        venueState.setUniverses(venueMetadataResponse.getAccessibleUniverses());
        venueState.setFloorsByUniverseId(venueMetadataResponse.getFloorsByUniverseId());
        venueState.setModesByUniverseId(venueMetadataResponse.getModesByUniverseId());
        notifyDirectionModesChange(venueState.getDirectionModes());
    }

    /**
     * Cancels the periodic refresh before leaving the venue, so that venue is no longer fetched.
     */
    private void clearVenueSelection() {
        if (currentVenueState == null) {
            return;
        }

        if (refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
        }

        clearCurrentVenue();
    }

    /**
     * currentVenueState is nulled first, so the floor and venue getters return null during the
     * notices. The venue shows again in the venue layer, then listeners see no floor, no floors,
     * no universes and finally the exit.
     */
    private void clearCurrentVenue() {
        VenueState venueState = currentVenueState;
        currentVenueState = null;
        placeFeatures = null;
        layers = null;
        loadedVenueIds.remove(venueState.getVenue().getId());
        applyHiddenFeatures(venueFeatures, loadedVenueIds);
        resetMapView();
        notifyFloorChange(null);
        setFloors(new ArrayList<>());
        notifyUniversesChange(new ArrayList<>());
        notifyVenueExited(venueState.getVenue());
    }

    private void resetMapView() {
        pellatroView.removeVenueLayers();
        pellatroView.removeVenuePlaces();
    }

    /**
     * Cancels any earlier task, then schedules one that refreshes and reposts itself every
     * interval; postDelayed takes milliseconds. Example: with 60000, metadata is fetched now and
     * then at 60, 120 and 180 seconds, until the venue is left.
     */
    private void scheduleVenueRefresh(Venue venue) {
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
            refreshTask = null;
        }
        refreshTask = new Runnable() {
            @Override
            public void run() {
                updateVenueMetadata(venue);
                handler.postDelayed(this, configuration.getRefreshInterval());
            }
        };
        handler.postDelayed(refreshTask, configuration.getRefreshInterval());
        updateVenueMetadata(venue);
    }



    // ******************************** INTERNAL: FLOOR CHANGE ********************************
    @MainThread
    private void applyFloorChange(@Nullable Floor floor) {
        // Redraws the floor-filtered markers, the puck state, and the direction and navigation
        // routes for the floor, then notifies listeners.
        refreshMapFeatures();
        this.updateUserLocationView(userLocation, this.getFloor() != null ? this.getFloor().getNumber() : null);
        this.showDirectionForFloor(currentDirection, directionOptions, floor != null ? floor.getNumber() : null);
        this.showNavigationRoutes(navigation, floor != null ? floor.getNumber() : null);
        notifyFloorChange(floor);
    }

    // ******************************** INTERNAL: DIRECTION & NAVIGATION ********************************
    private interface ResultCallback<T> {
        /**
         * Receives the init state in initialize.
         */
        void deliver(T result);
    }

    /**
     * Any existing direction is removed first. A plain direction also stops a running navigation,
     * while a navigation's own direction does not stop it.
     */
    private void applyDirection(@NonNull Direction direction, @NonNull DirectionOptions directionOptions, boolean isNavigation) {
        if (currentDirection != null) {
            removeDirection();
            if (!isNavigation && navigation != null) {
                stopNavigationInternal(true);
            }
        }

        currentDirection = direction;
        this.directionOptions = directionOptions;
        Route firstRoute = direction.getRoutes().get(0);
        Double directionFloor = firstRoute.getFloor();
        LatLngFloor startPoint = new LatLngFloor(firstRoute.getPath().get(0), directionFloor);
        boolean directionFloorIsCurrentFloor = true;
        // With center-on-start, a floor switch loads new floor content, and applyFloorChange then
        // draws the routes for that floor; the flag keeps this method from drawing them a second
        // time.
        if (directionOptions.isCenterOnStart()) {
            pellatroView.centerOnCoordinate(startPoint, 18.0, 500);
            if (!Floor.areSameFloor(directionFloor, this.getFloor())) {
                this.setFloorInternal(directionFloor, true);
                directionFloorIsCurrentFloor = false;
            }
        }

        if (directionOptions.getEndMarkerOptions() != null) {
            Route lastRoute = direction.getRoutes().get(direction.getRoutes().size() - 1);
            LatLng endPoint = lastRoute.getPath().get(lastRoute.getPath().size() - 1);
            this.addFloorMarker(new LatLngFloor(endPoint, lastRoute.getFloor()), directionOptions.getEndMarkerOptions());
        }
        if (directionOptions.getStartMarkerOptions() != null) {
            this.addFloorMarker(startPoint, directionOptions.getStartMarkerOptions());
        }
        this.addDirectionRoutes(direction);
        this.refreshMapFeatures();
        // A floorless direction is drawn at once; otherwise it is drawn only when the start floor
        // is current and no floor switch was started here.
        if (directionFloor == null || (Floor.areSameFloor(directionFloor, this.getFloor()) && directionFloorIsCurrentFloor)) {
            Double venueFloor = this.getFloor() != null ? this.getFloor().getNumber() : null;
            this.showDirectionForFloor(direction, directionOptions, venueFloor);
        }
    }

    private void addDirectionRoutes(@NonNull Direction direction) {
        for (Route route : direction.getRoutes()) {
            addRouteConnectors(route);
        }
    }

    /**
     * Adds a connector marker at a route's start when the route arrives from another floor, and at
     * its end when it leaves for another floor. The icon name joins the direction flag, target
     * floor, up flag and connector type: a route on floor 1 leaving for floor 3 gives
     * true-3.0-true- followed by the type, so equal connectors share one image name.
     */
    private void addRouteConnectors(@NonNull Route route) {
        if (route.getFromFloor() != null && !route.getFromFloor().equals(route.getFloor()) && !route.getStart()) {
            if (route.getFromFloor() == null || route.getFloor() == null) {
                // A null floor here returns from the whole method, so the end connector is skipped
                // too.
                return;
            }
            LatLngFloor point = new LatLngFloor(route.getPath().get(0), route.getFloor());
            boolean isUp = route.getFromFloor() < route.getFloor();
            boolean towardsNextFloor = false;
            String iconName = towardsNextFloor + "-" + route.getFromFloor() + "-" + isUp + "-" + route.getConnectorTypeFrom();
            Bitmap bitmap = ConnectorIconFactory.create(context, towardsNextFloor, route.getFromFloor(), isUp, route.getConnectorTypeFrom());
            addConnectorMarker(point, iconName, bitmap, route.getFromFloor());
        }
        if (route.getToFloor() != null && !route.getToFloor().equals(route.getFloor()) && !route.getEnd()) {
            if (route.getToFloor() == null || route.getFloor() == null) {
                return;
            }
            LatLng latLng = route.getPath().get(route.getPath().size() - 1);
            LatLngFloor point = new LatLngFloor(latLng, route.getFloor());
            boolean isUp = route.getFloor() < route.getToFloor();
            boolean towardsNextFloor = true;
            String iconName = towardsNextFloor + "-" + route.getToFloor() + "-" + isUp + "-" + route.getConnectorTypeTo();
            Bitmap bitmap = ConnectorIconFactory.create(context, towardsNextFloor, route.getToFloor(), isUp, route.getConnectorTypeTo());
            addConnectorMarker(point, iconName, bitmap, route.getToFloor());
        }
    }

    /**
     * The image is added under its name before the marker that uses it. The marker's rank is the
     * target floor, which selectMarkerById switches to.
     */
    private void addConnectorMarker(@NonNull LatLngFloor point, @NonNull String iconName, @NonNull Bitmap bitmap, @NonNull Double targetFloor) {
        pellatroView.addImage(iconName, bitmap);
        MarkerOptions markerOptions = new MarkerOptions.Builder().iconName(iconName).build();
        addFloorMarker(point, markerOptions, targetFloor);
    }

    private Marker addFloorMarker(@NonNull LatLngFloor point, @NonNull MarkerOptions markerOptions) {
        Marker marker = Marker.createMarker(point, markerOptions);
        Feature feature = createMarkerFeature(marker);
        directionFeatures.add(feature);
        markers.add(marker);
        return marker;
    }

    private Marker addFloorMarker(@NonNull LatLngFloor point, @NonNull MarkerOptions markerOptions, Double rank) {
        RankedMarker rankedMarker = RankedMarker.create(point, markerOptions, rank);
        Feature feature = createMarkerFeature(rankedMarker);
        directionFeatures.add(feature);
        markers.add(rankedMarker);
        return rankedMarker;
    }

    /**
     * The map keeps one marker per uuid, but the feature list only appends, so adding a marker
     * twice leaves two features; unregisterMarker removes every feature with that uuid.
     */
    private void registerMarker(@NonNull Marker marker) {
        markersById.put(marker.getUuid(), marker);
        Feature feature = createMarkerFeature(marker);
        markerFeatures.add(feature);
    }

    private void unregisterMarker(@NonNull Marker marker) {
        Iterator<Feature> iterator = markerFeatures.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next().getStringProperty("_id");
            if (id != null && id.equals(marker.getUuid())) {
                iterator.remove();
            }
        }
        markersById.remove(marker.getUuid());
    }

    /**
     * Keeps routes on the given floor plus floorless routes. A null floor keeps only floorless
     * routes, since equals(null) is false.
     */
    private void updateDirectionRoutes(@NonNull Direction direction, DirectionOptions directionOptions, @Nullable Double floor) {
        List<Route> currentRoutes = new ArrayList<>();
        for (Route route : direction.getRoutes()) {
            if (route.getFloor() == null || route.getFloor().equals(floor)) {
                currentRoutes.add(route);
            }
        }

        showDirectionRoutes(currentRoutes, directionOptions);
    }

    private void showDirectionForFloor(@Nullable Direction direction, DirectionOptions directionOptions, Double venueFloor) {
        if (direction == null) {
            return;
        }
        this.updateDirectionRoutes(direction, directionOptions, venueFloor);
    }

    /**
     * On the main looper, the listener is stored and the direction is applied as navigation. The
     * stored location is then replayed through onIndoorLocationChange so the snapped puck and
     * routes show at once, and finally the listener is told navigation started.
     */
    private void postNavigationStart(@NonNull final NavigationState navigation, @NonNull final OnNavigationUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            this.navigationListener = listener;
            this.applyDirection(navigation.direction, navigation.options, true);
            onIndoorLocationChange(userLocation);
            listener.navigationDidStart();
        });
    }

    private void showDirectionRoutes(@NonNull List<Route> currentRoutes, DirectionOptions directionOptions) {
        pellatroView.displayDirectionRoutes(currentRoutes, directionOptions);
    }

    private void startNavigationInternal(@NonNull DirectionPoint destination, DirectionMode mode, @NonNull DirectionOptions directionOptions, @NonNull OnNavigationUpdateListener navigationListener, boolean notifyListener) throws NavigationException {
        // A null listener returns quietly, before the location check.
        if (navigationListener == null) {
            return;
        }

        if (userLocation == null || userLocation.getFloor() == null) {
            throw new NavigationException();
        }

        if (navigation != null) {
            // A recompute passes false, so the listener survives the stop; the direction is still
            // removed.
            stopNavigationInternal(notifyListener);
        }

        navigationListener.navigationWillStart();
        LatLngFloor origin = new LatLngFloor(userLocation.getLatitude(), userLocation.getLongitude(), userLocation.getFloor());
        PellatroApiFactory.getApi(configuration).getDirection(origin, destination, mode, new ApiCallback<Direction>() {
            @Override
            public void onSuccess(@NonNull Direction direction) {
                navigation = new NavigationState(direction, destination, directionOptions, mode);
                postNavigationStart(navigation, navigationListener);
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                navigationListener.navigationDidFail(t);
            }
        });
    }

    /**
     * navigation is cleared first, so the next location updates are drawn raw. Only a notified
     * stop clears the listener. The raw location is restored before the direction is removed.
     */
    private void stopNavigationInternal(boolean notifyListener) {
        if (navigation == null) {
            return;
        }

        navigation = null;
        if (notifyListener) {
            if (navigationListener != null) {
                navigationListener.navigationDidStop();
            }
            navigationListener = null;
        }

        restoreUserLocation();
        removeDirection();
        pellatroView.onNavigationStopped();
    }

    /**
     * The location is snapped and measured even when there is no listener, but then nothing is
     * drawn. If the listener declines recomputing, it gets the routes and the snapped puck. If it
     * asks for a recompute, the raw puck is shown and a new navigation starts to the same
     * destination with the same mode and options; there is no stop notice, while will-start and
     * did-start are sent again.
     */
    private void updateNavigation(IndoorLocation location) {
        IndoorLocation snappedLocation = RouteSnapper.snap(navigation, location);
        NavigationInfo navigationInfo = computeNavigationInfo(navigation, location, snappedLocation);

        if (navigationListener == null) {
            return;
        }

        boolean shouldRecompute = navigationListener.shouldRecomputeNavigation(navigationInfo);
        if (!shouldRecompute) {
            this.showNavigationRoutes(navigation, this.getFloor() != null ? this.getFloor().getNumber() : null);
            pellatroView.updateUserLocation(snappedLocation);
        } else {
            this.restoreUserLocation();
            try {
                this.startNavigationInternal(navigation.destination, navigation.mode, navigation.options, navigationListener, false);
            } catch (NavigationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * routeLines maps each Route to its drawn line; only lines on the given level or without a
     * floor are shown.
     */
    private void showNavigationRoutes(@Nullable NavigationState navigation, Double level) {
        if (navigation == null) {
            return;
        }
        List currentRoutes = new ArrayList<>();
        for (Map.Entry route : navigation.routeLines.entrySet()) {
            if (((Route) route.getKey()).getFloor() == null || ((Route) route.getKey()).getFloor().equals(level)) {
                currentRoutes.add(route.getValue());
            }
        }

        pellatroView.displayNavigationRoutes(currentRoutes);
    }

    private void restoreUserLocation() {
        if (userLocation != null) {
            pellatroView.updateUserLocation(userLocation);
        }
    }

    /**
     * Remaining distance is the total minus the distance traveled, and duration is that value
     * divided by 1.3: 130 remaining gives 100. Location delta is the distance between the raw and
     * the snapped position.
     */
    private NavigationInfo computeNavigationInfo(@NonNull NavigationState navigation, @NonNull IndoorLocation location, @NonNull IndoorLocation snappedLocation) {
        double distanceWalked = navigation.getTraveledDistance();
        NavigationInfo navigationInfo = new NavigationInfo();
        navigationInfo.setDistance(navigation.direction.getDistance() - distanceWalked);
        navigationInfo.setDuration(navigationInfo.getDistance() / 1.3);
        navigationInfo.setLocationDelta(GeometryUtils.getDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(snappedLocation.getLatitude(), snappedLocation.getLongitude())));

        // Detect if user is off the navigation
        boolean offTheNavigation = true;
        // A location without a floor, or on a floor that no route uses, leaves the flag true.
        // Example: routes on floors 0 and 1 with the user on floor 2 set the delta to
        // Double.MAX_VALUE.
        for (Route route : navigation.direction.getRoutes()) {
            if (location.getFloor() != null && route.getFloor() != null) {
                if (route.getFloor().equals(location.getFloor())) {
                    offTheNavigation = false;
                }
            }
        }

        if (offTheNavigation) {
            navigationInfo.setLocationDelta(Double.MAX_VALUE);
        }

        return navigationInfo;
    }

    /**
     * On-floor when the location or the map has no floor, or when both match; off-floor otherwise.
     */
    private void updateUserLocationView(@Nullable IndoorLocation location, @Nullable Double level) {
        if (location == null) {
            return;
        }
        if (location.getFloor() == null || level == null || level.equals(location.getFloor())) {
            pellatroView.showUserLocationOnFloor();
        } else {
            pellatroView.showUserLocationOffFloor();
        }
    }

    // ******************************** INTERNAL: UTILS ********************************
    @Nullable
    private VenueState findVenueState(@NonNull String venueId) {
        return venueStates.get(venueId);
    }

    private void loadVenueById(String venueId) {
        handleVenueSelection(venueId);
    }

    private void dispatchClickEvent(boolean isLongClick, ClickEvent clickEvent) {
        if (isLongClick) {
            for (OnLongClickListener listener : longClickListeners) {
                listener.onLongClickEvent(clickEvent);
            }
        } else {
            for (OnClickListener listener : clickListeners) {
                listener.onClickEvent(clickEvent);
            }
        }
    }

    /**
     * Filters all three feature sets by the current floor; features without a floor always show.
     * Example: a marker on floor 2 is hidden on floor 1 and shown again after switching to floor
     * 2.
     */
    private void refreshMapFeatures() {
        List<Feature> currentDirectionFeatures = new ArrayList<>();
        for (Feature feature : directionFeatures) {
            if (!feature.hasNonNullValueForProperty("floor") || Floor.areSameFloor((Double) feature.getNumberProperty("floor"), this.getFloor())) {
                currentDirectionFeatures.add(feature);
            }
        }

        List<Feature> currentMarkerFeatures = new ArrayList<>();
        for (Feature feature : markerFeatures) {
            if (!feature.hasNonNullValueForProperty("floor") || Floor.areSameFloor((Double) feature.getNumberProperty("floor"), this.getFloor())) {
                currentMarkerFeatures.add(feature);
            }
        }

        List<Feature> currentSelectionFeatures = new ArrayList<>();
        if (selectionFeatures != null) {
            for (Feature feature : selectionFeatures) {
                if (!feature.hasNonNullValueForProperty("floor") || Floor.areSameFloor((Double) feature.getNumberProperty("floor"), this.getFloor())) {
                    currentSelectionFeatures.add(feature);
                }
            }
        }
        pellatroView.displayDirectionMarkers(currentDirectionFeatures);
        pellatroView.displayMarkers(currentMarkerFeatures);
        pellatroView.displaySelectedPlace(currentSelectionFeatures);
    }

    private void applyVenueContent(@Nullable Floor floor, @NonNull List<Layer> layers, @NonNull FeatureCollection placeFeatures) {
        applyLayersAndFeatures(layers, placeFeatures);
        applyFloorChange(floor);
    }

    /**
     * Full display including layers; applyFeatures below updates only the places, for promotion
     * changes where the layers stay the same.
     */
    private void applyLayersAndFeatures(@NonNull List<Layer> layers, @NonNull FeatureCollection placeFeatures) {
        applyPromotedPlaces(placeFeatures, promotedPlaces, promotedPlaceIds);
        applyPlaceStyles(placeFeatures, placeStyles);
        pellatroView.displayVenueContent(layers, placeFeatures);

    }

    private void applyFeatures(@NonNull FeatureCollection placeFeatures) {
        applyPromotedPlaces(placeFeatures, promotedPlaces, promotedPlaceIds);
        applyPlaceStyles(placeFeatures, placeStyles);
        pellatroView.updatePlaces(placeFeatures);
    }

    // Venues whose content is loaded are hidden from the venue layer
    private void applyHiddenFeatures(@NonNull FeatureCollection featureCollection, @NonNull Map<String, Boolean> hiddenVenueIds) {
        // Example: with venue V loaded, V's feature gets is-hidden true and all others false. The
        // collection itself is mutated and then redisplayed.
        if (featureCollection.features() == null) {
            return;
        }
        for (int i = 0; i < featureCollection.features().size(); i++) {
            Feature feature = featureCollection.features().get(i);
            feature.addBooleanProperty("is-hidden", hiddenVenueIds.containsKey(feature.getStringProperty("_id")));
        }
        pellatroView.displayVenues(featureCollection);
    }

    /**
     * Each feature falls into one of three cases. Visible promoted places get their order and
     * flag; invisible promoted places already present are noted; all others lose both, and
     * features built earlier for invisible places are queued for removal. Features are then built
     * for each invisible promoted place not present. Example: promoting an invisible P adds its
     * features, the next apply finds them and adds none, and after P is removed they are dropped.
     */
    private void applyPromotedPlaces(@NonNull FeatureCollection featureCollection, @NonNull Map<String, Place> privatePromotedPlaces, @NonNull Set<String> publicPromotedPlaces) {
        if (featureCollection.features() == null) {
            return;
        }

        List<String> presentInvisiblePlaceIds = new ArrayList<>();
        List<Feature> featuresToRemove = new ArrayList<>();
        for (int i = 0; i < featureCollection.features().size(); i++) {
            Feature feature = featureCollection.features().get(i);
            String featureId = feature.getStringProperty("_id");
            if (publicPromotedPlaces.contains(featureId)) {
                feature.addNumberProperty(PellatroConstants.addCustomPrefix("order"), promotedPlaceOrder.indexOf(featureId));
                feature.addBooleanProperty("isPromoted", true);
            } else if (privatePromotedPlaces.containsKey(featureId)) {
                presentInvisiblePlaceIds.add(featureId);
            } else {
                if (feature.getProperty("was-invisible") != null) {
                    featuresToRemove.add(feature);
                }
                feature.removeProperty(PellatroConstants.addCustomPrefix("order"));
                feature.removeProperty("isPromoted");
            }
        }

        // Removal happens after the loop so the indices stay valid during it; the features list
        // must be mutable.
        for (Feature feature : featuresToRemove) {
            featureCollection.features().remove(feature);
        }

        for (String placeId : privatePromotedPlaces.keySet()) {
            if (presentInvisiblePlaceIds.contains(placeId)) {
                continue;
            }
            List<Feature> features = createPlaceFeatures(privatePromotedPlaces.get(placeId));
            featureCollection.features().addAll(features);
        }

    }

    /**
     * Builds a point feature at the marker coordinate and, for a polygon place, a polygon feature
     * that shares the same properties object. was-invisible marks both as built here, so
     * applyPromotedPlaces can drop them later.
     */
    private List<Feature> createPlaceFeatures(Place place) {
        if (place == null) {
            return new ArrayList<>();
        }

        List<Feature> features = new ArrayList<>();
        JsonObject properties = new JsonObject();
        for (Translation translation : place.getTranslations()) {
            properties.addProperty("title_" + translation.getLanguage(), translation.getTitle());
            properties.addProperty("subtitle_" + translation.getLanguage(), translation.getSubtitle());
        }
        properties.addProperty("_id", place.getId());
        properties.addProperty("icon-url", place.getIconUrl());
        properties.addProperty("is-clickable", place.getClickable());
        // Plain order property, set to the promotion index.
        properties.addProperty("order", promotedPlaceOrder.indexOf(place.getId()));
        properties.addProperty("fill-color", place.getFillColor());
        properties.addProperty("fill-opacity", place.getFillOpacity());
        properties.addProperty("stroke-color", place.getStrokeColor());
        properties.addProperty("stroke-opacity", place.getStrokeOpacity());
        properties.addProperty("stroke-width", place.getStrokeWidth());
        properties.addProperty("was-invisible", true);
        properties.addProperty("isPromoted", true);
        properties.addProperty("object-class", "place");
        properties.addProperty("marker-display", place.getMarkerDisplay());
        properties.addProperty("polygon-display", true);

        // getFeatureLocation reads default-center back when the place is clicked.
        JsonObject defaultCenterJson = new JsonParser().parse(place.getMarkerCoordinate().toJSONString()).getAsJsonObject();
        properties.add("default-center", defaultCenterJson);
        properties.addProperty("floor", place.getFloor());

        Point point = Point.fromLngLat(place.getMarkerCoordinate().getLongitude(), place.getMarkerCoordinate().getLatitude());
        features.add(Feature.fromGeometry(point, properties));
        if (place.getGeometry() instanceof Polygon) {
            Feature feature = Feature.fromGeometry(place.getGeometry(), properties);
            features.add(feature);
        }
        return features;
    }

    /**
     * Every feature gets either its style's properties or none, so styles removed since the last
     * apply disappear.
     */
    private void applyPlaceStyles(@NonNull FeatureCollection featureCollection, @NonNull Map<String, Style> placeStyles) {
        if (featureCollection.features() == null) {
            return;
        }
        for (int i = 0; i < featureCollection.features().size(); i++) {
            Feature feature = featureCollection.features().get(i);
            Style style = placeStyles.get(feature.getStringProperty("_id"));
            if (style != null) {
                applyStyleToFeature(feature, style);
            } else {
                this.removeStyleProperties(feature);
            }
        }
    }

    /**
     * Style values go into custom-prefixed keys, leaving the feature's own properties as they are.
     */
    private void applyStyleToFeature(@NonNull Feature feature, Style style) {
        feature.addStringProperty(PellatroConstants.addCustomPrefix("icon-url"), style.getIconName());
        feature.addStringProperty(PellatroConstants.addCustomPrefix("fill-color"), style.getFillColor());
        feature.addNumberProperty(PellatroConstants.addCustomPrefix("fill-opacity"), style.getFillOpacity());
        feature.addNumberProperty(PellatroConstants.addCustomPrefix("stroke-opacity"), style.getStrokeOpacity());
        feature.addNumberProperty(PellatroConstants.addCustomPrefix("stroke-width"), style.getStrokeWidth());
        feature.addStringProperty(PellatroConstants.addCustomPrefix("stroke-color"), style.getStrokeColor());
        feature.addBooleanProperty(PellatroConstants.addCustomPrefix("marker-display"), style.getMarkerDisplay());
        feature.addBooleanProperty(PellatroConstants.addCustomPrefix("polygon-display"), style.getShapeDisplay());
        feature.addStringProperty(PellatroConstants.addCustomPrefix("title_"), style.getTitle());
    }

    private void removeStyleProperties(@NonNull Feature feature) {
        feature.removeProperty(PellatroConstants.addCustomPrefix("icon-url"));
        feature.removeProperty(PellatroConstants.addCustomPrefix("fill-color"));
        feature.removeProperty(PellatroConstants.addCustomPrefix("fill-opacity"));
        feature.removeProperty(PellatroConstants.addCustomPrefix("marker-display"));
        feature.removeProperty(PellatroConstants.addCustomPrefix("polygon-display"));
        feature.removeProperty(PellatroConstants.addCustomPrefix("stroke-opacity"));
        feature.removeProperty(PellatroConstants.addCustomPrefix("stroke-width"));
        feature.removeProperty(PellatroConstants.addCustomPrefix("stroke-color"));
        feature.removeProperty(PellatroConstants.addCustomPrefix("title_"));
    }

    // Prefers the polygon feature of a place over its marker point
    private Feature findFeatureById(String id) {
        // Needs the current venue's place features; returns null when no feature has the id.
        List<Feature> features = placeFeatures.features();
        if (features == null) {
            return null;
        }
        for (Feature feature : features) {
            if (id.equals(feature.getStringProperty("_id")) && feature.geometry() instanceof Polygon) {
                return feature;
            }
        }
        for (Feature feature : features) {
            if (id.equals(feature.getStringProperty("_id"))) {
                return feature;
            }
        }
        return null;
    }

    /**
     * Builds the feature drawn for a marker. The title offset is written only when it has exactly
     * two values.
     */
    public Feature createMarkerFeature(@NonNull Marker marker) {
        Point point = Point.fromLngLat(marker.getLatLngFloor().getLongitude(), marker.getLatLngFloor().getLatitude());
        Feature markerFeature = Feature.fromGeometry(point);
        markerFeature.addStringProperty("_id", marker.getUuid());
        markerFeature.addNumberProperty("floor", marker.getLatLngFloor().getFloor());
        markerFeature.addStringProperty("title_", marker.getMarkerOptions().getTitle());
        markerFeature.addStringProperty("marker-title-color", marker.getMarkerOptions().getTitleColor());
        markerFeature.addStringProperty("marker-anchor", marker.getMarkerOptions().getTitleAnchor());
        Float[] markerOffset = marker.getMarkerOptions().getTitleOffset();
        if (markerOffset != null && markerOffset.length == 2) {
            JsonArray jsonArray = new JsonArray();
            jsonArray.add(markerOffset[0]);
            jsonArray.add(markerOffset[1]);
            markerFeature.addProperty("marker-offset", jsonArray);
        }
        markerFeature.addNumberProperty("marker-font-size", marker.getMarkerOptions().getTitleFontSize());
        markerFeature.addStringProperty("marker-icon-name", marker.getMarkerOptions().getIconName());
        Float iconScale = marker.getMarkerOptions().getIconScale();
        Resources r = context.getResources();
        // Icon scale is converted from dp to pixels, defaulting to 0.3 dp: a scale of 1 on a
        // density-2 screen gives 2.0.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, r.getDisplayMetrics());
        if (iconScale != null) {
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconScale, r.getDisplayMetrics());
        }
        markerFeature.addNumberProperty("marker-icon-scale", px);
        markerFeature.addStringProperty("marker-icon-anchor", marker.getMarkerOptions().getIconAnchor());
        return markerFeature;
    }

    /**
     * fetchVenueMetadata is given activateVenueState as this callback.
     */
    interface VenueStateCallback {
        void onVenueState(VenueState venueState);
    }

}
