/*
 * Holds a directed venue-graph edge between two RouteNodes with per-mode travel data, which
 * RouteGeometry.buildGraph reads to make a RouteEdge for one direction mode.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import java.util.Map;

class GraphEdge {
    private RouteNode source;
    private RouteNode destination;
    private double penalty;
    /**
     * Both maps are keyed by direction mode id. A mode absent from the speed map excludes the edge
     * from that mode's graph, and a missing duration falls back to a cost of 1.
     */
    private Map<String, Double> durationByMode;
    private Map<String, Double> averageSpeedByMode;

    public GraphEdge(@NonNull RouteNode source, @NonNull RouteNode destination, @NonNull double penalty, @NonNull Map<String, Double> durationByMode, @NonNull Map<String, Double> averageSpeedByMode) {
        this.source = source;
        this.destination = destination;
        this.penalty = penalty;
        this.durationByMode = durationByMode;
        this.averageSpeedByMode = averageSpeedByMode;
    }

    @NonNull
    Map<String, Double> getAverageSpeedByMode() {
        return averageSpeedByMode;
    }

    @NonNull
    RouteNode getDestination() {
        return destination;
    }

    @NonNull
    Map<String, Double> getDurationByMode() {
        return durationByMode;
    }

    @NonNull
    RouteNode getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "OLEdge{" +
                "source=" + source +
                ", destination=" + destination +
                ", penalty=" + penalty +
                ", durationByMode=" + durationByMode +
                ", averageSpeedByMode=" + averageSpeedByMode +
                '}';
    }
}
