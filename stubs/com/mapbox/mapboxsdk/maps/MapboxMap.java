// Stand-in for the map renderer's com.mapbox.mapboxsdk.maps.MapboxMap: keeps the camera, the style
// content (sources, images) and the listeners it is given, without drawing anything.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.location.LocationComponent;

public class MapboxMap {
	private final LocationComponent locationComponent = new LocationComponent();

	MapboxMap() {
	}

	public LocationComponent getLocationComponent() {
		return locationComponent;
	}
}
