// Stand-in for the map renderer's com.mapbox.mapboxsdk.geometry.VisibleRegion.
package com.mapbox.mapboxsdk.geometry;

public class VisibleRegion {
	public final LatLng farLeft;
	public final LatLng farRight;
	public final LatLng nearLeft;
	public final LatLng nearRight;
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLng farLeft, LatLng farRight, LatLng nearLeft, LatLng nearRight, LatLngBounds latLngBounds) {
		this.farLeft = farLeft;
		this.farRight = farRight;
		this.nearLeft = nearLeft;
		this.nearRight = nearRight;
		this.latLngBounds = latLngBounds;
	}
}
