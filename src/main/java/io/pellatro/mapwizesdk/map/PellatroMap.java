package io.pellatro.mapwizesdk.map;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import io.indoorlocation.core.IndoorLocationProvider;
import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.Direction;
import io.pellatro.mapwizesdk.api.DirectionMode;
import io.pellatro.mapwizesdk.api.DirectionPoint;
import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.LatLngFloor;
import io.pellatro.mapwizesdk.api.PellatroApi;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.Placelist;
import io.pellatro.mapwizesdk.api.Style;
import io.pellatro.mapwizesdk.api.Universe;
import io.pellatro.mapwizesdk.api.Venue;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import java.util.List;
import java.util.Map;

public interface PellatroMap {

    @NonNull
    MapOptions getMapOptions();

    @Nullable
    Universe getUniverse();

    /**
     * Returns null when no universe is known for that venue.
     */
    @Nullable
    Universe getUniverseForVenue(@NonNull Venue venue);

    @NonNull
    List<Universe> getUniverses();

    /**
     * setUniverse acts on the current venue. setUniverseForVenue names the venue explicitly.
     */
    void setUniverse(@NonNull Universe universe);

    void setUniverseForVenue(@NonNull Universe universe, @NonNull Venue venue);

    @Nullable
    Venue getVenue();

    @Nullable
    Floor getFloor();

    /**
     * Floor numbers are Double rather than int, so fractional values such as 1.5 can be
     * represented.
     */
    @Nullable
    Double getFloorNumber();

    @NonNull
    List<Floor> getFloors();

    /**
     * Place styles are keyed either by Place or by place id. setPlaceStyle also accepts a null
     * style.
     */
    void setPlaceStyles(@NonNull Map<Place, Style> places);

    void setPlaceStylesWithId(@NonNull Map<String, Style> map);

    void setPlaceStyle(@NonNull Place place, @Nullable Style style);

    /**
     * Clears every style set through the methods above.
     */
    void removePlaceStyles();

    void selectPlace(@NonNull Place place);

    void selectPlace(PlacePreview placePreview);

    void unselectPlace();

    /**
     * The overloads without a zoom leave the zoom choice to the implementation. The duration is
     * passed on as an int.
     */
    @UiThread
    void centerOnPlace(@NonNull Place place, int centeringAnimationDuration);
    @UiThread
    void centerOnPlace(@NonNull Place place, double zoom, int centeringAnimationDuration);
    @UiThread
    void centerOnPlace(@NonNull PlacePreview placePreview, int centeringAnimationDuration);
    @UiThread
    void centerOnPlace(@NonNull PlacePreview placePreview, double zoom, int centeringAnimationDuration);

    @UiThread
    void centerOnVenue(@NonNull Venue venue, int centeringAnimationDuration);
    @UiThread
    void centerOnVenue(@NonNull Venue venue, double zoom, int centeringAnimationDuration);
    @UiThread
    void centerOnVenue(@NonNull VenuePreview venuePreview, int centeringAnimationDuration);
    @UiThread
    void centerOnVenue(@NonNull VenuePreview venuePreview, double zoom, int centeringAnimationDuration);
    /**
     * Coordinates carry a floor, so centering can concern the floor as well as the position.
     */
    @UiThread
    void centerOnCoordinate(@NonNull LatLngFloor latLngFloor, double zoom, int centeringAnimationDuration);

    /**
     * The per-venue language is nullable. getLanguage and getPreferredLanguage are never null.
     */
    @Nullable
    String getLanguageForVenue(@NonNull Venue venue);

    @NonNull
    String getLanguage();

    @NonNull
    String getPreferredLanguage();

    void setLanguageForVenue(@NonNull String language, @NonNull Venue venue);

    void setPreferredLanguage(@NonNull String language);

    /**
     * Unlike setFloor, this method takes a non-null floor number and a venue.
     */
    @UiThread
    void setFloorForVenue(@NonNull Double floorNumber, @NonNull Venue venue);

    /**
     * The Placelist variant answers through OnPlacesPromoted instead of a return value, because
     * the places of a list are delivered asynchronously.
     */
    @Deprecated
    void addPromotedPlaces(@NonNull Placelist placelist, @NonNull OnPlacesPromoted onPlacesPromoted);

    @Deprecated
    void addPromotedPlaces(@NonNull List<Place> places);

    @Deprecated
    void removePromotedPlaces(@NonNull Placelist placelist);

    @Deprecated
    void removePromotedPlaces(@NonNull List<Place> places);

    @Deprecated
    void removePromotedPlaces();

    @Deprecated
    void addPromotedPlace(@NonNull Place place);

    @Deprecated
    void addPromotedPlace(@NonNull PlacePreview placePreview);

    @Deprecated
    void removePromotedPlace(@NonNull Place place);

    @Deprecated
    void removePromotedPlace(@NonNull PlacePreview placePreview);

    /**
     * The deprecated overloads build and return a Marker. The non-deprecated addMarker(Marker) and
     * addMarkers(List) take markers already built with Marker.createMarker, so they return
     * nothing.
     */
    @Deprecated
    Marker addMarker(@NonNull Place place);

    void addMarker(@NonNull Marker marker);

    @Deprecated
    Marker addMarker(@NonNull Place place, @NonNull String spriteName);

    /**
     * Placelist variants deliver their markers later through OnMarkersAdded, not as a return
     * value.
     */
    @Deprecated
    void addMarker(@NonNull Placelist placelist, @NonNull String spriteName, @NonNull OnMarkersAdded onMarkersAdded);

    @Deprecated
    Marker addMarker(@NonNull PlacePreview placePreview);

    @Deprecated
    Marker addMarker(@NonNull PlacePreview placePreview, @NonNull String spriteName);

    @Deprecated
    Marker addMarker(@NonNull LatLngFloor latLngFloor);

    @Deprecated
    Marker addMarker(@NonNull LatLngFloor latLngFloor, @NonNull String spriteName);

    void addMarkers(@NonNull List<Marker> markers);

    @Deprecated
    void addMarkers(@NonNull Placelist placelist, @NonNull OnMarkersAdded onMarkersAdded);

    void removeMarker(@NonNull Marker marker);

    void removeMarkers();

    /**
     * Registers a bitmap in the style under a name that markers and layers can refer to. The style
     * may only be touched from the main thread.
     */
    @UiThread
    void addImageToMap(String name, Bitmap bitmap);

    /**
     * Accepts a null floor.
     */
    @UiThread
    void setFloor(@Nullable Double floor);

    /**
     * Each add has a matching remove that takes the same listener instance. A listener that is
     * added and never removed stays referenced by the map.
     */
    void addOnFloorsChangeListener(@NonNull OnFloorsChangeListener listener);
    void removeOnFloorsChangeListener(@NonNull OnFloorsChangeListener listener);
    void addOnFloorChangeListener(@NonNull OnFloorChangeListener listener);
    void removeOnFloorChangeListener(@NonNull OnFloorChangeListener listener);
    void addOnUniverseChangeListener(@NonNull OnUniverseChangeListener listener);
    void removeOnUniverseChangeListener(@NonNull OnUniverseChangeListener listener);
    void addOnVenueEnterListener(@NonNull OnVenueEnterListener listener);
    void removeOnVenueEnterListener(@NonNull OnVenueEnterListener listener);
    void addOnVenueExitListener(@NonNull OnVenueExitListener listener);
    void removeOnVenueExitListener(@NonNull OnVenueExitListener listener);
    void addOnClickListener(@NonNull OnClickListener listener);
    void removeOnClickListener(@NonNull OnClickListener listener);
    void addOnLongClickListener(@NonNull OnLongClickListener listener);
    void removeOnLongClickListener(@NonNull OnLongClickListener listener);
    void addOnMarkerClickListener(@NonNull OnMarkerClickListener listener);
    void removeOnMarkerClickListener(@NonNull OnMarkerClickListener listener);

    void addOnFollowUserModeChangeListener(@NonNull OnFollowUserModeChangeListener listener);
    void removeOnFollowUserModeChangeListener(@NonNull OnFollowUserModeChangeListener listener);

    void addOnDirectionModesChangeListener(@NonNull OnDirectionModesChangeListener listener);
    void removeOnDirectionModesChangeListener(@NonNull OnDirectionModesChangeListener listener);

    void addOnLanguageChangeListener(@NonNull OnLanguageChangeListener listener);
    void removeOnLanguageChangeListener(@NonNull OnLanguageChangeListener listener);

    /**
     * This overload takes no DirectionOptions. Use the two-argument form to pass options.
     */
    void setDirection(@NonNull Direction direction);

    /**
     * Shows the provided direction on the map
     * @param direction the direction to show on the map
     * @param directionOptions the options to show the direction
     */
    void setDirection(@NonNull Direction direction, @NonNull DirectionOptions directionOptions);


    /**
     * Remove the current shown direction from the map
     */
    void removeDirection();

    /**
     * Set the indoor location provider
     * @param indoorLocationProvider the indoor location provider
     */
    void setIndoorLocationProvider(@NonNull IndoorLocationProvider indoorLocationProvider);

    /**
     * Set the indoor location provider and change the marker options
     * @param indoorLocationProvider the indoor location provider
     * @param activeMarkerOptions active marker options used when location update frequently
     * @param backgroundMarkerOptions active marker options used when location update are deprecated
     */
    void setIndoorLocationProvider(@NonNull IndoorLocationProvider indoorLocationProvider, @NonNull LocationComponentOptions activeMarkerOptions, @NonNull LocationComponentOptions backgroundMarkerOptions, boolean compassEnabled);

    /**
     * Remove all registered indoor location providers from the map. The current user marker will be hidden
     */
    void removeIndoorLocationProvider();

    /**
     * Set the mode with wich the map center will follow the user location
     * @param followUserMode the follow user mode
     */
    void setFollowUserMode(FollowUserMode followUserMode);

    /**
     * One form refreshes the current content, optionally clearing the cache. The other refreshes a
     * given venue and universe. Both report their result through OnRefreshListener.
     */
    void refresh(boolean clearCache, @NonNull OnRefreshListener onRefreshListener);

    void refresh(@NonNull Venue venue, @NonNull Universe universe, @NonNull OnRefreshListener onRefreshListener);

    /**
     * Can be null and must be checked. Locations come from the provider set with
     * setIndoorLocationProvider.
     */
    @Nullable
    PellatroIndoorLocation getUserLocation();

    /**
     * Heading is a nullable Float, separate from the location.
     */
    @Nullable
    Float getUserHeading();

    /**
     * Gives direct access to the wrapped Mapbox map and view.
     */
    @NonNull
    MapboxMap getMapboxMap();

    @NonNull
    MapView getMapboxMapView();

    /**
     * Exposes the API client and configuration that this map works with.
     */
    @NonNull
    PellatroApi getPellatroApi();

    @NonNull
    PellatroConfiguration getPellatroConfiguration();

    /**
     * Carries no nullness annotation.
     */
    public FollowUserMode getFollowUserMode();

    /**
     * Start a navigation to the destination point <strong>destination</strong>. The LocationProvider has to be set otherwise it will throw a NavigationException.
     * @param destination (latitude, longitude and floor) of the end point
     * @param options, it contains the translations to show
     * @param onNavigationUpdateListener
     */
    void startNavigation(@NonNull DirectionPoint destination, boolean accessible, @NonNull DirectionOptions options, @NonNull OnNavigationUpdateListener onNavigationUpdateListener) throws NavigationException;

    /**
     * Start a navigation to the destination point <strong>destination</strong>. The LocationProvider has to be set otherwise it will throw a NavigationException.
     * @param destination (latitude, longitude and floor) of the end point
     * @param directionMode
     * @param options, it contains the translations to show
     * @param onNavigationUpdateListener
     */
    void startNavigation(@NonNull DirectionPoint destination, DirectionMode directionMode, @NonNull DirectionOptions options, @NonNull OnNavigationUpdateListener onNavigationUpdateListener) throws NavigationException;

    /**
     * Has no arguments and throws no checked exception, unlike startNavigation.
     */
    void stopNavigation();

    /**
     * @return The list of DirectionMode available for the user
     */
    @NonNull
    List<DirectionMode> getDirectionModes();

    /**
     * Can be null, so check before use.
     */
    @Nullable
    Direction getDirection();

    /**
     * The result arrives asynchronously through the Boolean callback, not as a return value.
     */
    void grantAccess(@NonNull String accessToken, @NonNull ApiCallback<Boolean> callback);
    
    /**
     * A listener that is triggered when the venue is entered
     */
    public interface OnVenueEnterListener {

        /**
         * This method is called when the venue is entered.
         */
        void onVenueEnter(@NonNull Venue venue);

        /**
         * This method is called when the venue failed to entered.
         */
        void onVenueEnterError(@NonNull Venue venue, @NonNull Throwable t);

        /**
         * This method is called when the venue will be entered.
         *
         * @param venue the venue that will be entered
         */
        void onVenueWillEnter(@NonNull Venue venue);
    }

    /**
     * A listener that is triggered when the venue is exited
     */
    public interface OnVenueExitListener {

        /**
         * This method is called when the venue is exited.
         */
        void onVenueExit(@NonNull Venue venue);
    }

    /**
     * A listener that is triggered when the universe changes
     */
    public interface OnUniverseChangeListener {

        /**
         * This method is called when the universe will change.
         *
         */
        void onUniverseWillChange(@NonNull Universe newUniverse);

        /**
         * This method is called when the universe changed.
         *
         */
        void onUniverseChange(@Nullable Universe newUniverse);

        /**
         * This method is called when an error related to a universe change occurs.
         *
         */
        void onUniverseChangeError(@NonNull Universe universe, @NonNull Throwable t);

        /**
         * This method is called when universe list changed.
         *
         */
        void onUniversesChange(@NonNull List<Universe> universes);
    }

    /**
     * A listener that is triggered when the floor changes
     */
    public interface OnFloorChangeListener {

        /**
         * This method is called when the floor will change.
         *
         * @param floor : the floor to change
         */
        void onFloorWillChange(@Nullable Floor floor);

        /**
         * This method is called when the floor changed.
         *
         * @param floor : the floor to changed
         */
        void onFloorChange(@Nullable Floor floor);

        /**
         * This method is called when an error related to a floor change occurs.
         *
         * @param floor     the floor that shown as error
         * @param throwable the error
         */
        void onFloorChangeError(@Nullable Floor floor, @NonNull Throwable throwable);
    }

    /**
     * A listener that is triggered when the floor list changes
     */
    public interface OnFloorsChangeListener {

        /**
         * This method is called when the floors have been fetched on a new content
         *
         * @param floors : the floors to changed
         */
        void onFloorsChange(@NonNull List<Floor> floors);
    }

    /**
     * The listener that receives the places to promote
     */
    public interface OnPlacesPromoted {

        /**
         * This method will be called async to give the list of places to promote
         *
         * @param places the places to promote
         */
        void getPlacesAsync(@NonNull List<Place> places);
    }

    /**
     * The listener that receives the markers added on the map
     */
    public interface OnMarkersAdded {

        /**
         * This method will be called async to give the list of markers to add on the map
         *
         * @param markers the markers added on the map
         */
        void getMarkersAsync(@NonNull List<Marker> markers);
    }

    /**
     * A listener that is triggered when the click event occurs
     */
    public interface OnClickListener {

        /**
         * This method is called when a click occurs
         *
         * @param clickEvent the click event
         */
        void onClickEvent(@NonNull ClickEvent clickEvent);
    }

    /**
     * A listener that is triggered when the long click event occurs
     */
    public interface OnLongClickListener {

        /**
         * This method is called when a long click occurs
         *
         * @param longClickEvent the click event
         */
        void onLongClickEvent(@NonNull ClickEvent longClickEvent);
    }

    /**
     * A listener that is triggered when the click on a marker occurs
     */
    public interface OnMarkerClickListener {

        /**
         * This method is called when a click occurs on a marker
         *
         * @param marker the marker where click occurs
         */
        void onMarkerClick(@NonNull Marker marker);
    }

    /**
     * A listener that is triggered when the followUserMode is modified
     */
    public interface OnFollowUserModeChangeListener {

        /**
         * This method is called when the followUser mode is changed
         *
         * @param followUserMode the new followUser mode
         */
        void onFollowUserModeChange(@NonNull FollowUserMode followUserMode);
    }

    /**
     * A listener that is triggered when the list of directionModes is modified
     */
    public interface OnDirectionModesChangeListener {

        /**
         * This method is called when the list of directionModes is changed or got
         *
         * @param directionModes the list of DirectionModes
         */
        void onDirectionModesChange(@NonNull List<DirectionMode> directionModes);
    }

    /**
     * A listener that is triggered when the langauge is modified
     */
    public interface OnLanguageChangeListener {

        /**
         * This method is called when the language is modified
         *
         * @param language the new language
         */
        void onLanguageChange(@NonNull String language);
    }

    /**
     * The callback used by the refresh method
     */
    public interface OnRefreshListener {

        /**
         * Invoked when the refresh succeed
         */
        void refreshSuccess();

        /**
         * Invoked when the refresh failed
         * @param t The Exception that caused the failure
         */
        default void refreshFailure(Throwable t) {};
    }

}
