/*
 * Holds the result of a route computation: its endpoints, distance, travel time, routes, bounds,
 * waypoints, nested subdirections and travel mode. Fields are package-private, filled either
 * through the full constructor or by package code assigning them after the empty constructor.
 * Getters hand back the stored references, so a returned list is the object's own. toJSONString
 * delegates to Serializer.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.List;

import org.json.JSONException;

/**
 * This class contains all informations needed to navigate between 2 points in an array of subdirections, step by step.
 */
public class Direction {

    DirectionPointWrapper from;
    DirectionPointWrapper to;
    Double distance;
    Double traveltime;
    List<Route> routes;
    LatLngBounds bounds;
    List<DirectionPointWrapper> waypoints;
    /**
     * Each subdirection is itself a Direction, so directions can nest to any depth.
     */
    List<Direction> subdirections;
    DirectionMode mode;

    /**
     * Leaves every field null until package code assigns them.
     */
    Direction() {
    }

    @NonNull
    public LatLngBounds getBounds() {
        return bounds;
    }

    @NonNull
    public Double getDistance() {
        return distance;
    }

    /**
     * Direction start.
     */
    @NonNull
    public DirectionPointWrapper getFrom() {
        return from;
    }

    public DirectionMode getMode() {
        return mode;
    }

    /**
     * Returns a list of routes (see {@link Route}) of this direction.
     */
    @NonNull
    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * Returns a list of subdirections of this direction.
     */
    @NonNull
    public List<Direction> getSubdirections() {
        return subdirections;
    }

    /**
     * Direction end.
     */
    @NonNull
    public DirectionPointWrapper getTo() {
        return to;
    }

    @NonNull
    public Double getTraveltime() {
        return traveltime;
    }

    /**
     * Waypoints list of this direction.
     *
     */
    @Nullable
    public List<DirectionPointWrapper> getWaypoints() {
        return waypoints;
    }

    /**
     * Returns null when serialization throws a JSONException, after printing the stack trace.
     */
    public String toJSONString(){
        try {
            return Serializer.serializeDirection(this).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        // The text covers every field except mode.
        return "Direction{" +
                "from=" + from +
                ", to=" + to +
                ", distance=" + distance +
                ", traveltime=" + traveltime +
                ", routes=" + routes +
                ", bounds=" + bounds +
                ", waypoints=" + waypoints +
                ", subdirections=" + subdirections +
                '}';
    }

    Direction(DirectionPointWrapper from, DirectionPointWrapper to, Double distance, Double traveltime, List<Route> routes, LatLngBounds bounds, List<DirectionPointWrapper> waypoints, List<Direction> subdirections, DirectionMode mode) {
        this.from = from;
        this.to = to;
        this.distance = distance;
        this.traveltime = traveltime;
        this.routes = routes;
        this.bounds = bounds;
        this.waypoints = waypoints;
        this.subdirections = subdirections;
        this.mode = mode;
    }

}
