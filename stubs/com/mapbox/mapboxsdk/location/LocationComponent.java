// Stand-in for the map renderer's com.mapbox.mapboxsdk.location.LocationComponent: keeps the compass
// heading; the user location marker, its options, its location and the camera mode are taken and dropped.
package com.mapbox.mapboxsdk.location;

import android.location.Location;

public class LocationComponent {
	private float heading;
	private final CompassEngine compassEngine = () -> heading;

	public CompassEngine getCompassEngine() {
		return compassEngine;
	}

	public void setHeading(float heading) {
		this.heading = heading;
	}

	public void setCameraMode(int cameraMode) {
	}

	public void setLocationComponentEnabled(boolean enabled) {
	}

	public void applyStyle(LocationComponentOptions options) {
	}

	public void forceLocationUpdate(Location location) {
	}
}
