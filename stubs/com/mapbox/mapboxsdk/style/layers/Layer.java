// Stand-in for the map renderer's com.mapbox.mapboxsdk.style.layers.Layer: a drawing rule over one
// source, with its min and max zoom.
package com.mapbox.mapboxsdk.style.layers;

public abstract class Layer {
	private final String id;
	private float minZoom = 0;
	private float maxZoom = 24;

	protected Layer(String id, String sourceId) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public float getMinZoom() {
		return minZoom;
	}

	public void setMinZoom(float minZoom) {
		this.minZoom = minZoom;
	}

	public float getMaxZoom() {
		return maxZoom;
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}
}
