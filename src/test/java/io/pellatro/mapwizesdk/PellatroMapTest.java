/*
 * Opens a PellatroView centred on VENUE, lays it out at 1080 by 1920 and waits for the map to show
 * places. It then checks that the place polygon source holds only the current floor's places,
 * first on floor 0 and then after switching to floor 1.
 */
package io.pellatro.mapwizesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import io.pellatro.mapwizesdk.map.MapOptions;
import io.pellatro.mapwizesdk.map.PellatroConstants;
import io.pellatro.mapwizesdk.map.PellatroMap;
import io.pellatro.mapwizesdk.map.PellatroView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class PellatroMapTest extends SdkTest {

	/**
	 * Collects the name property of every feature in the place polygon source; the list is empty
	 * until the style and source hold places.
	 */
	static List<String> placesShown(PellatroMap map) {
		GeoJsonSource source = map.getMapboxMap().getStyle().getSourceAs(PellatroConstants.PLACE_POLYGON_SOURCE_NAME);
		List<String> names = new ArrayList<>();
		for (Feature feature : source.querySourceFeatures(null)) names.add(feature.getStringProperty("name"));
		return names;
	}

	@Test
	public void mapOpensOnTheVenueAndShowsEachFloorsPlaces() {
		PellatroView view = new PellatroView(RuntimeEnvironment.getApplication(), online(), new MapOptions.Builder().centerOnVenue(VENUE).build());
		// Measuring and laying out the view gives it a fixed 1080 by 1920 size before the map is
		// requested.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
		AtomicReference<PellatroMap> map = new AtomicReference<>();
		view.getPellatroAsync(map::set);
		// Waits for three things in order: the map callback, the loaded venue, and at least one
		// place in the source.
		await(() -> map.get() != null && map.get().getVenue() != null && !placesShown(map.get()).isEmpty());
		assertEquals(2, map.get().getFloors().size());
		assertEquals(0.0, map.get().getFloor().getNumber(), 0);
		assertTrue(placesShown(map.get()).contains("Cafe"));

		// After the floor switch, Conference room A must appear and Cafe, a floor 0 place, must
		// leave the source.
		map.get().setFloor(1.0);
		await(() -> placesShown(map.get()).contains("Conference room A"));
		assertTrue(!placesShown(map.get()).contains("Cafe"));
	}
}
