// Stand-in for the map renderer's com.mapbox.mapboxsdk.maps.Projection: screen pixels to and from
// coordinates in web mercator, for the map's camera (north up) and view size.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {
	private final MapboxMap map;

	Projection(MapboxMap map) {
		this.map = map;
	}

	private double worldSize() {
		return 512 * Math.pow(2, map.getCameraPosition().zoom);
	}

	private double[] toWorld(LatLng latLng) {
		double sin = Math.sin(Math.toRadians(latLng.getLatitude()));
		return new double[]{(latLng.getLongitude() + 180) / 360 * worldSize(),
				(0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize()};
	}

	public PointF toScreenLocation(LatLng latLng) {
		CameraPosition camera = map.getCameraPosition();
		double[] p = toWorld(latLng), c = toWorld(camera.target);
		return new PointF((float) (p[0] - c[0] + map.getWidth() / 2.0), (float) (p[1] - c[1] + map.getHeight() / 2.0));
	}

	public LatLng fromScreenLocation(PointF point) {
		double[] c = toWorld(map.getCameraPosition().target);
		double x = c[0] + point.x - map.getWidth() / 2.0, y = c[1] + point.y - map.getHeight() / 2.0;
		double lng = x / worldSize() * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize()))));
		return new LatLng(Math.max(-90, Math.min(90, lat)), lng);
	}

	/**
	 * The four corners always bound a flat, unrotated rectangle here; the real renderer's
	 * projection follows camera bearing and tilt, so its visible region can be rotated or a
	 * trapezoid.
	 */
	public VisibleRegion getVisibleRegion() {
		float w = Math.max(1, map.getWidth()), h = Math.max(1, map.getHeight());
		LatLng farLeft = fromScreenLocation(new PointF(0, 0)), farRight = fromScreenLocation(new PointF(w, 0));
		LatLng nearLeft = fromScreenLocation(new PointF(0, h)), nearRight = fromScreenLocation(new PointF(w, h));
		return new VisibleRegion(farLeft, farRight, nearLeft, nearRight,
				new LatLngBounds.Builder().include(farLeft).include(farRight).include(nearLeft).include(nearRight).build());
	}
}
