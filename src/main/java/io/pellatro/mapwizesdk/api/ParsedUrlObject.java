/*
 * Holds the values read from a parsed URL: venue, access key, indoor location, floor, map bounds,
 * place, direction endpoints and direction, accessibility, universe, language and zoom. Only code
 * in this package can build one, through the constructor that sets every field except
 * directionMode. Afterwards only the access key and direction mode can be changed, through their
 * setters. Most getters are marked as possibly returning null.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import io.indoorlocation.core.IndoorLocation;

public class ParsedUrlObject {
    private Venue venue;
    private String accessKey;
    private IndoorLocation indoorLocation;
    /**
     * Floor and zoom are boxed Doubles, so an absent value stays null instead of becoming 0.
     */
    private Double floor;
    private String type;
    private LatLngBounds bounds;
    private Place place;
    private DirectionPoint from;
    private DirectionPoint to;
    private Direction direction;
    private Boolean accessible;
    private Universe universe;
    /**
     * Not set by the constructor; stays null until setDirectionMode is called.
     */
    private DirectionMode directionMode;
    private String language;
    private Double zoom;

    /**
     * Package-private, so objects are built only inside this package; arguments are stored as
     * given, with no checks.
     */
    ParsedUrlObject(Venue venue,
                    String accessKey,
                    IndoorLocation indoorLocation,
                    Double floor,
                    String type,
                    LatLngBounds bounds,
                    Place place,
                    DirectionPoint from,
                    DirectionPoint to,
                    Direction direction,
                    Boolean accessible,
                    Universe universe,
                    String language,
                    Double zoom) {
        this.venue = venue;
        this.accessKey = accessKey;
        this.indoorLocation = indoorLocation;
        this.floor = floor;
        this.type = type;
        this.bounds = bounds;
        this.place = place;
        this.from = from;
        this.to = to;
        this.direction = direction;
        this.accessible = accessible;
        this.universe = universe;
        this.language = language;
        this.zoom = zoom;
    }

    @Nullable
    public String getAccessKey() {
        return accessKey;
    }

    @Nullable
    public Boolean getAccessible() {
        return accessible;
    }

    @NonNull
    public LatLngBounds getBounds() {
        return bounds;
    }

    @Nullable
    public Direction getDirection() {
        return direction;
    }

    public DirectionMode getDirectionMode() {
        return directionMode;
    }

    @Nullable
    public Double getFloor() {
        return floor;
    }

    @Nullable
    public DirectionPoint getFrom() {
        return from;
    }

    @Nullable
    public IndoorLocation getIndoorLocation() {
        return indoorLocation;
    }

    @Nullable
    public String getLanguage() {
        return language;
    }

    @Nullable
    public Place getPlace() {
        return place;
    }

    @SuppressWarnings({"unused"})
    @Nullable
    public DirectionPoint getTo() {
        return to;
    }

    @NonNull
    public String getType() {
        return type;
    }

    @Nullable
    public Universe getUniverse() {
        return universe;
    }

    @NonNull
    public Venue getVenue() {
        return venue;
    }

    @Nullable
    public Double getZoom() {
        return zoom;
    }

    /**
     * Replaces the key passed to the constructor.
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setDirectionMode(DirectionMode directionMode) {
        this.directionMode = directionMode;
    }

    @NonNull
    @Override
    public String toString() {
        // directionMode, language and zoom are left out of this text, and the access key appears
        // as is.
        return "ParsedUrlObject{" +
                "venue=" + venue +
                ", accessKey='" + accessKey + '\'' +
                ", indoorLocation=" + indoorLocation +
                ", floor=" + floor +
                ", type='" + type + '\'' +
                ", bounds=" + bounds +
                ", place=" + place +
                ", from=" + from +
                ", to=" + to +
                ", direction=" + direction +
                ", accessible=" + accessible +
                ", universe=" + universe +
                '}';
    }
}
