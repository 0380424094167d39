/*
 * Matches a location to the closest point on the route lines of a NavigationState and writes the
 * progress back into that state. snap checks each segment of each route on a fitting floor through
 * closestOnSegment and keeps the single closest point. It then walks the routes in list order to
 * rebuild routeLines and sum the traveled distance, so it changes the NavigationState it is given.
 */
package io.pellatro.mapwizesdk.map;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

import io.indoorlocation.core.IndoorLocation;
import io.pellatro.mapwizesdk.api.Route;
import io.pellatro.mapwizesdk.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a reported location onto the navigation's route on the same floor (the nearest point of
 * its line) and records the progress: routes behind are done, the matched one is cut at that point.
 * A location on no route's floor is returned unchanged.
 */
class RouteSnapper {

    @NonNull
    static IndoorLocation snap(@NonNull NavigationState navigation, @NonNull IndoorLocation location) {
        List<Route> routes = navigation.direction.getRoutes();
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        Route bestRoute = null;
        LatLng bestPoint = null;
        int bestSegment = 0;
        double bestDistance = Double.MAX_VALUE;
        for (Route route : routes) {
            // A null floor on either side counts as a match, so a route or location without a
            // floor is compared with everything.
            if (route.getFloor() != null && location.getFloor() != null && !route.getFloor().equals(location.getFloor())) continue;
            List<LatLng> path = route.getPath();
            // A path of fewer than two points has no segment and can never be chosen.
            for (int i = 0; i < path.size() - 1; i++) {
                LatLng point = closestOnSegment(position, path.get(i), path.get(i + 1));
                double distance = GeometryUtils.getDistance(position, point);
                // The comparison is strict, so on a tie the earlier route and segment keep the
                // match.
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestRoute = route;
                    bestPoint = point;
                    bestSegment = i;
                }
            }
        }
        if (bestRoute == null) {
            return new IndoorLocation(location, location.getFloor());
        }
        double traveled = 0;
        // Routes before the matched one in list order count as finished: their distance is added
        // and their drawn line emptied. Routes after it keep their lines.
        for (Route route : routes) {
            if (route == bestRoute) break;
            traveled += route.getDistance();
            navigation.routeLines.put(route, new ArrayList<>());
        }
        List<LatLng> path = bestRoute.getPath();
        for (int i = 0; i < bestSegment; i++) {
            traveled += GeometryUtils.getDistance(path.get(i), path.get(i + 1));
        }
        // Example: a finished route of 30 m, segment 0 of 10 m and a match 4 m into segment 1 give
        // 30 + 10 + 4 = 44 m.
        traveled += GeometryUtils.getDistance(path.get(bestSegment), bestPoint);
        List<LatLng> ahead = new ArrayList<>();
        ahead.add(bestPoint);
        ahead.addAll(path.subList(bestSegment + 1, path.size()));
        navigation.routeLines.put(bestRoute, ahead);
        navigation.setTraveledDistance(traveled);
        IndoorLocation snapped = new IndoorLocation(location, location.getFloor());
        snapped.setLatitude(bestPoint.getLatitude());
        snapped.setLongitude(bestPoint.getLongitude());
        return snapped;
    }

    /**
     * Projects p onto segment ab in a flat frame where longitude is scaled by the cosine of a's
     * latitude. t is clamped to 0..1, so a point past either end maps to that end, and a
     * zero-length segment returns a.
     */
    private static LatLng closestOnSegment(LatLng p, LatLng a, LatLng b) {
        double scale = Math.cos(Math.toRadians(a.getLatitude()));
        double ax = a.getLongitude() * scale, ay = a.getLatitude();
        double dx = b.getLongitude() * scale - ax, dy = b.getLatitude() - ay;
        double length = dx * dx + dy * dy;
        double t = length == 0 ? 0 : ((p.getLongitude() * scale - ax) * dx + (p.getLatitude() - ay) * dy) / length;
        t = Math.max(0, Math.min(1, t));
        // The scaling only shapes t; the point itself is interpolated in plain degrees.
        return new LatLng(a.getLatitude() + t * (b.getLatitude() - a.getLatitude()), a.getLongitude() + t * (b.getLongitude() - a.getLongitude()));
    }
}
