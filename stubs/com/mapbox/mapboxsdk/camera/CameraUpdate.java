// Stand-in for the map renderer's com.mapbox.mapboxsdk.camera.CameraUpdate.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
	CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
