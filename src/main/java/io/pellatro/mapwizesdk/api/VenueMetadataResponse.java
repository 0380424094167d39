/*
 * A value object built by code in its own package and read through getters. Each getter returns
 * the stored list or map itself, not a copy, so any change a caller makes to a returned collection
 * shows in this response too.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

/**
 * What the map needs to enter a venue: the venue, its universes, their floors and direction modes,
 * style sheets and icons.
 */
public class VenueMetadataResponse {
    private Venue venue;
    private List<Universe> accessibleUniverses;
    /**
     * Keyed by universe id; each value is that universe's floor list, and modesByUniverseId below
     * is keyed the same way.
     */
    private Map<String, List<Floor>> floorsByUniverseId;
    private List<PellatroIcon> pellatroIcons;
    private List<StyleSheet> styleSheets;
    private Map<String, List<DirectionMode>> modesByUniverseId;

    VenueMetadataResponse(Venue venue, List<Universe> accessibleUniverses, Map<String, List<Floor>> floorsByUniverseId, List<PellatroIcon> pellatroIcons, List<StyleSheet> styleSheets, Map<String, List<DirectionMode>> modesByUniverseId) {
        this.venue = venue;
        this.accessibleUniverses = accessibleUniverses;
        this.floorsByUniverseId = floorsByUniverseId;
        this.pellatroIcons = pellatroIcons;
        this.styleSheets = styleSheets;
        this.modesByUniverseId = modesByUniverseId;
    }

    @NonNull
    public Venue getVenue() {
        return venue;
    }

    @NonNull
    public List<Universe> getAccessibleUniverses() {
        return accessibleUniverses;
    }

    @NonNull
    public Map<String, List<Floor>> getFloorsByUniverseId() {
        return floorsByUniverseId;
    }

    @NonNull
    public List<PellatroIcon> getPellatroIcons() {
        return pellatroIcons;
    }

    @NonNull
    public List<StyleSheet> getStyleSheets() {
        return styleSheets;
    }

    @NonNull
    public Map<String, List<DirectionMode>> getModesByUniverseId() {
        return modesByUniverseId;
    }
}
