// Stand-in for the map renderer's com.mapbox.mapboxsdk.camera.CameraUpdateFactory.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return map -> position;
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return map -> map.getCameraForLatLngBounds(bounds, new int[]{padding, padding, padding, padding});
	}
}
