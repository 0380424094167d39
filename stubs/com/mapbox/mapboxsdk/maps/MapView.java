// Stand-in for the map renderer's com.mapbox.mapboxsdk.maps.MapView (a native GL view): a plain
// FrameLayout that owns one MapboxMap, hands it out once the view has its size (as the native view
// does once its surface exists) and turns taps into map clicks.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final MapboxMap mapboxMap = new MapboxMap(this);
	private boolean pressed;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		if (isLaidOut()) {
			new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mapboxMap));
			return;
		}
		addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
				removeOnLayoutChangeListener(this);
				new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mapboxMap));
			}
		});
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			pressed = true;
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && pressed) {
			boolean longClick = event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout();
			mapboxMap.onClick(mapboxMap.getProjection().fromScreenLocation(new PointF(event.getX(), event.getY())), longClick);
			pressed = false;
		}
		return true;
	}
}
