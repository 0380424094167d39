// Stand-in for the map renderer's com.mapbox.mapboxsdk.location.modes.CameraMode: how the camera
// follows the user location.
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {
	public static final int NONE = 0;
	public static final int TRACKING = 1;
	public static final int TRACKING_COMPASS = 2;

	private CameraMode() {
	}
}
