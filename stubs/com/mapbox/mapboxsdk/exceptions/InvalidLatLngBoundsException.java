// Stand-in for the map renderer's com.mapbox.mapboxsdk.exceptions.InvalidLatLngBoundsException.
package com.mapbox.mapboxsdk.exceptions;

public class InvalidLatLngBoundsException extends RuntimeException {
	public InvalidLatLngBoundsException(int latLngsListSize) {
		super("Cannot create a LatLngBounds from " + latLngsListSize + " items");
	}
}
