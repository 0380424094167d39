/*
 * Keeps offline venue data as the server's raw JSON strings in one SQLite table keyed by venue,
 * universe and kind, and parses those strings back into model objects each time they are read. All
 * writes go through put, which replaces any row with the same key. Single-row reads go through
 * get, and whole-kind scans go through rows. initialize must run before any other method, because
 * helper stays null until then. Lookups by id, alias or name, and searches, parse every stored row
 * of the relevant kind on each call, so nothing parsed is kept between calls. Venue-level rows use
 * an empty universe id.
 */
package io.pellatro.mapwizesdk.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offline venue data, kept as the server's JSON in an SQLite table of (venue, universe, kind, json)
 * rows and parsed when read. Kinds: "region" (zooms and download date), "universeData" (layers,
 * placelists, routing graph, main searches and froms), "universeContent" (places), and per venue
 * (universe "") "metadata" and "floors" (content of each floor). Readers return null or an empty
 * list for what is not stored.
 */
class LocalDataSource {
    /**
     * Values written to the kind column. Renaming one would leave rows already written under the
     * old value unreachable by every reader.
     */
    private static final String REGION = "region";
    private static final String UNIVERSE_DATA = "universeData";
    private static final String UNIVERSE_CONTENT = "universeContent";
    private static final String METADATA = "metadata";
    private static final String FLOORS = "floors";

    /**
     * Set by initialize. Until then every storage method fails with a NullPointerException.
     */
    private SQLiteOpenHelper helper;

    void initialize(@NonNull Context context) {
        // The helper is built on the application context, so it keeps no reference to the caller's
        // own context. The database file is opened lazily by the first getReadable or getWritable
        // call.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "pellatro_offline.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite primary key makes each (venue, universe, kind) triple unique. put
                // relies on this to replace a row rather than add a duplicate.
                db.execSQL("CREATE TABLE data (venue_id TEXT NOT NULL, universe_id TEXT NOT NULL, kind TEXT NOT NULL, json TEXT NOT NULL, PRIMARY KEY (venue_id, universe_id, kind))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    // Storage

    private void put(String venueId, String universeId, String kind, String json) {
        ContentValues values = new ContentValues();
        values.put("venue_id", venueId);
        values.put("universe_id", universeId);
        values.put("kind", kind);
        values.put("json", json);
        // CONFLICT_REPLACE removes the existing row with the same key before inserting. Saving the
        // same kind twice therefore keeps only the latest JSON.
        helper.getWritableDatabase().insertWithOnConflict("data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Nullable
    private String get(String venueId, String universeId, String kind) {
        try (Cursor cursor = helper.getReadableDatabase().query("data", new String[]{"json"}, "venue_id = ? AND universe_id = ? AND kind = ?",
                new String[]{venueId, universeId, kind}, null, null, null)) {
            // The primary key allows at most one matching row. An absent row gives null, which
            // every reader treats as "not stored".
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Rows of one kind, for one venue or (venueId null) for all venues; each as {venueId, universeId, json}.
     */
    private List<String[]> rows(@Nullable String venueId, String kind) {
        List<String[]> rows = new ArrayList<>();
        // The selection and the argument array are built together so the placeholders line up:
        // kind first, then venue when one is given.
        String selection = venueId == null ? "kind = ?" : "kind = ? AND venue_id = ?";
        String[] args = venueId == null ? new String[]{kind} : new String[]{kind, venueId};
        try (Cursor cursor = helper.getReadableDatabase().query("data", new String[]{"venue_id", "universe_id", "json"}, selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        }
        return rows;
    }

    private void delete(String venueId, String universeId, String kind) {
        helper.getWritableDatabase().delete("data", "venue_id = ? AND universe_id = ? AND kind = ?", new String[]{venueId, universeId, kind});
    }

    /**
     * Removes a universe's data and, with clearVenue, the venue's metadata and floors. The offline
     * region record stays until removeOfflineRegion.
     */
    void clearData(String venueId, String universeId, boolean clearVenue) {
        delete(venueId, universeId, UNIVERSE_DATA);
        delete(venueId, universeId, UNIVERSE_CONTENT);
        if (clearVenue) {
            // Venue-level rows are keyed with an empty universe id, the same key saveVenueMetadata
            // writes.
            delete(venueId, "", METADATA);
            delete(venueId, "", FLOORS);
        }
    }

    void saveOfflineRegion(String venueId, String universeId, int minZoom, int maxZoom, long date) {
        try {
            // Stored as, for example, {"minZoom":16,"maxZoom":20,"date":d}. offlineRegion reads
            // the zooms back, and getOfflineRegionDate reads the date.
            put(venueId, universeId, REGION, new JSONObject().put("minZoom", minZoom).put("maxZoom", maxZoom).put("date", date).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void removeOfflineRegion(String venueId, String universeId) {
        delete(venueId, universeId, REGION);
    }

    void saveUniverseData(OfflineRegion region, JSONObject universeData, boolean replace) {
        String venueId = region.getVenue().getId();
        String universeId = region.getUniverse().getId();
        // With replace false, existing universe data is kept, and a row is written only when none
        // exists yet.
        if (replace || get(venueId, universeId, UNIVERSE_DATA) == null) {
            put(venueId, universeId, UNIVERSE_DATA, universeData.toString());
        }
    }

    void saveUniverseContent(String venueId, String universeId, JSONArray places) {
        put(venueId, universeId, UNIVERSE_CONTENT, places.toString());
    }

    void saveVenueMetadata(JSONObject venueMetadata, JSONArray floorsData) throws JSONException {
        // The id comes from the nested venue._id. If it is missing, JSONException is thrown before
        // either row is written.
        String venueId = venueMetadata.getJSONObject("venue").getString("_id");
        put(venueId, "", METADATA, venueMetadata.toString());
        put(venueId, "", FLOORS, floorsData.toString());
    }

    // Offline regions

    @Nullable
    OfflineRegion getOfflineRegion(String venueId, String universeId) {
        return offlineRegion(venueId, universeId, get(venueId, universeId, REGION));
    }

    /**
     * The region stored as the given JSON, with its venue and universe read from the venue's metadata.
     */
    @Nullable
    private OfflineRegion offlineRegion(String venueId, String universeId, @Nullable String region) {
        // A region row alone is not enough: the venue must also come from stored metadata. If
        // clearData removed the metadata but the region row remains, this returns null, and
        // getOfflineRegions skips that region.
        VenueMetadataResponse metadata = getVenueMetadata(venueId);
        Venue venue = metadata == null ? null : metadata.getVenue();
        if (region == null || venue == null) {
            return null;
        }
        // If the universe is not among the venue's accessible universes, a universe with an empty
        // name stands in. If several entries match, the loop keeps the last one.
        Universe universe = new Universe(universeId, "");
        for (Universe u : metadata.getAccessibleUniverses()) {
            if (u.getId().equals(universeId)) {
                universe = u;
            }
        }
        try {
            JSONObject json = new JSONObject(region);
            return new OfflineRegion(venue, universe, json.getInt("minZoom"), json.getInt("maxZoom"));
        } catch (JSONException e) {
            return null;
        }
    }

    long getOfflineRegionDate(String venueId, String universeId) {
        String region = get(venueId, universeId, REGION);
        try {
            // Returns 0 both when no region is stored and when its JSON is unreadable.
            return region == null ? 0 : new JSONObject(region).getLong("date");
        } catch (JSONException e) {
            return 0;
        }
    }

    @NonNull
    List<OfflineRegion> getOfflineRegions() {
        List<OfflineRegion> regions = new ArrayList<>();
        for (String[] row : rows(null, REGION)) {
            // The row already carries the region JSON, so each region is built without a second
            // query for it.
            OfflineRegion region = offlineRegion(row[0], row[1], row[2]);
            if (region != null) {
                regions.add(region);
            }
        }
        return regions;
    }

    boolean hasCachedData(String venueId, String universeId) {
        return get(venueId, universeId, UNIVERSE_DATA) != null;
    }

    boolean isVenueCached(String venueId) {
        return get(venueId, "", METADATA) != null;
    }

    // Venues

    @Nullable
    VenueMetadataResponse getVenueMetadata(String venueId) {
        return venueMetadata(get(venueId, "", METADATA));
    }

    @Nullable
    private static VenueMetadataResponse venueMetadata(@Nullable String metadata) {
        try {
            // Parse failures become null, so a corrupt metadata row looks the same as a missing
            // one.
            return metadata == null ? null : ResponseParser.parseVenueMetadata(metadata);
        } catch (JSONException e) {
            return null;
        }
    }

    @Nullable
    Venue getVenue(String venueId) {
        VenueMetadataResponse metadata = getVenueMetadata(venueId);
        return metadata == null ? null : metadata.getVenue();
    }

    @NonNull
    private List<Venue> allVenues() {
        List<Venue> venues = new ArrayList<>();
        // Every metadata row is parsed on each call. This list is what alias, name, filter and
        // search lookups scan.
        for (String[] row : rows(null, METADATA)) {
            VenueMetadataResponse metadata = venueMetadata(row[2]);
            Venue venue = metadata == null ? null : metadata.getVenue();
            if (venue != null) {
                venues.add(venue);
            }
        }
        return venues;
    }

    @Nullable
    Venue getVenueWithAlias(String alias) {
        for (Venue venue : allVenues()) {
            if (alias.equals(venue.getAlias())) return venue;
        }
        return null;
    }

    @Nullable
    Venue getVenueWithName(String name) {
        for (Venue venue : allVenues()) {
            if (name.equals(venue.getName())) return venue;
        }
        return null;
    }

    @NonNull
    List<Venue> getVenues(ApiFilter filter) {
        List<Venue> venues = new ArrayList<>();
        for (Venue venue : allVenues()) {
            // Each criterion that is null (or, for venueIds, empty) matches every venue, and the
            // criteria are combined with AND. For example, a filter with only alias "hq" returns
            // the venues whose alias is "hq".
            if ((filter.getVenueId() == null || filter.getVenueId().equals(venue.getId()))
                    && (filter.getVenueIds() == null || filter.getVenueIds().isEmpty() || filter.getVenueIds().contains(venue.getId()))
                    && (filter.getAlias() == null || filter.getAlias().equals(venue.getAlias()))
                    && (filter.getName() == null || filter.getName().equals(venue.getName()))) {
                venues.add(venue);
            }
        }
        return venues;
    }

    @NonNull
    List<Universe> getUniverses(String venueId) {
        VenueMetadataResponse metadata = getVenueMetadata(venueId);
        // An unknown or unreadable venue gives a new empty list rather than null.
        return metadata == null ? new ArrayList<>() : metadata.getAccessibleUniverses();
    }

    @Nullable
    VenueContentResponse getVenueContent(String venueId, String universeId, Double floor) {
        String floors = get(venueId, "", FLOORS);
        try {
            JSONArray array = floors == null ? new JSONArray() : new JSONArray(floors);
            for (int i = 0; i < array.length(); i++) {
                JSONObject content = array.getJSONObject(i);
                // A null floor never matches, so the method returns null. optDouble gives NaN when
                // floorNumber is missing, and NaN equals nothing, so such entries are skipped. For
                // example, floor 2.0 matches "floorNumber": 2 in an entry whose universeId is the
                // given one.
                if (universeId.equals(content.optString("universeId")) && floor != null && floor == content.optDouble("floorNumber")) {
                    return ResponseParser.parseVenueContent(content.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parsed anew on every call: routing attaches its points to the graph it is given.
     */
    @Nullable
    VenueGraph getVenueGraph(String venueId) {
        // The first universe-data row that carries a graph wins. No ORDER BY is applied, so for a
        // venue with several stored universes, which row comes first is up to SQLite.
        for (JSONObject data : universeData(venueId)) {
            JSONObject graph = data.optJSONObject("graph");
            if (graph != null) {
                try {
                    return Parser.parseVenueGraph(graph);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // Places, placelists, layers

    @NonNull
    List<Place> getPlacesForUniverse(String venueId, String universeId) {
        // Gives an empty list when no content is stored or the content fails to parse.
        return places(get(venueId, universeId, UNIVERSE_CONTENT));
    }

    @NonNull
    private static List<Place> places(@Nullable String content) {
        try {
            return content == null ? new ArrayList<>() : Parser.parsePlaces(new JSONArray(content));
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Places of every stored universe of a venue (all venues when venueId is null), each once.
     */
    @NonNull
    private List<Place> allPlaces(@Nullable String venueId) {
        List<Place> places = new ArrayList<>();
        for (String[] row : rows(venueId, UNIVERSE_CONTENT)) {
            for (Place place : places(row[2])) {
                // contains drops repeats across universes, so which places count as the same is
                // decided by Place.equals. The check scans the list for every place, making the
                // cost grow with the square of the place count.
                if (!places.contains(place)) places.add(place);
            }
        }
        return places;
    }

    @NonNull
    private List<JSONObject> universeData(@Nullable String venueId) {
        List<JSONObject> data = new ArrayList<>();
        for (String[] row : rows(venueId, UNIVERSE_DATA)) {
            try {
                // An unparseable row is skipped, so the remaining universes are still read.
                data.add(new JSONObject(row[2]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @NonNull
    private List<Placelist> allPlacelists(@Nullable String venueId) {
        List<Placelist> placelists = new ArrayList<>();
        for (JSONObject data : universeData(venueId)) {
            try {
                JSONArray array = data.optJSONArray("placelists");
                // Placelists are de-duplicated the same way as places. Layers below are not, so a
                // layer stored in two universes appears twice.
                for (Placelist placelist : array == null ? new ArrayList<Placelist>() : Parser.parsePlacelists(array)) {
                    if (!placelists.contains(placelist)) placelists.add(placelist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return placelists;
    }

    @NonNull
    private List<Layer> allLayers(@Nullable String venueId) {
        List<Layer> layers = new ArrayList<>();
        for (JSONObject data : universeData(venueId)) {
            try {
                JSONArray array = data.optJSONArray("layers");
                // Layers are appended as parsed, with no de-duplication.
                layers.addAll(array == null ? new ArrayList<>() : Parser.parseLayers(array));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return layers;
    }

    @Nullable
    Place getPlace(String placeId) {
        // Only an id is given, so every venue's places are scanned.
        return placeWithId(allPlaces(null), placeId);
    }

    @Nullable
    private static Place placeWithId(List<Place> places, String placeId) {
        for (Place place : places) {
            if (place.getId().equals(placeId)) return place;
        }
        return null;
    }

    @Nullable
    Place getPlaceByAlias(String alias, String venueId) {
        for (Place place : allPlaces(venueId)) {
            if (alias.equals(place.getAlias())) return place;
        }
        return null;
    }

    @Nullable
    Place getPlaceByName(String name, String venueId) {
        for (Place place : allPlaces(venueId)) {
            if (name.equals(place.getName())) return place;
        }
        return null;
    }

    @Nullable
    Placelist getPlacelist(String placelistId) {
        return placelistWithId(allPlacelists(null), placelistId);
    }

    @Nullable
    private static Placelist placelistWithId(List<Placelist> placelists, String placelistId) {
        for (Placelist placelist : placelists) {
            if (placelist.getId().equals(placelistId)) return placelist;
        }
        return null;
    }

    @Nullable
    Placelist getPlacelistByAlias(String alias, String venueId) {
        for (Placelist placelist : allPlacelists(venueId)) {
            if (alias.equals(placelist.getAlias())) return placelist;
        }
        return null;
    }

    @Nullable
    Placelist getPlacelistByName(String name, String venueId) {
        for (Placelist placelist : allPlacelists(venueId)) {
            if (name.equals(placelist.getName())) return placelist;
        }
        return null;
    }

    @NonNull
    List<Placelist> getPlacelists(String venueId, String universeId) {
        String data = get(venueId, universeId, UNIVERSE_DATA);
        try {
            JSONArray array = data == null ? null : new JSONObject(data).optJSONArray("placelists");
            // Only this universe's placelists are returned, with no de-duplication.
            return array == null ? new ArrayList<>() : Parser.parsePlacelists(array);
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    @NonNull
    List<Place> getPlacesForPlacelist(String placelistId) {
        List<Place> places = new ArrayList<>();
        // The placelist is found across all venues. Its places are then taken only from the
        // placelist's own venue.
        Placelist placelist = getPlacelist(placelistId);
        if (placelist == null) {
            return places;
        }
        for (Place place : allPlaces(placelist.getVenueId())) {
            // The result follows the order of the stored places, not the order of getPlaceIds. Ids
            // with no stored place are silently left out.
            if (placelist.getPlaceIds().contains(place.getId())) places.add(place);
        }
        return places;
    }

    @NonNull
    List<Place> getPlacesInPlaceList(String placeListId) {
        // Same result as getPlacesForPlacelist under another name.
        return getPlacesForPlacelist(placeListId);
    }

    @NonNull
    List<Layer> getLayers(String venueId, String universeId) {
        String data = get(venueId, universeId, UNIVERSE_DATA);
        try {
            JSONArray array = data == null ? null : new JSONObject(data).optJSONArray("layers");
            // A missing row, a missing layers key or a parse error all give an empty list.
            return array == null ? new ArrayList<>() : Parser.parseLayers(array);
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    @Nullable
    Layer getLayer(String layerId) {
        for (Layer layer : allLayers(null)) {
            if (layer.getId().equals(layerId)) return layer;
        }
        return null;
    }

    @Nullable
    Layer getLayerByAlias(String alias, String venueId) {
        for (Layer layer : allLayers(venueId)) {
            if (alias.equals(layer.getAlias())) return layer;
        }
        return null;
    }

    @Nullable
    Layer getLayerByName(String name, String venueId) {
        for (Layer layer : allLayers(venueId)) {
            if (name.equals(layer.getName())) return layer;
        }
        return null;
    }

    // Main searches and froms: ids listed in the universe data, resolved against stored objects
    // (read once per call, when the first id needs them).

    @NonNull
    private List<String> listedIds(String venueId, String key) {
        // Collects the ids listed under key in every universe of the venue, removing repeats and
        // keeping first-seen order.
        List<String> ids = new ArrayList<>();
        for (JSONObject data : universeData(venueId)) {
            for (String id : Parser.parseStrings(data.optJSONArray(key))) {
                if (!ids.contains(id)) ids.add(id);
            }
        }
        return ids;
    }

    @NonNull
    List<Place> getMainFromsForVenue(String venueId) {
        List<Place> places = new ArrayList<>();
        List<Place> stored = null;
        for (String id : listedIds(venueId, "mainFroms")) {
            // Places are loaded only when the first id needs them, so a venue with no listed ids
            // reads no content rows at all. The lookup spans all venues, not only venueId.
            if (stored == null) stored = allPlaces(null);
            Place place = placeWithId(stored, id);
            if (place != null) places.add(place);
        }
        return places;
    }

    @NonNull
    List<PellatroObject> getMainSearchesForVenue(String venueId) {
        List<PellatroObject> objects = new ArrayList<>();
        List<Place> storedPlaces = null;
        List<Placelist> storedPlacelists = null;
        for (String id : listedIds(venueId, "mainSearches")) {
            if (storedPlaces == null) storedPlaces = allPlaces(null);
            // Each id is first tried as a place. Placelists are loaded only once some id is not a
            // stored place, and ids matching neither are dropped.
            PellatroObject object = placeWithId(storedPlaces, id);
            if (object == null) {
                if (storedPlacelists == null) storedPlacelists = allPlacelists(null);
                object = placelistWithId(storedPlacelists, id);
            }
            if (object != null) objects.add(object);
        }
        return objects;
    }

    // Search

    private static boolean matches(PellatroObject object, String query) {
        // query arrives already lowercased and trimmed by searchLocal. An empty query matches
        // every object. Locale.ROOT keeps case folding independent of the device language.
        if (query.isEmpty() || object.getName().toLowerCase(Locale.ROOT).contains(query)) {
            return true;
        }
        for (Translation translation : object.getTranslations()) {
            // Only translation titles are searched, and null titles are skipped.
            if (translation.getTitle() != null && translation.getTitle().toLowerCase(Locale.ROOT).contains(query)) return true;
        }
        return false;
    }

    private static boolean inUniverse(PellatroObject object, @Nullable String universeId) {
        // An object with no universe list is treated as belonging to every universe, as is every
        // object when no universe is requested.
        if (universeId == null || object.getUniverses() == null || object.getUniverses().isEmpty()) {
            return true;
        }
        for (Universe universe : object.getUniverses()) {
            if (universe.getId().equals(universeId)) return true;
        }
        return false;
    }

    /**
     * Searchable venues, places and placelists whose name or a title contains the query, ignoring
     * case, limited to the params' venue, universe and object classes.
     */
    @NonNull
    List<PellatroObject> searchLocal(SearchParams params) {
        // For example, a query of "  Lobby " becomes "lobby", and a null query becomes "", which
        // matches everything.
        String query = params.getQuery() == null ? "" : params.getQuery().trim().toLowerCase(Locale.ROOT);
        List<String> classes = new ArrayList<>();
        if (params.getObjectClass() != null) {
            for (String objectClass : params.getObjectClass()) classes.add(objectClass);
        }
        List<PellatroObject> results = new ArrayList<>();
        // An empty class list searches all three kinds. Venues are filtered by venue id only,
        // never by universe or searchability.
        if (classes.isEmpty() || classes.contains(SearchParams.VENUE_FILTER)) {
            for (Venue venue : allVenues()) {
                if ((params.getVenueId() == null || params.getVenueId().equals(venue.getId())) && matches(venue, query)) results.add(venue);
            }
        }
        if (classes.isEmpty() || classes.contains(SearchParams.PLACE_FILTER)) {
            // allPlaces narrows places to the requested venue in the SQL query itself.
            // Non-searchable places are excluded.
            for (Place place : allPlaces(params.getVenueId())) {
                if (place.getSearchable() && inUniverse(place, params.getUniverseId()) && matches(place, query)) results.add(place);
            }
        }
        if (classes.isEmpty() || classes.contains(SearchParams.PLACELIST_FILTER)) {
            // Placelists follow the same rules as places: same venue narrowing, isSearchable,
            // universe and text match.
            for (Placelist placelist : allPlacelists(params.getVenueId())) {
                if (placelist.isSearchable() && inUniverse(placelist, params.getUniverseId()) && matches(placelist, query)) results.add(placelist);
            }
        }
        return results;
    }
}
