// Stand-in for the map renderer's com.mapbox.mapboxsdk.geometry.LatLng (native library not used here).
package com.mapbox.mapboxsdk.geometry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Keeps no altitude, unlike the library's LatLng, so equals, toString and the parcel cover
 * latitude and longitude alone.
 */
public class LatLng implements Parcelable {
	private double latitude;
	private double longitude;

	public LatLng() {
	}

	public LatLng(double latitude, double longitude) {
		setLatitude(latitude);
		setLongitude(longitude);
	}

	public LatLng(LatLng latLng) {
		this(latLng.latitude, latLng.longitude);
	}

	protected LatLng(Parcel in) {
		setLatitude(in.readDouble());
		setLongitude(in.readDouble());
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLatitude(double latitude) {
		if (Double.isNaN(latitude)) throw new IllegalArgumentException("latitude must not be NaN");
		if (Math.abs(latitude) > 90.0) throw new IllegalArgumentException("latitude must be between -90 and 90");
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		if (Double.isNaN(longitude)) throw new IllegalArgumentException("longitude must not be NaN");
		if (Double.isInfinite(longitude)) throw new IllegalArgumentException("longitude must not be infinite");
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof LatLng)) return false;
		LatLng other = (LatLng) o;
		return Double.compare(other.latitude, latitude) == 0 && Double.compare(other.longitude, longitude) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
	}

	@Override
	public String toString() {
		return "LatLng [latitude=" + latitude + ", longitude=" + longitude + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(latitude);
		out.writeDouble(longitude);
	}

	public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
		public LatLng createFromParcel(Parcel in) {
			return new LatLng(in);
		}

		public LatLng[] newArray(int size) {
			return new LatLng[size];
		}
	};
}
