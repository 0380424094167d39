package io.pellatro.mapwizesdk.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pellatro.mapwizesdk.api.LatLngFloor;

/**
 * Describes a click event triggered by a user.
 */
public class ClickEvent {

    /**
     * Event type of a click on the map.
     */
    public final static int MAP_CLICK = 0;

    /**
     * Event type of a click on a place.
     * See {@link PlacePreview} for more information.
     */
    public final static int PLACE_CLICK = 1;

    /**
     * Event type of a click in a venue.
     * See {@link VenuePreview} for more information.
     */
    public final static int VENUE_CLICK = 2;

    /**
     * One of MAP_CLICK, PLACE_CLICK or VENUE_CLICK. Nothing here checks the value.
     */
    private int eventType;
    private LatLngFloor latLngFloor;

    @Nullable private PlacePreview placePreview;
    @Nullable private VenuePreview venuePreview;


    /**
     * The type of the click event among MAP_CLICK, VENUE_CLICK or PLACE_CLICK
     * @return a click event type
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * Position with floor of where the click event is located.
     * @return an LatLngFloor object
     */
    @NonNull
    public LatLngFloor getLatLngFloor() {
        return latLngFloor;
    }


    /**
     * The place clicked, if any.
     * @return a PlacePreview object
     */
    @Nullable
    public PlacePreview getPlacePreview() {
        return placePreview;
    }

    /**
     * The venue in which the click happened, if any.
     * @return a VenuePreview object
     */
    @Nullable
    public VenuePreview getVenuePreview() {
        return venuePreview;
    }

    /**
     * Private, so instances come only from ClickEventBuilder inside this package.
     */
    private ClickEvent(int eventType, LatLngFloor latLngFloor, PlacePreview placePreview, VenuePreview venuePreview) {
        this.eventType = eventType;
        this.latLngFloor = latLngFloor;
        this.placePreview = placePreview;
        this.venuePreview = venuePreview;
    }

    /**
     * Every setter is optional. An unset event type stays 0, which is MAP_CLICK, and unset
     * references stay null.
     */
    static class ClickEventBuilder {

        private int eventType;
        private LatLngFloor latLngFloor;

        @Nullable private PlacePreview placePreview;
        @Nullable private VenuePreview venuePreview;

        ClickEventBuilder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        ClickEventBuilder setLatLngFloor(LatLngFloor latLngFloor) {
            this.latLngFloor = latLngFloor;
            return this;
        }

        ClickEventBuilder setPlacePreview(PlacePreview placePreview) {
            this.placePreview = placePreview;
            return this;
        }

        ClickEventBuilder setVenuePreview(VenuePreview venuePreview) {
            this.venuePreview = venuePreview;
            return this;
        }

        /**
         * Each call makes a new event from the current values, so one builder can produce several
         * events.
         */
        ClickEvent build() {
            return new ClickEvent(eventType, latLngFloor, placePreview, venuePreview);
        }

    }
}
