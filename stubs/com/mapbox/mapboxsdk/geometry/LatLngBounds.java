// Stand-in for the map renderer's com.mapbox.mapboxsdk.geometry.LatLngBounds (native library not used here).
package com.mapbox.mapboxsdk.geometry;

import android.os.Parcel;
import android.os.Parcelable;

import com.mapbox.mapboxsdk.exceptions.InvalidLatLngBoundsException;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds implements Parcelable {
	private final double latNorth;
	private final double latSouth;
	private final double lonEast;
	private final double lonWest;

	LatLngBounds(double northLatitude, double eastLongitude, double southLatitude, double westLongitude) {
		this.latNorth = northLatitude;
		this.lonEast = eastLongitude;
		this.latSouth = southLatitude;
		this.lonWest = westLongitude;
	}

	/**
	 * Nothing is checked here, unlike the library's from, which throws IllegalArgumentException on
	 * NaN or on a latitude outside -90 to 90.
	 */
	public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
		return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
	}

	public double getLatNorth() {
		return latNorth;
	}

	public double getLatSouth() {
		return latSouth;
	}

	public double getLonEast() {
		return lonEast;
	}

	public double getLonWest() {
		return lonWest;
	}

	public LatLng getCenter() {
		return new LatLng((latNorth + latSouth) / 2, (lonEast + lonWest) / 2);
	}

	public boolean contains(LatLng latLng) {
		return latLng.getLatitude() <= latNorth && latLng.getLatitude() >= latSouth
				&& latLng.getLongitude() <= lonEast && latLng.getLongitude() >= lonWest;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LatLngBounds)) return false;
		LatLngBounds b = (LatLngBounds) o;
		return latNorth == b.latNorth && latSouth == b.latSouth && lonEast == b.lonEast && lonWest == b.lonWest;
	}

	@Override
	public int hashCode() {
		return (int) (latNorth + 90 + (latSouth + 90) * 1000 + (lonEast + 180) * 1000000 + (lonWest + 180) * 1000000000);
	}

	@Override
	public String toString() {
		return "N:" + latNorth + "; E:" + lonEast + "; S:" + latSouth + "; W:" + lonWest;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(latNorth);
		out.writeDouble(lonEast);
		out.writeDouble(latSouth);
		out.writeDouble(lonWest);
	}

	public static final Creator<LatLngBounds> CREATOR = new Creator<LatLngBounds>() {
		public LatLngBounds createFromParcel(Parcel in) {
			return new LatLngBounds(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
		}

		public LatLngBounds[] newArray(int size) {
			return new LatLngBounds[size];
		}
	};

	public static final class Builder {
		private final List<LatLng> latLngList = new ArrayList<>();

		public Builder include(LatLng latLng) {
			latLngList.add(latLng);
			return this;
		}

		public Builder includes(List<LatLng> latLngs) {
			latLngList.addAll(latLngs);
			return this;
		}

		public LatLngBounds build() {
			if (latLngList.size() < 2) {
				throw new InvalidLatLngBoundsException(latLngList.size());
			}
			double n = -90, s = 90, e = -180, w = 180;
			for (LatLng p : latLngList) {
				n = Math.max(n, p.getLatitude());
				s = Math.min(s, p.getLatitude());
				e = Math.max(e, p.getLongitude());
				w = Math.min(w, p.getLongitude());
			}
			return new LatLngBounds(n, e, s, w);
		}
	}
}
