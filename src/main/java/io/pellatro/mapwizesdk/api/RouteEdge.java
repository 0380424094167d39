package io.pellatro.mapwizesdk.api;

import java.util.Objects;

/**
 * A directed edge of the routing graph. The cost is a time in seconds, the speed in km/h and the
 * distance in metres.
 */
class RouteEdge {
    RouteNode source;
    RouteNode destination;
    double cost;
    double speed;
    double distance;

    RouteEdge(RouteNode source, RouteNode destination, double cost, double speed, double distance) {
        this.source = source;
        this.destination = destination;
        this.cost = cost;
        this.speed = speed;
        this.distance = distance;
    }

    /**
     * Only edges lying on the floor at both ends match, so floor-changing connector edges never do.
     */
    boolean matchesFloor(Double floor) {
        return Objects.equals(source.getFloor(), floor) && Objects.equals(destination.getFloor(), floor);
    }
}
