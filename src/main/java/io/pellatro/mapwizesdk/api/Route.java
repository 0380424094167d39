package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.List;

import org.json.JSONException;

/**
 * Route object.
 * 
 */
public class Route {

    /**
     * Fields are package-private so code in this package can fill them directly, as with the
     * no-argument constructor.
     */
    Double floor;
    Double fromFloor;
    Double toFloor;

    Boolean start;
    Boolean end;
    Double traveltime;
    Double timeToEnd;
    LatLngBounds bounds;
    Double distance;
    String connectorTypeTo;
    String connectorTypeFrom;
    List<LatLng> path;

    Route() {

    }

    /**
     * isStart and isEnd are stored as start and end. toString prints them back under the names
     * isStart and isEnd.
     */
    Route(Double floor, Double fromFloor, Double toFloor, Boolean isStart, Boolean isEnd, Double traveltime, Double timeToEnd,
          LatLngBounds bounds, Double distance, String connectorTypeTo, String connectorTypeFrom, List<LatLng> path) {
        this.floor = floor;
        this.fromFloor = fromFloor;
        this.toFloor = toFloor;
        this.start = isStart;
        this.end = isEnd;
        this.traveltime = traveltime;
        this.timeToEnd = timeToEnd;
        this.bounds = bounds;
        this.distance = distance;
        this.connectorTypeTo = connectorTypeTo;
        this.connectorTypeFrom = connectorTypeFrom;
        this.path = path;
    }

    /**
     * Get the route's bounds.
     *
     * @return The route's bounds, in LatLngBounds format
     */
    public @NonNull
    LatLngBounds getBounds() {
        return bounds;
    }

    /**
     * Get the route distance.
     *
     * @return The route distance
     */
    public @NonNull
    Double getDistance() {
        return distance;
    }

    /**
     * Get the connector type used to access the route, if any.
     *
     * @return The connector type, or null.
     */
    public @Nullable
    String getConnectorTypeTo() {
        return connectorTypeTo;
    }

    /**
     * If this route is leaving a connector, return the type of connector.
     *
     * @return The connector type, or null.
     */
    public @Nullable
    String getConnectorTypeFrom() {
        return connectorTypeFrom;
    }

    /**
     * Get the floor number of the route.
     *
     * @return The floor number, or null.
     */
    public @Nullable
    Double getFloor() {
        return floor;
    }

    /**
     * Get the start floor number if the route goes from one floor to another.
     *
     * @return The first floor number, or null.
     */
    public @Nullable
    Double getFromFloor() {
        return fromFloor;
    }

    /**
     * Get the destination floor number if the route goes from one floor to another.
     *
     * @return The destination floor number, or null.
     */
    public @Nullable Double getToFloor() {
        return toFloor;
    }

    /**
     * Whether the route is the start of the itinerary.
     *
     * @return Whether the route is the start of the itinerary.
     */
    public @NonNull
    Boolean getStart() {
        return start;
    }

    /**
     * Whether the route is the end of the itinerary.
     *
     * @return Whether the route is the end of the itinerary.
     */
    public @NonNull
    Boolean getEnd() {
        return end;
    }

    /**
     * The time to cover the route.
     *
     * @return The time to complete the route.
     */
    public @NonNull
    Double getTraveltime() {
        return traveltime;
    }

    /**
     * The time left before the end of the route.
     *
     * @return The time left before the end of the route.
     */
    public @NonNull
    Double getTimeToEnd() {
        return timeToEnd;
    }

    /**
     * A list of coordinates used to draw the route on the map.
     *
     * @return a list of coordinates used to draw the route on the map.
     */
    public @NonNull List<LatLng> getPath() {
        return path;
    }

    public String toJSONString() {
        try {
            // Returns null, instead of throwing, when serialization fails. The stack trace is only
            // printed.
            return Serializer.serializeRoute(this).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public @NonNull
    String toString() {
        // Prints the whole path, so the output grows with the number of points in the route.
        return "Route{" +
                "floor=" + floor +
                ", fromFloor=" + fromFloor +
                ", toFloor=" + toFloor +
                ", isStart=" + start +
                ", isEnd=" + end +
                ", traveltime=" + traveltime +
                ", timeToEnd=" + timeToEnd +
                ", bounds=" + bounds +
                ", distance=" + distance +
                ", connectorTypeTo='" + connectorTypeTo + '\'' +
                ", connectorTypeFrom='" + connectorTypeFrom + '\'' +
                ", path=" + path +
                '}';
    }
}
