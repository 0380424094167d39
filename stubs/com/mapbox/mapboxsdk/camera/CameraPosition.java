// Stand-in for the map renderer's com.mapbox.mapboxsdk.camera.CameraPosition.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {
	public final LatLng target;
	public final double zoom;
	public final double bearing;
	public final double tilt;

	public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	@Override
	public String toString() {
		return "Target: " + target + ", Zoom:" + zoom + ", Bearing:" + bearing + ", Tilt:" + tilt;
	}

	public static final class Builder {
		private LatLng target;
		private double zoom;
		private double bearing;
		private double tilt;

		public Builder() {
		}

		public Builder(CameraPosition previous) {
			if (previous != null) {
				target = previous.target;
				zoom = previous.zoom;
				bearing = previous.bearing;
				tilt = previous.tilt;
			}
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(double zoom) {
			this.zoom = zoom;
			return this;
		}

		/**
		 * The bearing is stored as given in this stub, unlike the Mapbox SDK, whose builder wraps
		 * it into 0 to 360 degrees (370 becomes 10).
		 */
		public Builder bearing(double bearing) {
			this.bearing = bearing;
			return this;
		}

		public Builder tilt(double tilt) {
			this.tilt = tilt;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(target, zoom, tilt, bearing);
		}
	}
}
