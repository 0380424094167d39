// Stand-in for the map renderer's com.mapbox.mapboxsdk.location.CompassEngine.
package com.mapbox.mapboxsdk.location;

public interface CompassEngine {
	float getLastHeading();
}
