/*
 * Geometry helpers on latitude and longitude: a spherical distance, a point-in-polygon test and a
 * polygon-overlap test. The overlap test turns points into [longitude, latitude] pairs.
 * clipPolygon then cuts the subject by each clip edge in turn through clipByEdge, which takes
 * crossing points from intersectionX and intersectionY. The polygons overlap when any vertex
 * remains.
 */
package io.pellatro.mapwizesdk.utils;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class GeometryUtils {

    // Clips the polygon against the line going through (x1, y1) and (x2, y2)
    private static double[][] clipByEdge(@NonNull double[][] polygon, double x1, double y1, double x2, double y2) {
        // Each input edge emits at most two points, so twice the vertex count is enough; the
        // result is trimmed to count. An empty polygon skips the loop and returns empty.
        double[][] clipped = new double[polygon.length * 2][2];
        int count = 0;
        for (int i = 0; i < polygon.length; i++) {
            int next = (i + 1) % polygon.length;
            double currentX = polygon[i][0];
            double currentY = polygon[i][1];
            double nextX = polygon[next][0];
            double nextY = polygon[next][1];
            double dx = x2 - x1;
            double dy = y2 - y1;
            // Negative sides are kept. For the edge (0,0) to (1,0), dx=1 and dy=0, so the side is
            // just y: a point at y=-1 stays, one at y=1 is cut. The kept half lies right of the
            // directed edge, which is the interior of a convex clip polygon listed clockwise with
            // x right and y up.
            double currentSide = (currentY - y1) * dx - (currentX - x1) * dy;
            double nextSide = dx * (nextY - y1) - dy * (nextX - x1);
            if (currentSide < 0.0 && nextSide < 0.0) {
                clipped[count][0] = nextX;
                clipped[count][1] = nextY;
                count++;
            } else if (currentSide >= 0.0 && nextSide < 0.0) {
                clipped[count][0] = intersectionX(x1, y1, x2, y2, currentX, currentY, nextX, nextY);
                clipped[count][1] = intersectionY(x1, y1, x2, y2, currentX, currentY, nextX, nextY);
                count++;
                clipped[count][0] = nextX;
                clipped[count][1] = nextY;
                count++;
            } else if (currentSide < 0.0 && nextSide >= 0.0) {
                clipped[count][0] = intersectionX(x1, y1, x2, y2, currentX, currentY, nextX, nextY);
                clipped[count][1] = intersectionY(x1, y1, x2, y2, currentX, currentY, nextX, nextY);
                count++;
            }
        }
        double[][] result = new double[count][2];
        System.arraycopy(clipped, 0, result, 0, result.length);
        return result;
    }

    /**
     * Haversine: the central angle 2·atan2(√a, √(1−a)) is scaled by 6.381E06. For (0,0) to (0,1°),
     * a ≈ 7.6E-5, the angle ≈ 0.017453 rad and the result ≈ 111,370.
     */
    public static double getDistance(LatLng from, LatLng to) {
        double fromLatRad = from.getLatitude() * Math.PI / 180.0;
        double toLatRad = to.getLatitude() * Math.PI / 180.0;
        double deltaLatRad = (to.getLatitude() - from.getLatitude()) * Math.PI / 180.0;
        double deltaLngRad = (to.getLongitude() - from.getLongitude()) * Math.PI / 180.0;
        double halfDeltaLat = deltaLatRad / 2.0;
        double sinLatTerm = Math.sin(halfDeltaLat) * Math.sin(halfDeltaLat);
        double cosProduct = Math.cos(fromLatRad) * Math.cos(toLatRad);
        double halfDeltaLng = deltaLngRad / 2.0;
        double haversine = sinLatTerm + cosProduct * Math.sin(halfDeltaLng) * Math.sin(halfDeltaLng);
        return Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0 * 6.381E06;
    }

    public static boolean intersectExist(@NonNull double[][] subject, @NonNull double[][] clip) {
        return clipPolygon(subject, clip).length > 0;
    }

    /**
     * Ray casting: the state flips at each edge that straddles the point's longitude with a
     * latitude there above the point's. For the square with corners at 0 and 2 and point (1,1),
     * only the edge at latitude 2 flips it, giving true. An empty list gives false.
     */
    public static boolean pointInside(LatLng point, List<LatLng> polygon) {
        double latitude = point.getLatitude();
        double longitude = point.getLongitude();
        int previous = polygon.size() - 1;
        boolean inside = false;
        for (int i = 0; i < polygon.size(); i++) {
            double currentLatitude = polygon.get(i).getLatitude();
            double currentLongitude = polygon.get(i).getLongitude();
            double previousLatitude = polygon.get(previous).getLatitude();
            double previousLongitude = polygon.get(previous).getLongitude();
            boolean currentAbove = currentLongitude > longitude;
            boolean previousAbove = previousLongitude > longitude;
            if (currentAbove != previousAbove && latitude
                    < (previousLatitude - currentLatitude) * (longitude - currentLongitude) / (previousLongitude - currentLongitude) + currentLatitude) {
                inside = !inside;
            }
            previous = i;
        }
        return inside;
    }

    /**
     * Only the first four bounds entries are read, so bounds needs at least four; bounds is the
     * clip polygon and polygon the subject.
     */
    public static boolean intersectExist(List<? extends LatLng> bounds, List<? extends LatLng> polygon) {
        double[][] boundsPoints = new double[4][2];
        boundsPoints[0][0] = bounds.get(0).getLongitude();
        boundsPoints[0][1] = bounds.get(0).getLatitude();
        boundsPoints[1][0] = bounds.get(1).getLongitude();
        boundsPoints[1][1] = bounds.get(1).getLatitude();
        boundsPoints[2][0] = bounds.get(2).getLongitude();
        boundsPoints[2][1] = bounds.get(2).getLatitude();
        boundsPoints[3][0] = bounds.get(3).getLongitude();
        boundsPoints[3][1] = bounds.get(3).getLatitude();
        double[][] polygonPoints = new double[polygon.size()][2];
        int index = 0;
        for (LatLng latLng : polygon) {
            polygonPoints[index][0] = latLng.getLongitude();
            polygonPoints[index][1] = latLng.getLatitude();
            index++;
        }
        return intersectExist(polygonPoints, boundsPoints);
    }

    // Clips the subject polygon successively by each edge of the clip polygon
    private static double[][] clipPolygon(@NonNull double[][] subject, @NonNull double[][] clip) {
        double[][] result = subject;
        for (int i = 0; i < clip.length; i++) {
            int next = (i + 1) % clip.length;
            result = clipByEdge(result, clip[i][0], clip[i][1], clip[next][0], clip[next][1]);
        }
        return result;
    }

    /**
     * Crossing of the infinite lines through the two point pairs by the determinant formula;
     * clipByEdge calls it only when the edge ends lie on different sides, so the lines are never
     * parallel.
     */
    private static double intersectionX(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        double dx34 = x3 - x4;
        double dx12 = x1 - x2;
        return ((x1 * y2 - y1 * x2) * dx34 - (x3 * y4 - y3 * x4) * dx12) / (dx12 * (y3 - y4) - (y1 - y2) * dx34);
    }

    /**
     * Same denominator as intersectionX, giving the y coordinate.
     */
    private static double intersectionY(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
        double dy34 = y3 - y4;
        double dy12 = y1 - y2;
        return ((x1 * y2 - y1 * x2) * dy34 - (x3 * y4 - y3 * x4) * dy12) / ((x1 - x2) * dy34 - dy12 * (x3 - x4));
    }
}
