package io.pellatro.mapwizesdk.map;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.pellatro.mapwizesdk.api.Direction;
import io.pellatro.mapwizesdk.api.DirectionMode;
import io.pellatro.mapwizesdk.api.DirectionPoint;
import io.pellatro.mapwizesdk.api.Route;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;

/**
 * A navigation in progress: the direction being followed and what it was asked with, and per
 * route the line still ahead of the user. RouteSnapper moves the progress along.
 */
class NavigationState {
    final Direction direction;
    final DirectionPoint destination;
    final DirectionOptions options;
    final DirectionMode mode;
    final Map<Route, List<LatLng>> routeLines = new LinkedHashMap<>();
    private double traveledDistance;

    NavigationState(@NonNull Direction direction, @NonNull DirectionPoint destination, @NonNull DirectionOptions options, DirectionMode mode) {
        this.direction = direction;
        this.destination = destination;
        this.options = options;
        this.mode = mode;
        for (Route route : direction.getRoutes()) {
            routeLines.put(route, new ArrayList<>(route.getPath()));
        }
    }

    /**
     * Metres already covered along the direction.
     */
    double getTraveledDistance() {
        return traveledDistance;
    }

    void setTraveledDistance(double traveledDistance) {
        this.traveledDistance = traveledDistance;
    }
}
