package io.pellatro.mapwizesdk.api;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A node of the routing graph. Connector nodes (stairs, elevators) carry their connector. The
 * travel time is the time left to the destination, set by PathSolver on the nodes of a solved path.
 */
class RouteNode {
    private String id;
    private ConnectorPlace connector;
    private LatLng latLng;
    private Double floor;
    private Double travelTime;

    RouteNode(String id, ConnectorPlace connector, LatLng latLng, Double floor, boolean temporary) {
        this.id = id;
        this.connector = connector;
        this.latLng = latLng;
        this.floor = floor;
    }

    String getId() {
        return id;
    }

    ConnectorPlace getConnector() {
        return connector;
    }

    LatLng getLatLng() {
        return latLng;
    }

    Double getFloor() {
        return floor;
    }

    Double getTravelTime() {
        return travelTime;
    }

    void setTravelTime(Double travelTime) {
        this.travelTime = travelTime;
    }

    @Override
    public String toString() {
        return "RouteNode{id='" + id + "', floor=" + floor + ", latLng=" + latLng + "}";
    }
}
