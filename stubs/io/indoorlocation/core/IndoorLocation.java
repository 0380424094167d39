// Stand-in for io.indoorlocation.core.IndoorLocation (indoor location library, not on Maven Central):
// an Android Location with a floor.
package io.indoorlocation.core;

import android.location.Location;

public class IndoorLocation extends Location {
	private Double floor;

	public IndoorLocation(Location location, Double floor) {
		super(location);
		this.floor = floor;
	}

	public IndoorLocation(String provider, double latitude, double longitude, Double floor, long timeStamp) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		setTime(timeStamp);
		this.floor = floor;
	}

	public Double getFloor() {
		return floor;
	}

	public void setFloor(Double floor) {
		this.floor = floor;
	}
}
