package io.pellatro.mapwizesdk.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Shortest paths by edge cost (Dijkstra) from one start node. Nodes are compared by reference. On
 * the returned path each node gets the travel time left to its end.
 */
class PathSolver {
    private RouteGraph graph;
    private RouteNode start;
    private Map<RouteNode, Double> costs = new HashMap<>();
    private Map<RouteNode, RouteNode> previous = new HashMap<>();

    PathSolver(RouteGraph graph) {
        this.graph = graph;
    }

    void setStart(RouteNode start) {
        this.start = start;
        costs.clear();
        previous.clear();
        Map<RouteNode, List<RouteEdge>> outgoing = new HashMap<>();
        for (RouteEdge edge : graph.edges) {
            List<RouteEdge> list = outgoing.get(edge.source);
            if (list == null) {
                list = new ArrayList<>();
                outgoing.put(edge.source, list);
            }
            list.add(edge);
        }
        PriorityQueue<RouteNode> queue = new PriorityQueue<>((a, b) -> Double.compare(costs.get(a), costs.get(b)));
        Set<RouteNode> done = new HashSet<>();
        costs.put(start, 0.0);
        queue.add(start);
        while (!queue.isEmpty()) {
            RouteNode node = queue.poll();
            if (!done.add(node)) continue;
            List<RouteEdge> edges = outgoing.get(node);
            if (edges == null) continue;
            for (RouteEdge edge : edges) {
                double cost = costs.get(node) + edge.cost;
                Double known = costs.get(edge.destination);
                if (known == null || cost < known) {
                    costs.put(edge.destination, cost);
                    previous.put(edge.destination, node);
                    queue.add(edge.destination);
                }
            }
        }
    }

    /**
     * The path from the start to the node, or null when the node cannot be reached.
     */
    List<RouteNode> solveTo(RouteNode end) {
        Double total = costs.get(end);
        if (total == null) {
            return null;
        }
        List<RouteNode> path = new ArrayList<>();
        for (RouteNode node = end; node != null; node = node == start ? null : previous.get(node)) {
            node.setTravelTime(total - costs.get(node));
            path.add(node);
        }
        Collections.reverse(path);
        return path;
    }

    /**
     * The path to the cheapest reachable node of the list, or null when none can be reached.
     */
    List<RouteNode> solveToAll(List<RouteNode> ends) {
        RouteNode best = null;
        for (RouteNode end : ends) {
            if (costs.get(end) != null && (best == null || costs.get(end) < costs.get(best))) {
                best = end;
            }
        }
        return best == null ? null : solveTo(best);
    }
}
