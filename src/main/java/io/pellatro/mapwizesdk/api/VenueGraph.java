package io.pellatro.mapwizesdk.api;

import java.util.List;

/**
 * The stored walking graph of a venue: its nodes and directed edges with per-mode speeds.
 */
class VenueGraph {
    private List<RouteNode> nodes;
    private List<GraphEdge> edges;

    VenueGraph(List<RouteNode> nodes, List<GraphEdge> edges) {
        this.nodes = nodes;
        this.edges = edges;
    }

    List<RouteNode> getNodes() {
        return nodes;
    }

    List<GraphEdge> getEdges() {
        return edges;
    }
}
