// Stand-in for the map renderer's com.mapbox.mapboxsdk.style.sources.TileSet.
package com.mapbox.mapboxsdk.style.sources;

public class TileSet {
	private final String tilejson;
	private final String[] tiles;

	public TileSet(String tilejson, String... tiles) {
		this.tilejson = tilejson;
		this.tiles = tiles;
	}
}
