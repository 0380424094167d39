// Stand-in for the map renderer's com.mapbox.mapboxsdk.offline.OfflineRegionDefinition.
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public interface OfflineRegionDefinition {
	LatLngBounds getBounds();

	double getMinZoom();

	double getMaxZoom();

	float getPixelRatio();

	String getStyleURL();
}
