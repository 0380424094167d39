// Stand-in for the map renderer's com.mapbox.mapboxsdk.style.sources.GeoJsonSource: keeps the
// features it is given and hands them back when queried.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;

import java.util.ArrayList;
import java.util.List;

public class GeoJsonSource extends Source {
	private FeatureCollection features = FeatureCollection.fromFeatures(new ArrayList<>());

	public GeoJsonSource(String id) {
		super(id);
	}

	public GeoJsonSource(String id, FeatureCollection features) {
		super(id);
		setGeoJson(features);
	}

	public void setGeoJson(FeatureCollection features) {
		this.features = features;
	}

	public List<Feature> querySourceFeatures(Object filter) {
		return features.features() == null ? new ArrayList<>() : new ArrayList<>(features.features());
	}
}
