/*
 * Builds the state a map opens with from MapOptions plus a chain of at most two API calls. load()
 * copies the content filter, floor and language straight from the options, then fetches the
 * universe when one is named. loadCentre() then fetches the place or venue to centre on and passes
 * the single shared state object to the Loaded callback. The callback thread is whichever thread
 * delivered the last API answer, or the caller's thread when nothing is fetched.
 */
package io.pellatro.mapwizesdk.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.ApiFilter;
import io.pellatro.mapwizesdk.api.PellatroApi;
import io.pellatro.mapwizesdk.api.Place;
import io.pellatro.mapwizesdk.api.Universe;
import io.pellatro.mapwizesdk.api.Venue;

/**
 * The starting point a map resolves from its MapOptions before it loads anything: which venues it
 * may show, the venue or place to centre on, and the floor, universe and language to open with.
 * When the venue or place to centre on cannot be fetched, error says why.
 */
public class MapInitState {
    ApiFilter apiFilter;
    Double floor;
    String language;
    Universe universe;
    Venue venue;
    Place place;
    /**
     * Set only when fetching the place or venue to centre on fails; a failed universe fetch leaves
     * it null.
     */
    Throwable error;

    interface Loaded {
        void onLoaded(MapInitState state);
    }

    public interface MapInitListener {
        void onInitStateReady(MapInitState state);
    }

    @Nullable
    public Venue getVenue() {
        return venue;
    }

    @Nullable
    public Place getPlace() {
        return place;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    /**
     * Fetches the universe, then the venue or place to centre on, and calls back once, on the
     * thread of the last answer.
     */
    static void load(@NonNull MapOptions options, @NonNull PellatroApi api, @NonNull Loaded loaded) {
        MapInitState state = new MapInitState();
        ApiFilter.Builder filter = new ApiFilter.Builder();
        if (options.getRestrictContentToVenueIds() != null) filter.venueIds(options.getRestrictContentToVenueIds());
        if (options.getRestrictContentToOrganizationId() != null) filter.organizationId(options.getRestrictContentToOrganizationId());
        state.apiFilter = filter.build();
        state.floor = options.getFloor();
        state.language = options.getLanguage();
        // The no-universe path and both universe outcomes all continue through this one runnable,
        // so loadCentre runs exactly once per load.
        Runnable centre = () -> loadCentre(options, api, state, loaded);
        if (options.getUniverseId() == null) {
            centre.run();
            return;
        }
        api.getUniverse(options.getUniverseId(), new ApiCallback<Universe>() {
            @Override
            public void onSuccess(@NonNull Universe universe) {
                state.universe = universe;
                centre.run();
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                // A universe that cannot be fetched does not stop loading; the universe just stays
                // null.
                centre.run();
            }
        });
    }

    private static void loadCentre(MapOptions options, PellatroApi api, MapInitState state, Loaded loaded) {
        // A place to centre on takes precedence over a venue when the options name both.
        if (options.getCenterOnPlaceId() != null) {
            api.getPlace(options.getCenterOnPlaceId(), new ApiCallback<Place>() {
                @Override
                public void onSuccess(@NonNull Place place) {
                    state.place = place;
                    // The place's floor is used only when the options gave none; for example, an
                    // options floor of 2 stays 2 even if the place is on floor 0.
                    if (state.floor == null) state.floor = place.getFloor();
                    loaded.onLoaded(state);
                }

                @Override
                public void onFailure(@NonNull Throwable throwable) {
                    state.error = throwable;
                    loaded.onLoaded(state);
                }
            });
        } else if (options.getCenterOnVenueId() != null) {
            api.getVenue(options.getCenterOnVenueId(), new ApiCallback<Venue>() {
                @Override
                public void onSuccess(@NonNull Venue venue) {
                    state.venue = venue;
                    loaded.onLoaded(state);
                }

                @Override
                public void onFailure(@NonNull Throwable throwable) {
                    state.error = throwable;
                    loaded.onLoaded(state);
                }
            });
        } else {
            // With no universe and no centre to fetch, the callback runs synchronously on the
            // caller's thread before load() returns.
            loaded.onLoaded(state);
        }
    }
}
