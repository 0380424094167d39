/*
 * Tests offline map data by downloading a venue's first universe while the server is reachable,
 * then reading the venue, places, search results, metadata, content and directions through a
 * configuration whose server refuses every connection. The download helper fetches the venue
 * online and starts OfflineManager.downloadData. It then blocks in await until the listener
 * records a region or an exception, and fails unless a region arrived. Anything the offline
 * configuration returns must therefore come from the downloaded data. One test also checks the
 * state before any download: no regions, and requests fail with ConnectException.
 */
package io.pellatro.mapwizesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.pellatro.mapwizesdk.api.ApiFilter;
import io.pellatro.mapwizesdk.api.Direction;
import io.pellatro.mapwizesdk.api.DirectionMode;
import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.MapDataSource;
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
import io.pellatro.mapwizesdk.api.VenueContentResponse;
import io.pellatro.mapwizesdk.api.VenueMetadataResponse;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ConnectException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

public class OfflineManagerTest extends SdkTest {

	/** Downloads the venue's first universe for offline use, and returns it. */
	private static Universe download(String venueId) {
		Result<Venue> venue = new Result<>();
		// Result collects the asynchronous answer; venue.get() waits for it and throws
		// AssertionError if the call failed, so a failed fetch stops the test here.
		PellatroApiFactory.getApi(online()).getVenue(venueId, venue);
		// Only the first universe is downloaded and returned, so callers query with that
		// universe's id.
		Universe universe = venue.get().getUniverses().get(0);
		// Holds either the OfflineRegion from onSuccess or the OfflineException from onFailure, so
		// a single non-null check covers both outcomes.
		AtomicReference<Object> outcome = new AtomicReference<>();
		new OfflineManager(online()).downloadData(venue.get(), universe, new OfflineManager.DownloadTaskListener() {
			public void onProgress(OfflineRegion offlineRegion, int progress) {
			}

			public void onSuccess(OfflineRegion offlineRegion) {
				outcome.set(offlineRegion);
			}

			public void onFailure(OfflineRegion offlineRegion, OfflineException exception) {
				outcome.set(exception);
			}
		});
		// await idles the main looper and polls every 20 ms for up to 10 seconds, so a listener
		// that never calls back fails with "timed out".
		await(() -> outcome.get() != null);
		// The message is the outcome's string form, so a failed download shows its exception in
		// the assertion error.
		assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof OfflineRegion);
		return universe;
	}

	@Test
	public void downloadedVenueReadsBackAndRoutesWithNetworkOff() throws IOException {
		// The direction mode is fetched with the online configuration before any offline call.
		DirectionMode walk = PellatroApiTest.walkMode(online());
		Universe universe = download(VENUE);
		// The map renderer's offline manager was handed the world region.
		AtomicReference<com.mapbox.mapboxsdk.offline.OfflineRegion[]> tiles = new AtomicReference<>();
		com.mapbox.mapboxsdk.offline.OfflineManager.getInstance(RuntimeEnvironment.getApplication()).listOfflineRegions(new com.mapbox.mapboxsdk.offline.OfflineManager.ListOfflineRegionsCallback() {
			public void onList(com.mapbox.mapboxsdk.offline.OfflineRegion[] offlineRegions) {
				tiles.set(offlineRegions);
			}

			public void onError(String error) {
			}
		});
		// One download of one universe is expected to hand the renderer exactly one region.
		assertEquals(1, tiles.get().length);

		// offline() starts a server and stops it at once, so its address refuses connections and
		// everything below can succeed only from downloaded data.
		PellatroConfiguration offline = offline();
		assertEquals(1, new OfflineManager(offline).getOfflineRegions().size());
		PellatroApi api = PellatroApiFactory.getApi(offline);
		Result<Venue> cachedVenue = new Result<>();
		api.getVenue(VENUE, cachedVenue);
		assertEquals("Expo Hall", cachedVenue.get().getName());
		Result<List<Place>> places = new Result<>();
		api.getPlaces(new ApiFilter.Builder().venueId(VENUE).universeId(universe.getId()).build(), places);
		// No floor filter here, so all six places of the universe count, unlike the floor 1.0
		// query in PellatroApiTest, which expects three.
		assertEquals(6, places.get().size());
		Result<List<PellatroObject>> found = new Result<>();
		// The lowercase query "room a" has to match "Conference room A", so the offline search
		// ignores case.
		api.search(new SearchParams.Builder().setQuery("room a").setVenueId(VENUE).setUniverseId(universe.getId()).build(), found);
		assertEquals("Conference room A", found.get().get(0).getName());

		Place from = PellatroApiTest.place(api, "place-registration");
		Place to = PellatroApiTest.place(api, "place-room-b");
		Result<Direction> direction = new Result<>();
		// Routed locally: two legs, the first ending at an elevator and the second on floor 1.0.
		api.getDirection(from, to, walk, direction);
		assertEquals(2, direction.get().getRoutes().size());
		assertEquals("elevator", direction.get().getRoutes().get(0).getConnectorTypeTo());
		assertEquals(1.0, direction.get().getRoutes().get(1).getFloor(), 0);

		// The server room is on a corridor no connector reaches: no local route, no server to ask.
		Place unreachable = PellatroApiTest.place(api, "place-server");
		Result<Direction> none = new Result<>();
		api.getDirection(from, unreachable, walk, none);
		// With no local route the SDK tries the refused server, so the failure is a
		// ConnectException rather than the 404 PellatroApiError that the online test gets.
		assertTrue(String.valueOf(none.failure()), none.failure() instanceof ConnectException);
	}

	@Test
	public void aSecondVenuesOfflineDataHoldsItsOwnFloorsAndModesAndRoutesOnItsGraph() throws IOException {
		Universe universe = download("venue-forum");
		PellatroConfiguration offline = offline();
		Result<VenueMetadataResponse> metadata = new Result<>();
		// The metadata is keyed by universe id, and the floors and modes below are read for the
		// downloaded universe only.
		new MapDataSource(offline).getVenueMetadata("venue-forum", false, false, metadata);
		List<Floor> floors = metadata.get().getFloorsByUniverseId().get(universe.getId());
		// Comparing the list's string form checks both that there is exactly one floor and what it
		// is named.
		assertEquals("[Second floor]", floors.stream().map(Floor::getName).collect(Collectors.toList()).toString());
		List<DirectionMode> modes = metadata.get().getModesByUniverseId().get(universe.getId());
		assertEquals(1, modes.size());
		Result<VenueContentResponse> content = new Result<>();
		// 2.0 is the floor number whose content is requested; its first feature is expected to be
		// "Studio 1".
		new MapDataSource(offline).getVenueContent("venue-forum", universe.getId(), 2.0, false, false, content);
		assertEquals("Studio 1", content.get().getFeatureCollection().features().get(0).getStringProperty("name"));

		PellatroApi api = PellatroApiFactory.getApi(offline);
		Result<Direction> direction = new Result<>();
		// Uses this venue's own mode from its metadata, not walkMode, which reads venue-expo's
		// universe-main.
		api.getDirection(PellatroApiTest.place(api, "place-studio-1"), PellatroApiTest.place(api, "place-studio-2"), modes.get(0), direction);
		assertEquals(2.0, direction.get().getRoutes().get(0).getFloor(), 0);
	}

	@Test
	public void nothingIsOfflineBeforeADownload() throws IOException {
		PellatroConfiguration offline = offline();
		assertTrue(new OfflineManager(offline).getOfflineRegions().isEmpty());
		Result<Venue> venue = new Result<>();
		PellatroApiFactory.getApi(offline).getVenue(VENUE, venue);
		// Nothing is cached yet, so getVenue goes to the refused server and fails.
		assertTrue(venue.failure() instanceof ConnectException);
	}
}
