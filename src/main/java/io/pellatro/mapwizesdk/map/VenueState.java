package io.pellatro.mapwizesdk.map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pellatro.mapwizesdk.api.DirectionMode;
import io.pellatro.mapwizesdk.api.Floor;
import io.pellatro.mapwizesdk.api.StyleSheet;
import io.pellatro.mapwizesdk.api.Universe;
import io.pellatro.mapwizesdk.api.Venue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * What the map shows of one venue: its universe, floor and language among those the metadata
 * allows. The setters refuse values the venue does not offer and say so by returning false.
 */
class VenueState {
    private Venue venue;
    private List<Universe> universes;
    private Map<String, List<Floor>> floorsByUniverseId;
    private List<StyleSheet> styleSheets;
    private Map<String, List<DirectionMode>> modesByUniverseId;
    private Universe universe;
    private Floor floor;
    private String language;

    VenueState(@NonNull Venue venue, @NonNull List<Universe> universes, @NonNull Map<String, List<Floor>> floorsByUniverseId, @NonNull List<StyleSheet> styleSheets, @NonNull Map<String, List<DirectionMode>> modesByUniverseId) {
        this.venue = venue;
        this.universes = universes;
        this.floorsByUniverseId = floorsByUniverseId;
        this.styleSheets = styleSheets;
        this.modesByUniverseId = modesByUniverseId;
        this.language = venue.getDefaultLanguage();
        Universe defaultUniverse = venue.getUniverses() == null || venue.getUniverses().isEmpty() ? null : venue.getDefaultUniverse();
        this.universe = defaultUniverse != null && universes.contains(defaultUniverse) ? defaultUniverse : universes.isEmpty() ? defaultUniverse : universes.get(0);
        this.floor = defaultFloor();
    }

    /**
     * The venue's default floor when this universe has it, else floor 0, else the first floor.
     */
    @Nullable
    private Floor defaultFloor() {
        List<Floor> floors = getFloors();
        Floor found = findFloor(floors, venue.getDefaultFloor());
        if (found == null) found = findFloor(floors, 0.0);
        if (found == null && !floors.isEmpty()) found = floors.get(0);
        return found;
    }

    @Nullable
    private static Floor findFloor(List<Floor> floors, @Nullable Double number) {
        for (Floor floor : floors) {
            if (Objects.equals(floor.getNumber(), number)) return floor;
        }
        return null;
    }

    @NonNull
    Venue getVenue() {
        return venue;
    }

    @NonNull
    List<Universe> getUniverses() {
        return universes;
    }

    Universe getUniverse() {
        return universe;
    }

    /**
     * Only an accessible universe is taken. The floor keeps its number when the new universe has
     * it, otherwise it goes back to the default floor.
     */
    boolean setUniverse(@Nullable Universe universe) {
        if (universe == null || !universes.contains(universe)) {
            return false;
        }
        this.universe = universe;
        keepFloorNumberOrDefault();
        return true;
    }

    void setUniverses(@NonNull List<Universe> universes) {
        this.universes = universes;
        if (!universes.contains(universe) && !universes.isEmpty()) {
            setUniverse(universes.get(0));
        }
    }

    @NonNull
    List<Floor> getFloors() {
        List<Floor> floors = universe == null ? null : floorsByUniverseId.get(universe.getId());
        return floors == null ? new ArrayList<>() : floors;
    }

    @Nullable
    Floor getFloor() {
        return floor;
    }

    /**
     * Only a floor of the current universe is taken.
     */
    boolean setFloor(@Nullable Double number) {
        Floor found = findFloor(getFloors(), number);
        if (found == null) {
            return false;
        }
        this.floor = found;
        return true;
    }

    void setFloorsByUniverseId(@NonNull Map<String, List<Floor>> floorsByUniverseId) {
        this.floorsByUniverseId = floorsByUniverseId;
        keepFloorNumberOrDefault();
    }

    /**
     * The floor of the current universe with the current floor's number, otherwise the default floor.
     */
    private void keepFloorNumberOrDefault() {
        Floor same = floor == null ? null : findFloor(getFloors(), floor.getNumber());
        this.floor = same != null ? same : defaultFloor();
    }

    @NonNull
    List<DirectionMode> getDirectionModes() {
        List<DirectionMode> modes = universe == null ? null : modesByUniverseId.get(universe.getId());
        return modes == null ? new ArrayList<>() : modes;
    }

    void setModesByUniverseId(@NonNull Map<String, List<DirectionMode>> modesByUniverseId) {
        this.modesByUniverseId = modesByUniverseId;
    }

    @Nullable
    StyleSheet getStyleSheet(@Nullable String styleSheetId) {
        for (StyleSheet styleSheet : styleSheets) {
            if (styleSheet.getId().equals(styleSheetId)) return styleSheet;
        }
        return null;
    }

    @NonNull
    String getLanguage() {
        return language;
    }

    /**
     * Only a language the venue supports is taken.
     */
    boolean setLanguage(@Nullable String language) {
        if (language == null || !venue.getSupportedLanguages().contains(language)) {
            return false;
        }
        this.language = language;
        return true;
    }
}
