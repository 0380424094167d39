// Stand-in for the map renderer's com.mapbox.mapboxsdk.style.sources.RasterSource.
package com.mapbox.mapboxsdk.style.sources;

public class RasterSource extends Source {
	private final String uri;

	public RasterSource(String id, String uri) {
		super(id);
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}
}
