// Stand-in for the map renderer's com.mapbox.mapboxsdk.maps.MapboxMap: keeps the camera, the style
// and the listeners it is given, without drawing anything. Camera moves end at once and report the
// camera idle; clicks come from the MapView's touches.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

public class MapboxMap {
	private final MapView mapView;
	private final LocationComponent locationComponent = new LocationComponent();
	private final Projection projection = new Projection(this);
	private final List<OnCameraIdleListener> cameraIdleListeners = new ArrayList<>();
	private final List<OnMapClickListener> clickListeners = new ArrayList<>();
	private final List<OnMapLongClickListener> longClickListeners = new ArrayList<>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
	private Style style;

	MapboxMap(MapView mapView) {
		this.mapView = mapView;
	}

	public LocationComponent getLocationComponent() {
		return locationComponent;
	}

	int getWidth() {
		return mapView.getWidth();
	}

	int getHeight() {
		return mapView.getHeight();
	}

	public Projection getProjection() {
		return projection;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	/**
	 * The camera that shows the bounds, inside the padding (left, top, right, bottom), at the
	 * largest zoom that fits the view.
	 */
	public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
		double width = Math.max(1, getWidth() - padding[0] - padding[2]);
		double height = Math.max(1, getHeight() - padding[1] - padding[3]);
		double lonSpan = Math.max(1e-9, bounds.getLonEast() - bounds.getLonWest());
		double latSpan = Math.max(1e-9, bounds.getLatNorth() - bounds.getLatSouth()) / Math.cos(Math.toRadians(bounds.getCenter().getLatitude()));
		double zoom = Math.min(Math.log(width * 360 / (512 * lonSpan)), Math.log(height * 360 / (512 * latSpan))) / Math.log(2);
		return new CameraPosition.Builder(cameraPosition).target(bounds.getCenter()).zoom(Math.max(0, Math.min(22, zoom))).build();
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = update.getCameraPosition(this);
		for (OnCameraIdleListener listener : new ArrayList<>(cameraIdleListeners)) listener.onCameraIdle();
	}

	public void animateCamera(CameraUpdate update, int durationMs) {
		moveCamera(update);
	}

	/**
	 * The callback runs before setStyle returns, unlike the library, which calls it only once the
	 * style has loaded.
	 */
	public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
		style = new Style(builder.getUri());
		callback.onStyleLoaded(style);
	}

	public Style getStyle() {
		return style;
	}

	public void addOnCameraIdleListener(OnCameraIdleListener listener) {
		cameraIdleListeners.add(listener);
	}

	public void addOnMapClickListener(OnMapClickListener listener) {
		clickListeners.add(listener);
	}

	public void addOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListeners.add(listener);
	}

	void onClick(LatLng point, boolean longClick) {
		if (longClick) {
			for (OnMapLongClickListener listener : new ArrayList<>(longClickListeners)) if (listener.onMapLongClick(point)) return;
		} else {
			for (OnMapClickListener listener : new ArrayList<>(clickListeners)) if (listener.onMapClick(point)) return;
		}
	}

	public interface OnCameraIdleListener {
		void onCameraIdle();
	}

	public interface OnMapClickListener {
		boolean onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		boolean onMapLongClick(LatLng point);
	}
}
