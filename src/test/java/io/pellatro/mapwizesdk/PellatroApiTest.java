/*
 * Exercises the SDK API against the local backend server while it is reachable: venue and
 * floor-filtered places, search hits and misses, a two-floor route, the error for an unreachable
 * place, and telemetry delivery. The helpers walkMode and place block until their asynchronous
 * answer arrives, and OfflineManagerTest reuses them.
 */
package io.pellatro.mapwizesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.pellatro.mapwizesdk.api.ApiFilter;
import io.pellatro.mapwizesdk.api.Direction;
import io.pellatro.mapwizesdk.api.DirectionMode;
import io.pellatro.mapwizesdk.api.GeoJsonApiCallback;
import io.pellatro.mapwizesdk.api.MapDataSource;
import io.pellatro.mapwizesdk.api.PellatroApi;
import io.pellatro.mapwizesdk.api.PellatroApiError;
import io.pellatro.mapwizesdk.api.PellatroApiFactory;
import io.pellatro.mapwizesdk.api.PellatroObject;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.SearchParams;
import io.pellatro.mapwizesdk.api.Venue;
import io.pellatro.mapwizesdk.api.VenueMetadataResponse;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;
import io.pellatro.mapwizesdk.telemetry.EventMapStart;
import io.pellatro.mapwizesdk.telemetry.Telemetry;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.MapRoutes;

public class PellatroApiTest extends SdkTest {

	/**
	 * Reads VENUE's metadata and returns the first direction mode of the universe "universe-main",
	 * waiting with await for the callback.
	 */
	static DirectionMode walkMode(PellatroConfiguration configuration) {
		AtomicReference<VenueMetadataResponse> metadata = new AtomicReference<>();
		new MapDataSource(configuration).getVenueMetadata(VENUE, false, false, new GeoJsonApiCallback<VenueMetadataResponse>() {
			public void onSuccess(VenueMetadataResponse result) {
				metadata.set(result);
			}

			public void onFailure(Throwable throwable) {
				throw new AssertionError(throwable);
			}
		});
		await(() -> metadata.get() != null);
		return metadata.get().getModesByUniverseId().get("universe-main").get(0);
	}

	/**
	 * Blocks until getPlace answers; Result.get throws AssertionError when the lookup fails.
	 */
	static Place place(PellatroApi api, String id) {
		Result<Place> place = new Result<>();
		api.getPlace(id, place);
		return place.get();
	}

	@Test
	public void venueAndItsPlacesLoad() {
		PellatroApi api = PellatroApiFactory.getApi(online());
		Result<Venue> venue = new Result<>();
		api.getVenue(VENUE, venue);
		assertEquals("Expo Hall", venue.get().getName());
		Result<List<Place>> places = new Result<>();
		// The floor(1.0) filter keeps three of the venue's places, and the first of them must
		// report floor 1.0.
		api.getPlaces(new ApiFilter.Builder().venueId(VENUE).floor(1.0).build(), places);
		assertEquals(3, places.get().size());
		assertEquals(1.0, places.get().get(0).getFloor(), 0);
	}

	@Test
	public void searchFindsPlaceByNameAndNothingForNonsense() {
		PellatroApi api = PellatroApiFactory.getApi(online());
		Result<List<PellatroObject>> found = new Result<>();
		api.search(new SearchParams.Builder().setQuery("cafe").setVenueId(VENUE).build(), found);
		assertEquals(1, found.get().size());
		assertEquals("Cafe", found.get().get(0).getName());
		Result<List<PellatroObject>> none = new Result<>();
		api.search(new SearchParams.Builder().setQuery("xylophone").setVenueId(VENUE).build(), none);
		// An unmatched query still succeeds, with an empty list; failure() would throw here
		// because the call did not fail.
		assertTrue(none.get().isEmpty());
	}

	@Test
	public void directionsBetweenFloorsGoThroughTheElevator() {
		PellatroConfiguration configuration = online();
		PellatroApi api = PellatroApiFactory.getApi(configuration);
		Result<Direction> direction = new Result<>();
		// Registration is on floor 0 and room A on floor 1, so the route has one leg per floor
		// joined by the elevator.
		api.getDirection(place(api, "place-registration"), place(api, "place-room-a"), walkMode(configuration), direction);
		assertEquals(2, direction.get().getRoutes().size());
		assertEquals(0.0, direction.get().getRoutes().get(0).getFloor(), 0);
		assertEquals("elevator", direction.get().getRoutes().get(0).getConnectorTypeTo());
		assertEquals(1.0, direction.get().getRoutes().get(1).getFloor(), 0);
		// Only a lower bound on the distance: any route over 60 passes.
		assertTrue(direction.get().getDistance() > 60);
	}

	@Test
	public void unreachableDestinationGivesApiError() {
		PellatroConfiguration configuration = online();
		PellatroApi api = PellatroApiFactory.getApi(configuration);
		Result<Direction> direction = new Result<>();
		api.getDirection(place(api, "place-registration"), place(api, "place-server"), walkMode(configuration), direction);
		// Online, the server reports the unreachable place as a PellatroApiError with code 404;
		// another error type would make the cast throw ClassCastException.
		assertEquals(404, (int) ((PellatroApiError) direction.failure()).getErrorCode());
	}

	@Test
	public void telemetryEventsReachTheServer() {
		// The event list is static and shared across tests, so the count taken here lets
		// skip(before) look only at events pushed by this test.
		int before = MapRoutes.telemetryEvents().size();
		Telemetry.start(online(), "sdk-test").logEvent(new EventMapStart());
		Telemetry.getInstance().pushEvents();
		// Passes if any new event is a mapStart carrying a non-empty uuid.
		assertTrue(MapRoutes.telemetryEvents().stream().skip(before).anyMatch(e -> e.get("eventName").getAsString().equals("mapStart")
				&& !e.get("uuid").getAsString().isEmpty()));
	}
}
