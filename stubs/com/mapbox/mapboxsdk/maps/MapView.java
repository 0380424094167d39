// Stand-in for the map renderer's com.mapbox.mapboxsdk.maps.MapView (a native GL view): a plain
// FrameLayout that owns one MapboxMap and hands it out when asked.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final MapboxMap mapboxMap = new MapboxMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		post(() -> callback.onMapReady(mapboxMap));
	}
}
