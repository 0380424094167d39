// Stand-in for the map renderer's com.mapbox.mapboxsdk.style.layers.RasterLayer.
package com.mapbox.mapboxsdk.style.layers;

public class RasterLayer extends Layer {
	public RasterLayer(String layerId, String sourceId) {
		super(layerId, sourceId);
	}
}
