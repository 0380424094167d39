/*
 * Opens FloorplanActivity on a venue the Pellatro SDK loads and checks what the map draws: places
 * per floor, place details, directions, centring on a place, a recreate and an unknown venue.
 * Before each test the SDK configuration's static instance is reset and the remote config loaded
 * so floor plans are enabled, and a container with venue-expo becomes the current event. A plain
 * FragmentActivity is the host whose started intents are then launched. map reaches the
 * PellatroMap through the screen's single fragment, and shown and routes read GeoJSON sources from
 * the map style, so the asserts check what is drawn.
 */
package com.zenredor.floorplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.activities.FloorplanActivity;
import com.zenredor.util.Properties;
import com.zenredor.util.retrofit.models.Container;

import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.Direction;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.Route;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;
import io.pellatro.mapwizesdk.map.PellatroConstants;
import io.pellatro.mapwizesdk.map.PellatroMap;
import io.pellatro.mapwizesdk.map.PellatroView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The floor plan screen on the stand-in's venue. */
@RunWith(RobolectricTestRunner.class)
public class FloorplanTest extends AppTest {
	/**
	 * Only starts intents through showMapActivity and showMapActivityForVenue; tests read them
	 * back with started(host).
	 */
	private FragmentActivity host;

	/** The app's remote config (floor plan keys) as the launcher loads it, and an event with a venue. */
	@Before
	public void eventWithFloorplan() throws Exception {
		reset(PellatroConfiguration.class, "instance");
		loadConfig();
		assertTrue(Properties.getInstance().isFloorPlansEnabled());
		// The container carries only floorplanVenueId, which the tests pass on to the screen.
		App.data.setContainer(new Gson().fromJson("{\"floorplanVenueId\":\"venue-expo\"}", Container.class));
		host = Robolectric.setupActivity(FragmentActivity.class);
	}

	@Test
	public void venueMapShowsFloorsPlacesDetailsAndDirections() {
		FloorplanActivity.showMapActivityForVenue(host, App.data.getContainer().getFloorplanVenueId());
		FloorplanActivity activity = launch(started(host));
		PellatroMap map = map(activity);
		// On the first floor shown, Cafe is drawn and Conference room A is not until the map
		// changes floor.
		await(() -> map.getVenue() != null && shown(map).contains("Cafe"));
		assertEquals("venue-expo", map.getVenue().getId());
		assertEquals(2, map.getFloors().size());
		assertFalse(shown(map).contains("Conference room A"));

		// Tapping at Cafe's coordinates opens the details panel titled with that place.
		tap(map, 52.51975, 13.4055);
		View details = activity.findViewById(R.id.pellatro_place_details);
		await(() -> details.getVisibility() == View.VISIBLE);
		assertEquals("Cafe", ((TextView) activity.findViewById(R.id.pellatro_place_title)).getText().toString());

		activity.findViewById(R.id.pellatro_place_directions).performClick();
		// After the directions button, tapping the registration desk sets the origin; the drawn
		// route must equal the SDK's own route from place-registration to place-cafe.
		tap(map, 52.51975, 13.4045);
		await(() -> map.getDirection() != null && !routes(map).isEmpty());
		assertEquals("Registration desk", ((TextView) activity.findViewById(R.id.pellatro_direction_from)).getText().toString());
		List<List<Double>> computed = new ArrayList<>();
		// Flattens each route's path into [lat, lng] pairs in order, the shape routes returns, so
		// the lists compare point for point.
		for (Route route : direction(map, "place-registration", "place-cafe").getRoutes())
			for (LatLng p : route.getPath()) computed.add(List.of(p.getLatitude(), p.getLongitude()));
		assertEquals(computed, routes(map));

		// Floors are switched through the map (FloorplanActivity hides the floor controller).
		map.setFloor(1.0);
		await(() -> shown(map).contains("Conference room A"));
		assertFalse(shown(map).contains("Cafe"));
	}

	/** A rotation recreates the screen over the map it had, not a second one. */
	@Test
	public void rotationKeepsOneMap() {
		FloorplanActivity.showMapActivityForVenue(host, App.data.getContainer().getFloorplanVenueId());
		// After recreate exactly one fragment remains, so the restored map fragment is reused, and
		// the venue must still load in it.
		ActivityController<FloorplanActivity> screen = Robolectric.buildActivity(FloorplanActivity.class, started(host)).setup();
		screen.recreate();
		assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
		await(() -> map(screen.get()).getVenue() != null);
	}

	@Test
	public void placeMapOpensCentredOnThePlace() {
		FloorplanActivity.showMapActivity(host, "place-room-a");
		PellatroMap map = map(launch(started(host)));
		await(() -> map.getVenue() != null && shown(map).contains("Conference room A"));
		CameraPosition camera = map.getMapboxMap().getCameraPosition();
		// The camera must sit on the place's coordinates within 1e-6 degrees, at zoom exactly 19.
		assertEquals(52.52035, camera.target.getLatitude(), 1e-6);
		assertEquals(13.4045, camera.target.getLongitude(), 1e-6);
		assertEquals(19, camera.zoom, 0);
	}

	@Test
	public void unknownVenueIsReported() {
		// A venue id the SDK cannot find ends in a toast containing "not found".
		FloorplanActivity.showMapActivityForVenue(host, "venue-gone");
		launch(started(host));
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("not found"));
	}

	/**
	 * Waits for one fragment with a view, takes its first child as the PellatroView and asks it
	 * for the map; the AtomicReference carries the callback's value out of the lambda.
	 */
	private static PellatroMap map(FloorplanActivity activity) {
		AtomicReference<PellatroMap> map = new AtomicReference<>();
		await(() -> activity.getSupportFragmentManager().getFragments().size() == 1 && activity.getSupportFragmentManager().getFragments().get(0).getView() != null);
		PellatroView view = (PellatroView) ((ViewGroup) activity.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(0);
		view.getPellatroAsync(map::set);
		await(() -> map.get() != null);
		return map.get();
	}

	/** The names of the places drawn on the map. */
	private static List<String> shown(PellatroMap map) {
		List<String> names = new ArrayList<>();
		// querySourceFeatures(null) returns every feature of the place polygon source, each named
		// by its "name" property.
		for (Feature f : ((GeoJsonSource) map.getMapboxMap().getStyle().getSourceAs(PellatroConstants.PLACE_POLYGON_SOURCE_NAME)).querySourceFeatures(null)) names.add(f.getStringProperty("name"));
		return names;
	}

	/** The points of the route lines drawn on the map. */
	private static List<List<Double>> routes(PellatroMap map) {
		List<List<Double>> points = new ArrayList<>();
		for (Feature f : ((GeoJsonSource) map.getMapboxMap().getStyle().getSourceAs("direction-route-source")).querySourceFeatures(null))
			for (com.mapbox.geojson.Point p : ((LineString) f.geometry()).coordinates()) points.add(List.of(p.latitude(), p.longitude()));
		return points;
	}

	private static void tap(PellatroMap map, double lat, double lng) {
		// The projection maps the coordinates to pixels for the current camera, so where the tap
		// lands depends on where the map is.
		PointF p = map.getMapboxMap().getProjection().toScreenLocation(new LatLng(lat, lng));
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same pixel, 50 ms apart and sharing downTime t, make a single
		// tap.
		map.getMapboxMapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		map.getMapboxMapView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	/** The route the SDK computes between two places, asked directly. */
	private static Direction direction(PellatroMap map, String fromId, String toId) {
		AtomicReference<Place> from = new AtomicReference<>(), to = new AtomicReference<>();
		AtomicReference<Direction> direction = new AtomicReference<>();
		// Both places are looked up by id first, since getDirection takes Place objects; each step
		// waits for its callback.
		map.getPellatroApi().getPlace(fromId, callback(from));
		map.getPellatroApi().getPlace(toId, callback(to));
		await(() -> from.get() != null && to.get() != null);
		map.getPellatroApi().getDirection(from.get(), to.get(), false, callback(direction));
		await(() -> direction.get() != null);
		return direction.get();
	}

	private static <T> ApiCallback<T> callback(AtomicReference<T> result) {
		// onSuccess hands the value to the waiting caller; onFailure throws an AssertionError
		// carrying the cause.
		return new ApiCallback<T>() {
			@Override
			public void onSuccess(@NonNull T value) {
				result.set(value);
			}

			@Override
			public void onFailure(@NonNull Throwable t) {
				throw new AssertionError(t);
			}
		};
	}
}
