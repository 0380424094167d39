package io.pellatro.mapwizesdk.map;

import io.indoorlocation.core.IndoorLocation;

/**
 * Progress of a navigation: distance (metres) and duration (seconds) left, how far the reported
 * location is from the route, and both the reported and the route-constrained locations.
 */
public class NavigationInfo {
    private double distance;
    private double duration;
    private double locationDelta;
    private IndoorLocation reportedLocation;
    private IndoorLocation constrainedLocation;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getLocationDelta() {
        return locationDelta;
    }

    public void setLocationDelta(double locationDelta) {
        this.locationDelta = locationDelta;
    }

    public IndoorLocation getReportedLocation() {
        return reportedLocation;
    }

    public void setReportedLocation(IndoorLocation reportedLocation) {
        this.reportedLocation = reportedLocation;
    }

    public IndoorLocation getConstrainedLocation() {
        return constrainedLocation;
    }

    public void setConstrainedLocation(IndoorLocation constrainedLocation) {
        this.constrainedLocation = constrainedLocation;
    }
}
