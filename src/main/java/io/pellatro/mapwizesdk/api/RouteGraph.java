package io.pellatro.mapwizesdk.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The graph a route is solved on. Attaching points adds nodes and splits edges in place.
 */
class RouteGraph {
    List<RouteNode> nodes;
    List<RouteEdge> edges;

    RouteGraph(List<RouteNode> nodes, List<RouteEdge> edges) {
        this.nodes = new ArrayList<>(nodes);
        this.edges = edges;
    }
}
