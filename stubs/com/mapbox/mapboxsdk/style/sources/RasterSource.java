// Stand-in for the map renderer's com.mapbox.mapboxsdk.style.sources.RasterSource.
package com.mapbox.mapboxsdk.style.sources;

public class RasterSource extends Source {
	private final TileSet tileSet;

	public RasterSource(String id, TileSet tileSet) {
		super(id);
		this.tileSet = tileSet;
	}
}
