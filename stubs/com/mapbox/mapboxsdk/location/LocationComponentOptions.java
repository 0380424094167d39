// Stand-in for the map renderer's com.mapbox.mapboxsdk.location.LocationComponentOptions: the look of
// the user location marker.
package com.mapbox.mapboxsdk.location;

public class LocationComponentOptions {
	private final int foregroundTintColor;
	private final float accuracyAlpha;

	private LocationComponentOptions(Builder builder) {
		this.foregroundTintColor = builder.foregroundTintColor;
		this.accuracyAlpha = builder.accuracyAlpha;
	}

	public int foregroundTintColor() {
		return foregroundTintColor;
	}

	public float accuracyAlpha() {
		return accuracyAlpha;
	}

	/**
	 * Takes no Context, unlike the library's builder(Context), which reads its defaults from a
	 * theme.
	 */
	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private int foregroundTintColor;
		private float accuracyAlpha = 0.15f;

		public Builder foregroundTintColor(int color) {
			this.foregroundTintColor = color;
			return this;
		}

		public Builder accuracyAlpha(float alpha) {
			this.accuracyAlpha = alpha;
			return this;
		}

		public LocationComponentOptions build() {
			return new LocationComponentOptions(this);
		}
	}
}
