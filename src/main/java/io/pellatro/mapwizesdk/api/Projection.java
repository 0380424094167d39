package io.pellatro.mapwizesdk.api;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A point projected onto an edge, with its distance in metres from the original point and its
 * ratio (0 to 1) along the edge.
 */
class Projection extends LatLng {
    double distance;
    double ratio;
    RouteEdge edge;

    Projection(double latitude, double longitude, double distance, double ratio, RouteEdge edge) {
        super(latitude, longitude);
        this.distance = distance;
        this.ratio = ratio;
        this.edge = edge;
    }
}
