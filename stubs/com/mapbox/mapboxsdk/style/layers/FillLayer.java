// Stand-in for the map renderer's com.mapbox.mapboxsdk.style.layers.FillLayer.
package com.mapbox.mapboxsdk.style.layers;

public class FillLayer extends Layer {
	public FillLayer(String layerId, String sourceId) {
		super(layerId, sourceId);
	}
}
