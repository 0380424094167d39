/*
 * Hosts a renderer MapView and, once its style has loaded, adds a fixed stack of GeoJSON sources
 * and layers that PellatroMapImpl fills through the display and update methods. Before the style
 * exists, those calls only record what they are given or do nothing. The start state and the
 * loaded style may arrive in either order, so both paths go through applyInitState, which acts
 * only when both are present. Camera-idle and click events become calls back into PellatroMapImpl,
 * with clicks hit-tested against local copies of the shown markers, places and venues. Location
 * and follow-mode calls go to the renderer's location component.
 */
package io.pellatro.mapwizesdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;

import io.indoorlocation.core.IndoorLocation;
import io.pellatro.mapwizesdk.api.LatLngFloor;
import io.pellatro.mapwizesdk.api.Layer;
import io.pellatro.mapwizesdk.api.PellatroIcon;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.Route;
import io.pellatro.mapwizesdk.api.Venue;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;
import io.pellatro.mapwizesdk.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The indoor map view: a map renderer view whose style carries the venues, the current venue's
 * layers and places, markers, the selected place and direction lines, drawn from what
 * PellatroMapImpl hands it. It turns the renderer's camera moves and clicks into venue entry and
 * click events for the map.
 */
public class PellatroView extends FrameLayout implements MapInitState.MapInitListener {
    /**
     * Source and layer names for the planned route and the navigation progress lines; they are
     * private to this class, unlike the shared names in PellatroConstants.
     */
    private static final String DIRECTION_ROUTE_SOURCE_NAME = "direction-route-source";
    private static final String DIRECTION_ROUTE_LAYER_NAME = "direction-route-layer";
    private static final String NAVIGATION_ROUTE_SOURCE_NAME = "navigation-route-source";
    private static final String NAVIGATION_ROUTE_LAYER_NAME = "navigation-route-layer";
    /**
     * Prefixed to each venue layer's id, which serves as both source id and layer id, keeping
     * those ids apart from the fixed ones added in onMapReady.
     */
    private static final String VENUE_LAYER_PREFIX = "pellatro-layer-";
    /**
     * Marker touch radius in dp; onMapClick scales it by screen density, so 24 dp at density 3
     * becomes 72 px.
     */
    private static final int MARKER_TOUCH_RADIUS_DP = 24;

    MapView mapView;
    MapboxMap mapboxMap;
    /**
     * Kept as a field so the listener registered on the renderer is one fixed instance.
     */
    MapboxMap.OnCameraIdleListener onCameraIdleListener = this::onCameraIdle;

    private PellatroConfiguration configuration;
    private PellatroMapImpl pellatroMap;
    /**
     * Null until the style has loaded; every method that touches sources, layers or images checks
     * it first.
     */
    private Style style;
    /**
     * A start state waiting for the style; applyInitState consumes it and sets it back to null.
     */
    private MapInitState initState;
    private List<OnFailureListener> failureListeners = new ArrayList<>();
    /**
     * Local copies of the shown venues, places, markers and direction markers, which onMapClick
     * hit-tests itself rather than querying the renderer.
     */
    private FeatureCollection venues = FeatureCollection.fromFeatures(new ArrayList<>());
    private FeatureCollection places = FeatureCollection.fromFeatures(new ArrayList<>());
    private List<Feature> markers = new ArrayList<>();
    private List<Feature> directionMarkers = new ArrayList<>();
    /**
     * Ids added by displayVenueContent, kept so removeVenueLayers can take their layers and
     * sources out again.
     */
    private List<String> venueLayerIds = new ArrayList<>();
    /**
     * Remembered so the user location style can later switch between the on-floor and off-floor
     * looks.
     */
    private LocationComponentOptions onFloorOptions;
    private LocationComponentOptions offFloorOptions;

    public interface OnPellatroReadyCallback {
        void onPellatroReady(@NonNull PellatroMap pellatroMap);
    }

    public interface OnFailureListener {
        void onFailure(@NonNull String message);
    }

    public PellatroView(@NonNull Context context, @NonNull PellatroConfiguration configuration, @NonNull MapOptions mapOptions) {
        super(context);
        this.configuration = configuration;
        this.mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.pellatroMap = new PellatroMapImpl(context, this, configuration, mapOptions, this);
        // All work that needs the renderer continues in onMapReady.
        mapView.getMapAsync(this::onMapReady);
    }

    /**
     * The callback runs once the venues are loaded and the renderer is ready, on the main thread.
     */
    public void getPellatroAsync(@NonNull OnPellatroReadyCallback callback) {
        pellatroMap.whenReady(callback);
    }

    public void addOnFailureListener(@NonNull OnFailureListener listener) {
        // Listeners are called on the main thread by dispatchFailure, in the order they were
        // added.
        failureListeners.add(listener);
    }

    /**
     * Venue-view telemetry follows the screen: a view starts when the map is shown and ends, and is
     * sent, when it is hidden.
     */
    public void onStart() {
        mapView.onStart();
        pellatroMap.logVenueViewStart();
    }

    public void onStop() {
        // The venue view is ended before the flush starts, and the flush runs on its own thread so
        // onStop does not wait for it.
        pellatroMap.logVenueViewEnd();
        new Thread(pellatroMap::flushTelemetry).start();
        mapView.onStop();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    /**
     * Sources and layers are added in drawing order, each later layer on top of the earlier ones.
     * Marker symbols therefore draw above direction lines, which draw above places and venues.
     * Camera and click listeners are registered only after every source exists. applyInitState
     * runs here in case the start state arrived before the style.
     */
    private void onMapReady(MapboxMap map) {
        mapboxMap = map;
        map.setStyle(new Style.Builder().fromUri(configuration.getStyleUrl()), loaded -> {
            style = loaded;
            style.addSource(new GeoJsonSource(PellatroConstants.VENUE_SOURCE_NAME));
            style.addLayer(new FillLayer(PellatroConstants.VENUE_POLYGON_LAYER_NAME, PellatroConstants.VENUE_SOURCE_NAME));
            style.addLayer(new SymbolLayer(PellatroConstants.VENUE_LAYER_NAME, PellatroConstants.VENUE_SOURCE_NAME));
            style.addSource(new GeoJsonSource(PellatroConstants.PLACE_POLYGON_SOURCE_NAME));
            style.addLayer(new FillLayer(PellatroConstants.PLACE_FILL_LAYER_NAME, PellatroConstants.PLACE_POLYGON_SOURCE_NAME));
            style.addLayer(new LineLayer(PellatroConstants.PLACE_STROKE_LAYER_NAME, PellatroConstants.PLACE_POLYGON_SOURCE_NAME));
            style.addSource(new GeoJsonSource(PellatroConstants.PLACE_SYMBOL_SOURCE_NAME));
            style.addLayer(new SymbolLayer(PellatroConstants.PLACE_SYMBOL_LAYER_NAME, PellatroConstants.PLACE_SYMBOL_SOURCE_NAME));
            style.addSource(new GeoJsonSource(PellatroConstants.MARKER_LINE_SOURCE_NAME));
            style.addLayer(new LineLayer(PellatroConstants.MARKER_STROKE_LAYER_NAME, PellatroConstants.MARKER_LINE_SOURCE_NAME));
            style.addLayer(new SymbolLayer(PellatroConstants.ONE_MARKER_SYMBOL_LAYER_NAME, PellatroConstants.MARKER_LINE_SOURCE_NAME));
            style.addSource(new GeoJsonSource(DIRECTION_ROUTE_SOURCE_NAME));
            style.addLayer(new LineLayer(DIRECTION_ROUTE_LAYER_NAME, DIRECTION_ROUTE_SOURCE_NAME));
            style.addSource(new GeoJsonSource(NAVIGATION_ROUTE_SOURCE_NAME));
            style.addLayer(new LineLayer(NAVIGATION_ROUTE_LAYER_NAME, NAVIGATION_ROUTE_SOURCE_NAME));
            style.addSource(new GeoJsonSource(PellatroConstants.DIRECTION_MARKER_SYMBOL_SOURCE_NAME));
            style.addLayer(new SymbolLayer(PellatroConstants.DIRECTION_MARKER_SYMBOL_LAYER_NAME, PellatroConstants.DIRECTION_MARKER_SYMBOL_SOURCE_NAME));
            style.addSource(new GeoJsonSource(PellatroConstants.MARKER_SYMBOL_SOURCE_NAME));
            style.addLayer(new SymbolLayer(PellatroConstants.MARKER_SYMBOL_LAYER_NAME, PellatroConstants.MARKER_SYMBOL_SOURCE_NAME));
            map.addOnCameraIdleListener(onCameraIdleListener);
            map.addOnMapClickListener(point -> onMapClick(point, false));
            map.addOnMapLongClickListener(point -> onMapClick(point, true));
            applyInitState();
            pellatroMap.onViewReady();
        });
    }

    /**
     * Replaces the whole content of a source; does nothing before the style loads or when the
     * source id is unknown.
     */
    private void setSource(String sourceId, List<Feature> features) {
        if (style == null) {
            return;
        }
        GeoJsonSource source = style.getSourceAs(sourceId);
        if (source != null) {
            source.setGeoJson(FeatureCollection.fromFeatures(features));
        }
    }

    /**
     * Runs the task inline when already on the main thread, so it finishes before returning;
     * otherwise posts it to the main looper to run later.
     */
    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    // ******************************** INIT, CAMERA AND CLICKS ********************************

    /**
     * The map starts on the place or venue its options name, once both that and the renderer are
     * there. When that one cannot be found the failure listeners are told.
     */
    @Override
    public void onInitStateReady(MapInitState state) {
        // The state may arrive on an API callback thread, so it is stored and applied on the main
        // thread.
        onMain(() -> {
            initState = state;
            applyInitState();
        });
    }

    private void applyInitState() {
        // Whichever of the style and the start state arrives second triggers the work; the first
        // call returns here.
        if (initState == null || style == null) {
            return;
        }
        if (initState.error != null) {
            dispatchFailure("Cannot load the map's starting point: " + initState.error.getMessage());
        } else if (initState.place != null) {
            // The zoom is at least 19: a place minimum zoom of 20 gives 20, while 17 or none gives
            // 19.
            centerOnPlace(initState.place, initState.place.getMinZoom() == null ? 19 : Math.max(19, initState.place.getMinZoom()), 0);
        } else if (initState.venue != null) {
            centerOnVenue(initState.venue, 0);
        }
        // Cleared so the start state is applied only once.
        initState = null;
    }

    void dispatchFailure(String message) {
        // Logged immediately on the calling thread, while the listeners run on the main thread.
        Log.e("io.pellatro.map", message);
        onMain(() -> {
            for (OnFailureListener listener : failureListeners) {
                listener.onFailure(message);
            }
        });
    }

    private void onCameraIdle() {
        if (mapboxMap == null) {
            return;
        }
        CameraPosition camera = mapboxMap.getCameraPosition();
        LatLngBounds bounds = mapboxMap.getProjection().getVisibleRegion().latLngBounds;
        // The camera centre is paired with the map's current floor number, then passed to
        // pellatroMap with the zoom and the visible bounds.
        pellatroMap.selectVenueInBounds(new LatLngFloor(camera.target, pellatroMap.getFloorNumber()), camera.zoom, bounds);
    }

    /**
     * The polygon's outer ring as LatLngs; MapClickResolver uses it too.
     */
    static List<LatLng> outline(Polygon polygon) {
        List<LatLng> outline = new ArrayList<>();
        // Only the first ring, the outer boundary in GeoJSON, is kept, so points in a polygon's
        // holes count as inside.
        for (Point point : polygon.coordinates().get(0)) {
            outline.add(new LatLng(point.latitude(), point.longitude()));
        }
        return outline;
    }

    /**
     * Markers within a finger's reach come first, then the places under the point, then the
     * venue under it; otherwise it is a plain map click.
     */
    private boolean onMapClick(LatLng point, boolean longClick) {
        LatLngFloor latLngFloor = new LatLngFloor(point, pellatroMap.getFloorNumber());
        PointF screen = mapboxMap.getProjection().toScreenLocation(point);
        float radius = MARKER_TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density;
        // Plain markers are checked before direction markers, and the first one within the radius
        // wins. Features without an id or without point geometry cannot be tapped.
        List<Feature> touchable = new ArrayList<>(markers);
        touchable.addAll(directionMarkers);
        for (Feature marker : touchable) {
            if (marker.geometry() instanceof Point && marker.hasNonNullValueForProperty(PellatroConstants.ID_PROPERTY)) {
                Point p = (Point) marker.geometry();
                PointF m = mapboxMap.getProjection().toScreenLocation(new LatLng(p.latitude(), p.longitude()));
                // Distance is measured in screen pixels, so the touch area keeps the same size at
                // every zoom.
                if (Math.hypot(m.x - screen.x, m.y - screen.y) <= radius) {
                    pellatroMap.selectMarkerById(marker.getStringProperty(PellatroConstants.ID_PROPERTY));
                    return true;
                }
            }
        }
        List<Feature> hits = new ArrayList<>();
        for (Feature place : places.features()) {
            // A place without the is-clickable property counts as clickable.
            boolean clickable = !place.hasNonNullValueForProperty(PellatroConstants.IS_CLICKABLE_PROPERTY) || place.getBooleanProperty(PellatroConstants.IS_CLICKABLE_PROPERTY);
            // Every clickable place under the point is collected, so overlapping places are
            // reported together.
            if (clickable && place.geometry() instanceof Polygon && GeometryUtils.pointInside(point, outline((Polygon) place.geometry()))) {
                hits.add(place);
            }
        }
        if (!hits.isEmpty()) {
            pellatroMap.dispatchPlaceClick(latLngFloor, hits, longClick);
            return true;
        }
        // Only the first venue outline holding the point is reported.
        for (Feature venue : venues.features()) {
            if (venue.geometry() instanceof Polygon && GeometryUtils.pointInside(point, outline((Polygon) venue.geometry()))) {
                pellatroMap.dispatchVenueClick(latLngFloor, venue, longClick);
                return true;
            }
        }
        pellatroMap.dispatchMapClick(latLngFloor, longClick);
        // Returning true marks the click as handled for the renderer's listener.
        return true;
    }

    private void moveCamera(CameraPosition position) {
        if (mapboxMap == null) {
            return;
        }
        // Animates over 300 ms; does nothing before the map is ready.
        mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 300);
    }

    private void moveCamera(LatLngBounds bounds, int padding) {
        // A null bounds leaves the camera where it is.
        if (mapboxMap == null || bounds == null) {
            return;
        }
        mapboxMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding), 300);
    }

    void centerOnCoordinate(@NonNull LatLngFloor latLngFloor, double zoom, int padding) {
        moveCamera(new CameraPosition.Builder().target(latLngFloor).zoom(zoom).build());
    }

    void centerOnVenue(@NonNull Venue venue, int padding) {
        // Fits the venue's bounds into the view, with the padding in pixels on each side.
        moveCamera(venue.getBounds(), padding);
    }

    void centerOnVenue(@NonNull Venue venue, double zoom, int padding) {
        moveCamera(new CameraPosition.Builder().target(venue.getDefaultCenter()).zoom(zoom).build());
    }

    void centerOnVenue(@NonNull VenuePreview venue, int padding) {
        centerOnVenue(venue, venue.getDefaultZoom(), padding);
    }

    void centerOnVenue(@NonNull VenuePreview venue, double zoom, int padding) {
        // A missing default bearing or pitch becomes 0, giving a north-up, flat view.
        moveCamera(new CameraPosition.Builder().target(venue.getDefaultCenter()).zoom(zoom)
                .bearing(venue.getDefaultBearing() == null ? 0 : venue.getDefaultBearing())
                .tilt(venue.getDefaultPitch() == null ? 0 : venue.getDefaultPitch()).build());
    }

    void centerOnPlace(@NonNull Place place, int padding) {
        moveCamera(place.getBounds(), padding);
    }

    void centerOnPlace(@NonNull Place place, double zoom, int padding) {
        moveCamera(new CameraPosition.Builder().target(place.getMarkerCoordinate()).zoom(zoom).build());
    }

    void centerOnPlace(@NonNull PlacePreview place, int padding) {
        centerOnPlace(place, place.getDefaultZoom(), padding);
    }

    void centerOnPlace(@NonNull PlacePreview place, double zoom, int padding) {
        moveCamera(new CameraPosition.Builder().target(place.getDefaultCenter()).zoom(zoom).build());
    }

    // ******************************** CONTENT ********************************

    /**
     * Venues already entered carry is-hidden and are left out: their own content shows instead.
     */
    void displayVenues(@NonNull FeatureCollection featureCollection) {
        // A venue is dropped only when is-hidden is present and true. The kept list also replaces
        // the local copy, so hidden venues cannot be clicked.
        List<Feature> shown = new ArrayList<>();
        if (featureCollection.features() != null) {
            for (Feature feature : featureCollection.features()) {
                if (!feature.hasNonNullValueForProperty(PellatroConstants.IS_HIDDEN_PROPERTY) || !feature.getBooleanProperty(PellatroConstants.IS_HIDDEN_PROPERTY)) {
                    shown.add(feature);
                }
            }
        }
        venues = FeatureCollection.fromFeatures(shown);
        setSource(PellatroConstants.VENUE_SOURCE_NAME, shown);
    }

    /**
     * Each venue layer gets its own source: its vector features, or its raster tiles.
     */
    void displayVenueContent(@NonNull List<Layer> layers, @NonNull FeatureCollection placeFeatures) {
        // Old venue layers are removed first, so ids for the same layers can be added again
        // without clashing.
        removeVenueLayers();
        if (style != null) {
            for (Layer layer : layers) {
                String id = VENUE_LAYER_PREFIX + layer.getId();
                com.mapbox.mapboxsdk.style.layers.Layer mapLayer;
                // A tiles URL template makes a raster layer. Otherwise the layer's GeoJSON
                // features fill a polygon layer, which is empty when there are no features.
                if (layer.getTilesUrlTemplate() != null) {
                    // TileSet takes the TileJSON spec version and the URL template for the tiles.
                    style.addSource(new RasterSource(id, new TileSet("2.1.0", layer.getTilesUrlTemplate())));
                    mapLayer = new RasterLayer(id, id);
                } else {
                    style.addSource(new GeoJsonSource(id, layer.getFeatures() == null ? FeatureCollection.fromFeatures(new ArrayList<>()) : FeatureCollection.fromJson(layer.getFeatures())));
                    mapLayer = new FillLayer(id, id);
                }
                // Zoom limits are set only when the layer provides them; otherwise the renderer's
                // defaults apply.
                if (layer.getMinZoom() != null) mapLayer.setMinZoom(layer.getMinZoom());
                if (layer.getMaxZoom() != null) mapLayer.setMaxZoom(layer.getMaxZoom());
                // Placed under the place fill layer so venue content stays beneath places, markers
                // and routes.
                style.addLayerBelow(mapLayer, PellatroConstants.PLACE_FILL_LAYER_NAME);
                venueLayerIds.add(id);
            }
        }
        // Places are updated even when the style is not loaded, which keeps the local copy used
        // for clicks current.
        updatePlaces(placeFeatures);
    }

    /**
     * Outlines go to the polygon source and points (the place markers) to the symbol source.
     */
    void updatePlaces(@NonNull FeatureCollection placeFeatures) {
        // A collection with null features becomes empty so onMapClick can always iterate it.
        places = placeFeatures.features() == null ? FeatureCollection.fromFeatures(new ArrayList<>()) : placeFeatures;
        List<Feature> polygons = new ArrayList<>();
        List<Feature> points = new ArrayList<>();
        // Point features go to the symbol source; every other geometry goes to the polygon source.
        for (Feature feature : places.features()) {
            (feature.geometry() instanceof Point ? points : polygons).add(feature);
        }
        setSource(PellatroConstants.PLACE_POLYGON_SOURCE_NAME, polygons);
        setSource(PellatroConstants.PLACE_SYMBOL_SOURCE_NAME, points);
    }

    void removeVenueLayers() {
        if (style != null) {
            // Each layer is removed before its source, because the renderer will not remove a
            // source that a layer still uses.
            for (String id : venueLayerIds) {
                style.removeLayer(id);
                style.removeSource(id);
            }
        }
        // Cleared even when there is no style, so stale ids are not removed again later.
        venueLayerIds.clear();
    }

    void removeVenuePlaces() {
        updatePlaces(FeatureCollection.fromFeatures(new ArrayList<>()));
    }

    void setVenuesLanguage(String language) {
    }

    void setPlacesLanguage(String language) {
    }

    void addImage(@NonNull String name, @NonNull Bitmap image) {
        if (style != null) {
            style.addImage(name, image);
        }
    }

    void addPellatroIcons(@Nullable List<PellatroIcon> icons) {
        if (icons == null || style == null) {
            return;
        }
        // Icons without a bitmap are skipped; each image is registered under its icon key.
        for (PellatroIcon icon : icons) {
            Bitmap bitmap = icon.getBitmap();
            if (bitmap != null) {
                style.addImage(icon.getIconKey(), bitmap);
            }
        }
    }

    void displayMarkers(@NonNull List<Feature> features) {
        // A copy is kept for tap tests, while the renderer gets the list as given.
        markers = new ArrayList<>(features);
        setSource(PellatroConstants.MARKER_SYMBOL_SOURCE_NAME, features);
    }

    void displayDirectionMarkers(@NonNull List<Feature> features) {
        directionMarkers = new ArrayList<>(features);
        setSource(PellatroConstants.DIRECTION_MARKER_SYMBOL_SOURCE_NAME, features);
    }

    /**
     * Drawn by the stroke and one-marker layers, which share this source; these features are not
     * part of tap testing.
     */
    void displaySelectedPlace(@NonNull List<Feature> features) {
        setSource(PellatroConstants.MARKER_LINE_SOURCE_NAME, features);
    }

    private static Feature line(List<LatLng> path) {
        List<Point> points = new ArrayList<>();
        for (LatLng latLng : path) {
            // GeoJSON points take longitude first, the reverse of LatLng's order.
            points.add(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
        }
        return Feature.fromGeometry(LineString.fromLngLats(points));
    }

    void displayDirectionRoutes(@NonNull List<Route> routes, @Nullable DirectionOptions options) {
        List<Feature> lines = new ArrayList<>();
        for (Route route : routes) {
            Feature feature = line(route.getPath());
            // The floor property is added only when the route has a floor.
            if (route.getFloor() != null) feature.addNumberProperty(PellatroConstants.FLOOR_PROPERTY, route.getFloor());
            lines.add(feature);
        }
        setSource(DIRECTION_ROUTE_SOURCE_NAME, lines);
    }

    /**
     * Each entry is the part of a route still ahead of the user.
     */
    @SuppressWarnings("unchecked")
    void displayNavigationRoutes(@NonNull List routeLines) {
        List<Feature> lines = new ArrayList<>();
        for (Object path : routeLines) {
            // The list is raw, so each element is cast to a LatLng list; any other element type
            // throws ClassCastException here.
            lines.add(line((List<LatLng>) path));
        }
        setSource(NAVIGATION_ROUTE_SOURCE_NAME, lines);
    }

    void clearDirection() {
        // Empties both the planned route and the navigation progress lines.
        setSource(DIRECTION_ROUTE_SOURCE_NAME, new ArrayList<>());
        setSource(NAVIGATION_ROUTE_SOURCE_NAME, new ArrayList<>());
    }

    void onNavigationStopped() {
        // Only the progress lines are removed; the planned direction route stays drawn.
        setSource(NAVIGATION_ROUTE_SOURCE_NAME, new ArrayList<>());
    }

    // ******************************** USER LOCATION ********************************

    @Nullable
    private LocationComponent locationComponent() {
        // Null before the map is ready, so each caller checks it before use.
        return mapboxMap == null ? null : mapboxMap.getLocationComponent();
    }

    void configureLocationComponent(@NonNull LocationComponentOptions onFloor, @NonNull LocationComponentOptions offFloor, boolean compassEnabled) {
        this.onFloorOptions = onFloor;
        this.offFloorOptions = offFloor;
        // The on-floor style is applied at once; the off-floor style waits for
        // showUserLocationOffFloor.
        if (locationComponent() != null) locationComponent().applyStyle(onFloor);
    }

    void enableLocationComponent() {
        if (locationComponent() != null) locationComponent().setLocationComponentEnabled(true);
    }

    void disableLocationComponent() {
        if (locationComponent() != null) locationComponent().setLocationComponentEnabled(false);
    }

    void onLocationProviderStarted() {
        enableLocationComponent();
    }

    void onLocationProviderStopped() {
        disableLocationComponent();
    }

    void showUserLocationOnFloor() {
        if (locationComponent() != null && onFloorOptions != null) locationComponent().applyStyle(onFloorOptions);
    }

    void showUserLocationOffFloor() {
        if (locationComponent() != null && offFloorOptions != null) locationComponent().applyStyle(offFloorOptions);
    }

    void updateUserLocation(@NonNull IndoorLocation location) {
        if (locationComponent() != null) locationComponent().forceLocationUpdate(location);
    }

    void updateUserLocation(@NonNull PellatroIndoorLocation location) {
        // The cast selects the IndoorLocation overload; without it, the call would resolve to this
        // method again and recurse.
        updateUserLocation((IndoorLocation) location);
    }

    void setFollowUserModeNone() {
        if (locationComponent() != null) locationComponent().setCameraMode(CameraMode.NONE);
    }

    void setFollowUserModeFollowUser() {
        if (locationComponent() != null) locationComponent().setCameraMode(CameraMode.TRACKING);
    }

    void setFollowUserModeFollowUserAndHeading() {
        // TRACKING_COMPASS follows the position and also turns the camera with the compass
        // heading, unlike TRACKING above.
        if (locationComponent() != null) locationComponent().setCameraMode(CameraMode.TRACKING_COMPASS);
    }
}
