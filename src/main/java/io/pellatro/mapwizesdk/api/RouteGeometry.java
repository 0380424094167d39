/*
 * Builds the per-mode routing graph from a venue graph and splices arbitrary points into it.
 * buildGraph keeps only the edges that have a speed for the mode and uses the mode's duration as
 * their cost. attachToGraph finds the nearest same-floor edge by planar projection. It links the
 * point either to an endpoint of that edge or to a new node that splits the edge, dividing costs
 * by the split ratio. Distances are haversine distances in meters, and attachToGraph changes the
 * graph passed to it.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

class RouteGeometry {


    /**
     * The node list is taken from the venue graph while the edge list is new. Each RouteEdge gets
     * the mode's duration as its cost, the mode's average speed, and the straight haversine length
     * between its endpoints.
     */
    static RouteGraph buildGraph(@NonNull VenueGraph venueGraph, @NonNull DirectionMode mode) {
        List<RouteNode> routeNodes = venueGraph.getNodes();
        List<RouteEdge> routeEdges = new ArrayList<>();
        List<GraphEdge> graphEdges = venueGraph.getEdges();

        for(GraphEdge edge: graphEdges) {
            //Skip edges without a speed for this mode
            if (edge.getAverageSpeedByMode().get(mode.getId()) == null) {
                continue;
            }
            RouteNode source = edge.getSource();
            RouteNode destination = edge.getDestination();
            Double duration = edge.getDurationByMode().get(mode.getId());
            Double averageSpeed = edge.getAverageSpeedByMode().get(mode.getId());
            double distance = haversineDistance(source.getLatLng(), destination.getLatLng());
            routeEdges.add(new RouteEdge(source, destination, duration == null ? 1 : duration, averageSpeed == null ? 1 : averageSpeed, distance));
        }
        return new RouteGraph(routeNodes, routeEdges);
    }


    /**
     * Project a point on an edge. The projection is clamped to the edge, so the
     * ratio along the edge stays between 0 and 1.
     *
     * @param projectPoint node to project
     * @param edge edge to project to
     * @return the projected point with its distance to the node, its ratio along the edge and the edge
     */
    static Projection projectOntoEdge(RouteNode projectPoint, RouteEdge edge) {
        LatLng p = projectPoint.getLatLng();
        LatLng v = edge.source.getLatLng();
        LatLng w = edge.destination.getLatLng();
        // Longitude differences are scaled by the cosine of the source latitude so that degrees of
        // longitude and latitude are comparable in this flat approximation.
        double longitudeScale = Math.cos(v.getLatitude() * Math.PI / 180);
        double l2 = (v.getLongitude() - w.getLongitude()) * longitudeScale *
                (v.getLongitude() - w.getLongitude()) * longitudeScale + (v.getLatitude() - w.getLatitude()) * (v.getLatitude() - w.getLatitude());
        double t;
        // A zero-length edge gets t = -1, which the clamp turns into 0, so the projection falls on
        // the source.
        if (l2 == 0.0) {
            t = -1;
        } else {
            // t is the dot product of source-to-point with source-to-destination divided by the
            // squared edge length. A point halfway along gives 0.5, and a point past the
            // destination gives more than 1.
            t = ((p.getLongitude() - v.getLongitude()) * longitudeScale * (w.getLongitude() - v.getLongitude()) * longitudeScale + (p.getLatitude() - v.getLatitude()) * (w.getLatitude() - v.getLatitude())) / l2;
        }
        if (t < 0.0) {
            t = 0;
        }
        if (t > 1.0) {
            t = 1;
        }
        double projectedLongitude = v.getLongitude() + t * (w.getLongitude() - v.getLongitude());
        double projectedLatitude = v.getLatitude() + t * (w.getLatitude() - v.getLatitude());
        LatLng projection = new LatLng(projectedLatitude, projectedLongitude);
        double distance = haversineDistance(projectPoint.getLatLng(), projection);
        return new Projection(projectedLatitude, projectedLongitude, distance, t, edge);
    }


    /**
     * Great-circle distance in meters; for example, a 0.001 degree latitude difference gives about
     * 111.2 m.
     */
    static double haversineDistance(LatLng p1, LatLng p2) {
        double R = 6371008.8; // Radius of the earth in m
        double dLat = toRadians(p1.getLatitude() - p2.getLatitude());
        double dLon = toRadians(p1.getLongitude() - p2.getLongitude());
        double lat1 = toRadians(p1.getLatitude());
        double lat2 = toRadians(p2.getLatitude());

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return R * c;
    }


    static void attachToGraph(RouteGraph graph, RouteNode node) {
        Projection closestProjection = null;
        double minDistance = 100000000;
        for(int i = 0; i < graph.edges.size(); i++) {
            // Only edges on the node's floor are candidates. On a tie the first edge wins, because
            // replacement needs a strictly smaller distance.
            if (graph.edges.get(i).matchesFloor(node.getFloor())) {
                Projection projection = projectOntoEdge(node, graph.edges.get(i));
                if (projection.distance < minDistance) {
                    minDistance = projection.distance;
                }
                if (closestProjection == null || closestProjection.distance > projection.distance) {
                    closestProjection = projection;
                }
            }
        }

        //Check if distance is greater than 200m
        if (closestProjection == null || closestProjection.distance > 200) {
            return;
        }

        //Check if point is on a vertex of the current edge
        if (closestProjection.ratio == 0.0 || closestProjection.ratio == 1.0) {
            //Link the node to the closest vertex
            RouteEdge newEdgeFromNodeToClosest = new RouteEdge(node, closestProjection.ratio == 0.0 ? closestProjection.edge.source : closestProjection.edge.destination, scaleBySpeed(closestProjection.distance, closestProjection.edge.speed), closestProjection.edge.speed, closestProjection.distance);
            RouteEdge newEdgeFromClosestToNode = new RouteEdge(closestProjection.ratio == 0.0 ?closestProjection.edge.source : closestProjection.edge.destination, node, scaleBySpeed(closestProjection.distance, closestProjection.edge.speed), closestProjection.edge.speed, closestProjection.distance);
            graph.edges.add(newEdgeFromNodeToClosest);
            graph.edges.add(newEdgeFromClosestToNode);
            graph.nodes.add(node);
            return;
        }

        //Point is not on a vertex we should split the current edge through a projected node
        RouteNode projectedNode = new RouteNode("tmpOnEdge", null, closestProjection, node.getFloor(), true);

        graph.nodes.add(projectedNode);
        graph.nodes.add(node);
        //Add edges from iself to the projected node
        RouteEdge newEdgeFromNodeToClosest = new RouteEdge(node, projectedNode, scaleBySpeed(closestProjection.distance, closestProjection.edge.speed), closestProjection.edge.speed, closestProjection.distance);
        RouteEdge newEdgeFromClosestToNode = new RouteEdge(projectedNode, node, scaleBySpeed(closestProjection.distance, closestProjection.edge.speed), closestProjection.edge.speed, closestProjection.distance);
        graph.edges.add(newEdgeFromNodeToClosest);
        graph.edges.add(newEdgeFromClosestToNode);

        RouteNode source = closestProjection.edge.source;
        RouteNode destination = closestProjection.edge.destination;
        //Add edges from source to projected and from projected to destination
        RouteEdge newEdgeFromSourceToProjected = new RouteEdge(source, projectedNode, closestProjection.edge.cost * closestProjection.ratio, closestProjection.edge.speed, haversineDistance(source.getLatLng(), projectedNode.getLatLng()));
        RouteEdge newEdgeFromProjectedToDestination = new RouteEdge(projectedNode, destination, closestProjection.edge.cost - closestProjection.ratio * closestProjection.edge.cost, closestProjection.edge.speed, haversineDistance(projectedNode.getLatLng(), destination.getLatLng()));
        graph.edges.add(newEdgeFromSourceToProjected);
        graph.edges.add(newEdgeFromProjectedToDestination);

        graph.edges.remove(closestProjection.edge);


        //Add edges linking projected to source and destination
        RouteEdge reverseEdge = findReverseEdge(graph, closestProjection.edge);
        if (reverseEdge == null) {
            return;
        }
        RouteNode sourceReverse = reverseEdge.source;
        RouteNode destinationReverse = reverseEdge.destination;
        RouteEdge newEdgeFromSourceReverseToProjected = new RouteEdge(sourceReverse, projectedNode, reverseEdge.cost - closestProjection.ratio * reverseEdge.cost, closestProjection.edge.speed, haversineDistance(sourceReverse.getLatLng(), projectedNode.getLatLng()));
        RouteEdge newEdgeFromProjectedToDestinationReverse = new RouteEdge(projectedNode, destinationReverse, reverseEdge.cost * closestProjection.ratio, closestProjection.edge.speed, haversineDistance(projectedNode.getLatLng(), destinationReverse.getLatLng()));
        graph.edges.add(newEdgeFromSourceReverseToProjected);
        graph.edges.add(newEdgeFromProjectedToDestinationReverse);

        graph.edges.remove(reverseEdge);

    }

    /**
     * Finds the first edge that runs from the given edge's destination back to its source,
     * comparing nodes by reference.
     */
    static RouteEdge findReverseEdge(RouteGraph graph, RouteEdge edge) {
        for (int i = 0; i < graph.edges.size(); i++) {
            RouteEdge currentEdge = graph.edges.get(i);
            if (currentEdge.source == edge.destination && currentEdge.destination == edge.source) {
                return currentEdge;
            }
        }
        return null;
    }

    static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    /**
     * Cost is distance times 3.6 over speed, so meters at km/h give seconds; for example, 50 m at
     * 5 gives 36.
     */
    static double scaleBySpeed(double distanceInMeters, double speedInKm) {
         return distanceInMeters * (3.6 / speedInKm);
    }

}
