// Stand-in for the map renderer's com.mapbox.mapboxsdk.maps.Style: the style's sources, layers (in
// drawing order) and images, kept as given.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {
	private final String uri;
	private final Map<String, Source> sources = new LinkedHashMap<>();
	private final List<Layer> layers = new ArrayList<>();
	private final Map<String, Bitmap> images = new HashMap<>();

	Style(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	public void addSource(Source source) {
		// A duplicate source id throws IllegalStateException in this stub, where the library
		// throws CannotAddSourceException.
		if (sources.containsKey(source.getId())) throw new IllegalStateException("Source " + source.getId() + " already exists");
		sources.put(source.getId(), source);
	}

	public Source getSource(String id) {
		return sources.get(id);
	}

	@SuppressWarnings("unchecked")
	public <T extends Source> T getSourceAs(String id) {
		return (T) sources.get(id);
	}

	public boolean removeSource(String id) {
		return sources.remove(id) != null;
	}

	public void addLayer(Layer layer) {
		// A duplicate layer id throws IllegalStateException in this stub, where the library throws
		// CannotAddLayerException.
		if (getLayer(layer.getId()) != null) throw new IllegalStateException("Layer " + layer.getId() + " already exists");
		layers.add(layer);
	}

	public void addLayerBelow(Layer layer, String below) {
		Layer other = getLayer(below);
		layers.add(other == null ? layers.size() : layers.indexOf(other), layer);
	}

	public Layer getLayer(String id) {
		for (Layer layer : layers) {
			if (layer.getId().equals(id)) return layer;
		}
		return null;
	}

	public List<Layer> getLayers() {
		return new ArrayList<>(layers);
	}

	public boolean removeLayer(String id) {
		return layers.remove(getLayer(id));
	}

	public void addImage(String name, Bitmap image) {
		images.put(name, image);
	}

	public Bitmap getImage(String name) {
		return images.get(name);
	}

	public interface OnStyleLoaded {
		void onStyleLoaded(Style style);
	}

	public static class Builder {
		private String uri;

		public Builder fromUri(String uri) {
			this.uri = uri;
			return this;
		}

		public String getUri() {
			return uri;
		}
	}
}
