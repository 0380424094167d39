/*
 * Holds the parts of a directions request as mutable fields, each set through its own
 * package-private setter: a start point, a list of destinations, optional waypoints, a travel mode
 * and waypoint flags. Nothing is checked or derived, and each getter returns exactly what the
 * matching setter stored, including the same list instance. toString prints the start,
 * destinations, waypoints, mode and the primitive waypointOptimize flag.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import java.util.List;

class DirectionRequest {

    private DirectionPointWrapper from;
    private List<DirectionPointWrapper> to;
    private List<DirectionPointWrapper> waypoints;
    private DirectionMode directionMode;
    /**
     * Primitive flag that reads false until set. It is independent of the boxed optimizeWaypoints
     * field below, and each has its own getter and setter.
     */
    private boolean waypointOptimize;
    private boolean waypointsEnabled;
    /**
     * Boxed, so it stays null until setOptimizeWaypoints is called, which lets a caller tell
     * "unset" apart from false.
     */
    private Boolean optimizeWaypoints;

    void setFrom(DirectionPointWrapper from){
        this.from = from;
    }

    DirectionPointWrapper getFrom() {
        return from;
    }

    List<DirectionPointWrapper> getTo() {
        return to;
    }

    List<DirectionPointWrapper> getWaypoints() {
        return waypoints;
    }

    public Boolean getOptimizeWaypoints() {
        return optimizeWaypoints;
    }

    boolean isWaypointsEnabled() {
        return waypointsEnabled;
    }

    boolean isWaypointOptimize() {
        return waypointOptimize;
    }

    @Override
    public @NonNull String toString() {
        return "DirectionRequestObject{" +
                "from=" + from +
                ", to=" + to +
                ", waypoints=" + waypoints +
                ", directionMode=" + directionMode +
                ", isWaypointOptimize=" + waypointOptimize +
                '}';
    }

    void setTo(List<DirectionPointWrapper> to) {
        this.to = to;
    }

    void setWaypoints(List<DirectionPointWrapper> waypoints) {
        this.waypoints = waypoints;
    }

    DirectionMode getDirectionMode() {
        return directionMode;
    }

    void setWaypointOptimize(boolean waypointOptimize) {
        this.waypointOptimize = waypointOptimize;
    }

    void setDirectionMode(DirectionMode directionMode) {
        this.directionMode = directionMode;
    }

    public void setOptimizeWaypoints(Boolean optimizeWaypoints) {
        this.optimizeWaypoints = optimizeWaypoints;
    }

    void setWaypointsEnabled(boolean waypointsEnabled) {
        this.waypointsEnabled = waypointsEnabled;
    }
}
