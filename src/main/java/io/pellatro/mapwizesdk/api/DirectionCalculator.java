/*
 * Computes an indoor route between two direction points and turns it into a Direction made of one
 * Route per floor. computeDirection resolves both points to coordinates through the
 * LocalDataSource and builds a routing graph for the mode. It attaches synthetic start and end
 * nodes to that graph and asks PathSolver for the node sequence. buildDirection then groups the
 * nodes by floor, adds up edge costs and haversine lengths, and links the floor segments to each
 * other. An unresolvable point, venue or place makes the result null instead of throwing.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class DirectionCalculator {

    /**
     * Returns null when a point cannot be resolved, no venue id is known, the venue has no graph,
     * a coordinate is missing, or the solver yields no nodes. buildGraph creates a new edge list
     * on every call, so the edges that attachToGraph adds and removes do not carry over between
     * calls.
     */
    static Direction computeDirection(@NonNull LocalDataSource dataSource, @NonNull DirectionPoint from, @NonNull DirectionPoint to, @NonNull DirectionMode mode) throws JSONException {

        //Check from and to point
        DirectionPointWrapper fromWrapper = resolvePoint(dataSource, from);
        DirectionPointWrapper toWrapper = resolvePoint(dataSource, to);
        if (fromWrapper == null || toWrapper == null) {
            return null;
        }

        // The venue comes from the start point and falls back to the end point, and the graph is
        // built for that venue only.
        String venueId = fromWrapper.getVenueId();
        if (venueId == null) {
            venueId = toWrapper.getVenueId();
        }
        if (venueId == null) {
            return null;
        }
        VenueGraph venueGraph = dataSource.getVenueGraph(venueId);
        if (venueGraph == null) {
            return null;
        }

        RouteGraph routeGraph = RouteGeometry.buildGraph(venueGraph, mode);

        // A place-list wrapper comes back from resolvePoint without coordinates, so a place list
        // given as the start ends here with null.
        if (fromWrapper.getLatitude() == null || fromWrapper.getLongitude() == null) {
            return null;
        }
        LatLngFloor fromLatLngFloor = new LatLngFloor(fromWrapper.getLatitude(), fromWrapper.getLongitude(), fromWrapper.getFloor());

        List<RouteNode> routeNodes;
        // Every place in the list is resolved to its entrance or marker coordinate. A single
        // unresolvable place aborts the whole direction rather than being skipped, and all
        // candidates are handed to solveToAll together.
        if (toWrapper.getPlaceListId() != null) {
            List<Place> places = dataSource.getPlacesInPlaceList(toWrapper.getPlaceListId());
            List<LatLngFloor> toLatLngFloors = new ArrayList<>();
            for (Place place: places) {
                DirectionPointWrapper placeWrapper = resolvePoint(dataSource, place);
                if (placeWrapper == null || placeWrapper.getLatitude() == null || placeWrapper.getLongitude() == null) {
                    return null;
                }
                LatLngFloor latLngFloor = new LatLngFloor(placeWrapper.getLatitude(), placeWrapper.getLongitude(), placeWrapper.getFloor());
                toLatLngFloors.add(latLngFloor);
            }
            routeNodes = solveMultiPath(routeGraph, fromLatLngFloor, toLatLngFloors);
        } else {
            //Check geolocation
            if (toWrapper.getLatitude() == null || toWrapper.getLongitude() == null) {
                return null;
            }
            LatLngFloor toLatLngFloor = new LatLngFloor(toWrapper.getLatitude(), toWrapper.getLongitude(), toWrapper.getFloor());
            routeNodes = solveSinglePath(routeGraph, fromLatLngFloor, toLatLngFloor);
        }

        if (routeNodes != null && routeNodes.size() != 0) {
            return buildDirection(fromWrapper, toWrapper, routeNodes, routeGraph);
        }

        return null;
    }

    /**
     * A route is closed each time a node's floor differs from the current route's floor. The node
     * where the floor changes starts the next route and supplies the connector type on both sides
     * of the change. For example, floors 0,0,1,1,2 give three routes with 2, 2 and 1 points, and
     * the last route has travel time 0 because it has no pair of nodes.
     */
    private static Direction buildDirection(DirectionPointWrapper fromWrapper, DirectionPointWrapper toWrapper, List<RouteNode> routeNodes, RouteGraph routeGraph) {
        Direction direction = new Direction();
        direction.from = fromWrapper;
        direction.to = toWrapper;
        direction.distance = 0.0;
        // Total travel time and each route's timeToEnd are read from the first node of the
        // sequence or of the route, not summed here.
        direction.traveltime = routeNodes.get(0).getTravelTime();
        direction.routes = new ArrayList<>();
        Route route = new Route();
        route.floor = routeNodes.get(0).getFloor();
        route.timeToEnd = routeNodes.get(0).getTravelTime();
        route.path = new ArrayList<>();
        List<RouteNode> tmpNodes = new ArrayList<>();
        for (int i = 0; i < routeNodes.size(); i++) {
            RouteNode node = routeNodes.get(i);
            // Floors are compared with equals, so every node needs a non-null floor, and a node
            // that changes floor must carry a connector.
            if (node.getFloor().equals(route.floor)) {
                route.path.add(node.getLatLng());
                tmpNodes.add(node);
            } else {
                route.traveltime = 0.0;
                // Consecutive pairs are matched to graph edges by reference. A pair with no edge
                // adds nothing, so the time covers only the edges that are found.
                for (int j = 0; j < tmpNodes.size() - 1; j++) {
                    RouteNode source = tmpNodes.get(j);
                    RouteNode destination = tmpNodes.get(j +1);
                    RouteEdge edge = findEdge(routeGraph, source, destination);
                    if (edge != null) {
                        route.traveltime += edge.cost;
                    }
                }
                tmpNodes = new ArrayList<>();
                tmpNodes.add(node);
                route.connectorTypeTo = node.getConnector().getType();
                direction.routes.add(route);
                route = new Route();
                route.timeToEnd = node.getTravelTime();
                route.floor = node.getFloor();
                route.path = new ArrayList<>();
                route.path.add(node.getLatLng());
                route.connectorTypeFrom = node.getConnector().getType();
            }
        }

        // The last floor segment is never closed inside the loop, so its time is summed and the
        // route is added here.
        route.traveltime = 0.0;
        for (int j = 0; j < tmpNodes.size() - 1; j++) {
            RouteNode source = tmpNodes.get(j);
            RouteNode destination = tmpNodes.get(j +1);
            RouteEdge edge = findEdge(routeGraph, source, destination);
            if (edge != null) {
                route.traveltime += edge.cost;
            }
        }
        direction.routes.add(route);
        LatLngBounds.Builder directionBoundBuilder = new LatLngBounds.Builder();
        // Each route's length is the haversine length of its path, and the direction distance is
        // their sum. Each route gets its own bounds, and the overall bounds include every route's
        // path.
        for (int i = direction.routes.size() - 1; i >= 0; i--) {
            Route r = direction.routes.get(i);
            r.distance = routeLength(r);
            direction.distance += r.distance;
            directionBoundBuilder.includes(r.getPath());
            r.bounds = new LatLngBounds.Builder().includes(r.getPath()).build();
        }

        direction.bounds = directionBoundBuilder.build();
        // With one route, that route is both start and end and has null floor links. With two or
        // more routes, each route's toFloor names the next floor and its fromFloor the previous
        // one, only the first keeps start and only the last keeps end.
        direction.routes.get(0).start = true;
        direction.routes.get(0).fromFloor = null;
        direction.routes.get(direction.routes.size() - 1).end = true;
        direction.routes.get(direction.routes.size() - 1).toFloor = null;


        if (direction.routes.size() > 2) {
            direction.routes.get(0).end = false;
            direction.routes.get(direction.routes.size() - 1).start = false;
            for (int i = 1; i < direction.routes.size(); i++) {
                direction.routes.get(i -1).toFloor = direction.routes.get(i).floor;
                direction.routes.get(i).fromFloor = direction.routes.get(i - 1).floor;
                if (i != direction.routes.size() - 1) {
                    direction.routes.get(i).end = false;
                }
                direction.routes.get(i).start = false;
            }
        } else if(direction.routes.size() == 2) {
            direction.routes.get(0).end = false;
            direction.routes.get(0).toFloor = direction.routes.get(direction.routes.size() - 1).floor;
            direction.routes.get(direction.routes.size() - 1).start = false;
            direction.routes.get(direction.routes.size() - 1).fromFloor = direction.routes.get(0).floor;
        }
        direction.subdirections = new ArrayList<>();
        return direction;
    }

    private static RouteEdge findEdge(RouteGraph graph, RouteNode source, RouteNode destination) {
        for (int i = 0; i < graph.edges.size(); i++) {
            RouteEdge edge = graph.edges.get(i);
            if (edge.source == source && edge.destination == destination) {
                return edge;
            }
        }
        return null;
    }

    /**
     * Sums haversine distances in meters between consecutive path points; a path with fewer than
     * two points has length 0.
     */
    private static double routeLength(Route route) {
        double length = 0;
        for (int i = 0; i < route.getPath().size() - 1; i++) {
            double firstLatitude = route.getPath().get(i).getLatitude();
            double secondLatitude = route.getPath().get(i + 1).getLatitude();
            double firstLongitude = route.getPath().get(i).getLongitude();
            double secondLongitude = route.getPath().get(i + 1).getLongitude();
            length += RouteGeometry.haversineDistance(new LatLng(firstLatitude, firstLongitude), new LatLng(secondLatitude, secondLongitude));
        }
        return length;
    }


    /**
     * Explicit coordinates take priority, then a place id looked up in the data source, then a
     * place list, which is returned unresolved for the caller to expand. An unknown place id or a
     * point with none of these gives null. The entrance coordinate is preferred over the marker
     * coordinate.
     */
    private static DirectionPointWrapper resolvePoint(@NonNull LocalDataSource dataSource, @NonNull DirectionPoint directionPoint) {
        DirectionPointWrapper directionPointWrapper = directionPoint.toDirectionWrapper();
        if (directionPointWrapper.getLatitude() != null && directionPointWrapper.getLongitude() != null) {
            return directionPointWrapper;
        }
        if (directionPointWrapper.getPlaceId() != null) {
            Place place = dataSource.getPlace(directionPointWrapper.getPlaceId());
            if (place != null) {
                DirectionPointWrapper.Builder builder = new DirectionPointWrapper.Builder();
                if (place.getEntranceCoordinate() != null) {
                    builder.latitude(place.getEntranceCoordinate().getLatitude());
                    builder.longitude(place.getEntranceCoordinate().getLongitude());
                    builder.floor(place.getFloor());
                    return builder.placeId(place.getId()).venueId(place.getVenueId()).build();
                } else {
                    builder.latitude(place.getMarkerCoordinate().getLatitude());
                    builder.longitude(place.getMarkerCoordinate().getLongitude());
                    builder.floor(place.getFloor());
                    return builder.placeId(place.getId()).venueId(place.getVenueId()).build();
                }
            }
            return null;
        }
        if (directionPointWrapper.getPlaceListId() != null) {
            return directionPointWrapper;
        }
        return null;
    }


    /**
     * The start node is attached first, then each destination. Every attachment may split edges,
     * so later destinations can project onto edges created by earlier ones.
     */
    private static List<RouteNode> solveMultiPath(RouteGraph graph, LatLngFloor fromLatLngFloor, List<LatLngFloor> toLatLngFloors) {
        RouteNode fromNode = new RouteNode("from", null, fromLatLngFloor, fromLatLngFloor.getFloor(), true);
        RouteGeometry.attachToGraph(graph, fromNode);
        List<RouteNode> toNodes = new ArrayList<>();
        for (LatLngFloor latLngFloor: toLatLngFloors) {
            RouteNode toRouteNode = new RouteNode("to", null, latLngFloor, latLngFloor.getFloor(), true);
            RouteGeometry.attachToGraph(graph, toRouteNode);
            toNodes.add(toRouteNode);
        }

        PathSolver solver = new PathSolver(graph);
        solver.setStart(fromNode);
        return solver.solveToAll(toNodes);
    }

    /**
     * The start is attached before the end, as in the multi-target case, and a single target is
     * passed to solveTo.
     */
    private static List<RouteNode> solveSinglePath(RouteGraph graph, LatLngFloor fromLatLngFloor, LatLngFloor toLatLngFloor) {
        RouteNode fromNode = new RouteNode("from", null, fromLatLngFloor, fromLatLngFloor.getFloor(), true);
        RouteNode toNode = new RouteNode("to", null, toLatLngFloor, toLatLngFloor.getFloor(), true);
        RouteGeometry.attachToGraph(graph, fromNode);
        RouteGeometry.attachToGraph(graph, toNode);
        PathSolver solver = new PathSolver(graph);
        solver.setStart(fromNode);
        return solver.solveTo(toNode);
    }

}
