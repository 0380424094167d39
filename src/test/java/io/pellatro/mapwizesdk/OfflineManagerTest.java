package io.pellatro.mapwizesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.pellatro.mapwizesdk.api.ApiFilter;
import io.pellatro.mapwizesdk.api.Direction;
import io.pellatro.mapwizesdk.api.DirectionMode;
import io.pellatro.mapwizesdk.api.OfflineException;
import io.pellatro.mapwizesdk.api.OfflineManager;
import io.pellatro.mapwizesdk.api.OfflineRegion;
import io.pellatro.mapwizesdk.api.PellatroApi;
import io.pellatro.mapwizesdk.api.PellatroApiFactory;
import io.pellatro.mapwizesdk.api.PellatroObject;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.SearchParams;
import io.pellatro.mapwizesdk.api.Universe;
import io.pellatro.mapwizesdk.api.Venue;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class OfflineManagerTest extends SdkTest {

	@Test
	public void downloadedVenueReadsBackAndRoutesWithNetworkOff() throws IOException {
		PellatroConfiguration online = online();
		DirectionMode walk = PellatroApiTest.walkMode(online);
		Result<Venue> venue = new Result<>();
		PellatroApiFactory.getApi(online).getVenue(VENUE, venue);
		Universe universe = venue.get().getUniverses().get(0);

		AtomicReference<Object> outcome = new AtomicReference<>();
		new OfflineManager(online).downloadData(venue.get(), universe, new OfflineManager.DownloadTaskListener() {
			public void onProgress(OfflineRegion offlineRegion, int progress) {
			}

			public void onSuccess(OfflineRegion offlineRegion) {
				outcome.set(offlineRegion);
			}

			public void onFailure(OfflineRegion offlineRegion, OfflineException exception) {
				outcome.set(exception);
			}
		});
		await(() -> outcome.get() != null);
		assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof OfflineRegion);
		// The map renderer's offline manager was handed the world region.
		AtomicReference<com.mapbox.mapboxsdk.offline.OfflineRegion[]> tiles = new AtomicReference<>();
		com.mapbox.mapboxsdk.offline.OfflineManager.getInstance(RuntimeEnvironment.getApplication()).listOfflineRegions(new com.mapbox.mapboxsdk.offline.OfflineManager.ListOfflineRegionsCallback() {
			public void onList(com.mapbox.mapboxsdk.offline.OfflineRegion[] offlineRegions) {
				tiles.set(offlineRegions);
			}

			public void onError(String error) {
			}
		});
		assertEquals(1, tiles.get().length);

		PellatroConfiguration offline = offline();
		assertEquals(1, new OfflineManager(offline).getOfflineRegions().size());
		PellatroApi api = PellatroApiFactory.getApi(offline);
		Result<Venue> cachedVenue = new Result<>();
		api.getVenue(VENUE, cachedVenue);
		assertEquals("Expo Hall", cachedVenue.get().getName());
		Result<List<Place>> places = new Result<>();
		api.getPlaces(new ApiFilter.Builder().venueId(VENUE).universeId(universe.getId()).build(), places);
		assertEquals(6, places.get().size());
		Result<List<PellatroObject>> found = new Result<>();
		api.search(new SearchParams.Builder().setQuery("room a").setVenueId(VENUE).setUniverseId(universe.getId()).build(), found);
		assertEquals("Conference room A", found.get().get(0).getName());

		Place from = PellatroApiTest.place(api, "place-registration");
		Place to = PellatroApiTest.place(api, "place-room-b");
		Result<Direction> direction = new Result<>();
		api.getDirection(from, to, walk, direction);
		assertEquals(2, direction.get().getRoutes().size());
		assertEquals("elevator", direction.get().getRoutes().get(0).getConnectorTypeTo());
		assertEquals(1.0, direction.get().getRoutes().get(1).getFloor(), 0);

		// The server room is on a corridor no connector reaches: no local route, no server to ask.
		Place unreachable = PellatroApiTest.place(api, "place-server");
		Result<Direction> none = new Result<>();
		api.getDirection(from, unreachable, walk, none);
		assertTrue(String.valueOf(none.failure()), none.failure() instanceof ConnectException);
	}

	@Test
	public void nothingIsOfflineBeforeADownload() throws IOException {
		PellatroConfiguration offline = offline();
		assertTrue(new OfflineManager(offline).getOfflineRegions().isEmpty());
		Result<Venue> venue = new Result<>();
		PellatroApiFactory.getApi(offline).getVenue(VENUE, venue);
		assertTrue(venue.failure() instanceof ConnectException);
	}
}
