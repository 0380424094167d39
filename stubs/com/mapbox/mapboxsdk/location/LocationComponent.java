// Stand-in for the map renderer's com.mapbox.mapboxsdk.location.LocationComponent: the user location
// marker, its options, its last location, how the camera follows it, and the compass heading.
package com.mapbox.mapboxsdk.location;

import android.location.Location;

public class LocationComponent {
	private boolean enabled;
	private LocationComponentOptions options;
	private Location lastKnownLocation;
	private float heading;
	private int cameraMode;
	private final CompassEngine compassEngine = () -> heading;

	public CompassEngine getCompassEngine() {
		return compassEngine;
	}

	public void setHeading(float heading) {
		this.heading = heading;
	}

	public void setCameraMode(int cameraMode) {
		this.cameraMode = cameraMode;
	}

	public int getCameraMode() {
		return cameraMode;
	}

	public boolean isLocationComponentEnabled() {
		return enabled;
	}

	public void setLocationComponentEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void applyStyle(LocationComponentOptions options) {
		this.options = options;
	}

	public LocationComponentOptions getLocationComponentOptions() {
		return options;
	}

	public void forceLocationUpdate(Location location) {
		this.lastKnownLocation = location;
	}

	public Location getLastKnownLocation() {
		return lastKnownLocation;
	}
}
