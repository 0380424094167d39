// Stand-in for the map renderer's com.mapbox.mapboxsdk.camera.CameraUpdateFactory.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return map -> position;
	}

	public static CameraUpdate newLatLng(LatLng latLng) {
		return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).build();
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
		return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).zoom(zoom).build();
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return map -> map.getCameraForLatLngBounds(bounds, new int[]{padding, padding, padding, padding});
	}
}
