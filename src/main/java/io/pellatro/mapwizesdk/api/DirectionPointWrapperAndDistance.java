/*
 * Read-only result pairing one destination point with its distance and travel time. The
 * constructor is package-private, so only code in this package creates these; callers outside only
 * read them.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

/**
 * One destination of a distance request with its distance and travel time from the start.
 */
public class DirectionPointWrapperAndDistance {
    private DirectionPointWrapper point;
    private Double distance;
    private Double traveltime;

    /**
     * Stores all three values as given, without checks or copies. The getters return exactly what
     * was passed here.
     */
    DirectionPointWrapperAndDistance(DirectionPointWrapper point, Double distance, Double traveltime) {
        this.point = point;
        this.distance = distance;
        this.traveltime = traveltime;
    }

    @NonNull
    public DirectionPointWrapper getPoint() {
        return point;
    }

    @NonNull
    public Double getDistance() {
        return distance;
    }

    @NonNull
    public Double getTraveltime() {
        return traveltime;
    }

    @Override
    public String toString() {
        // Builds a debug string from the point's own toString and the two boxed values. A null
        // distance prints as "null".
        return "DirectionPointWrapperAndDistance{point=" + point + ", distance=" + distance + ", traveltime=" + traveltime + "}";
    }
}
