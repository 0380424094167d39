/*
 * Parses the JSON bodies of venue content, venue metadata and venue list responses into response
 * objects. Each entry point builds a JSONObject from the string and hands nested parts to the
 * helpers here or to Parser. A missing required key or a value of the wrong type surfaces as a
 * JSONException from org.json, not as a partial result.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import com.mapbox.geojson.FeatureCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResponseParser {


    @NonNull
    static VenueContentResponse parseVenueContent(@NonNull String venueContent) throws JSONException {
        JSONObject venueContentJsonObject = new JSONObject(venueContent);
        List<Layer> layers = Parser.parseLayers(venueContentJsonObject.getJSONArray("layers"));
        // The featureCollection value is read as a string and parsed separately by the GeoJSON
        // FeatureCollection.fromJson.
        FeatureCollection featureCollection = FeatureCollection.fromJson(venueContentJsonObject.getString("featureCollection"));
        String venueId = venueContentJsonObject.getString("venueId");
        String universeId = venueContentJsonObject.getString("universeId");
        // floorNumber is required here, so a missing or non-numeric value throws; inside
        // parseFloors a missing floor number is allowed.
        Double floorNumber = venueContentJsonObject.getDouble("floorNumber");
        return new VenueContentResponse(venueId, universeId, floorNumber, layers, featureCollection);
    }

    @NonNull
    static VenueMetadataResponse parseVenueMetadata(@NonNull String venueMetadata) throws JSONException  {
        JSONObject venueMetadataJson = new JSONObject(venueMetadata);
        List<PellatroIcon> icons = parseIcons(venueMetadataJson.getJSONObject("icons"));
        Venue venue = Parser.parseVenue(venueMetadataJson.getJSONObject("venue"));
        List<Universe> universes = Parser.parseFullUniverses(venueMetadataJson.getJSONArray("accessibleUniverses"));
        Map<String, List<Floor>> floors = parseFloorsByUniverse(venueMetadataJson.getJSONObject("floorsByUniverse"));
        List<StyleSheet> styleSheets = Parser.parseStyleSheets(venueMetadataJson.getJSONArray("styleSheets"));
        Map<String, List<DirectionMode>> directionModesMap = parseModesByUniverse(venueMetadataJson.getJSONObject("modesByUniverse"));

        return new VenueMetadataResponse(venue, universes, floors, icons, styleSheets, directionModesMap);
    }

    @NonNull
    static VenuesResponse parseVenues(@NonNull String venues) throws JSONException {
        JSONObject venuesJson = new JSONObject(venues);
        List<PellatroIcon> icons = parseIcons(venuesJson.getJSONObject("icons"));
        FeatureCollection featureCollection = FeatureCollection.fromJson(venuesJson.getString("featureCollection"));
        return new VenuesResponse(icons, featureCollection);
    }

    @NonNull
    static List<PellatroIcon> parseIcons(@NonNull JSONObject jsonObject) throws JSONException {
        List<PellatroIcon> icons = new ArrayList<>();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()){
            String key = it.next();
            String b64Data = jsonObject.getString(key);
            icons.add(new PellatroIcon(key, b64Data));
        }
        return icons;
    }

    /**
     * Maps each key to the modes parsed from its array. Every value must be an array of objects,
     * otherwise a JSONException is thrown.
     */
    static Map<String, List<DirectionMode>> parseModesByUniverse(JSONObject jsonObject) throws JSONException {
        Map<String, List<DirectionMode>> directionModeMap = new HashMap<>();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            JSONArray modesJsonArray = jsonObject.getJSONArray(key);
            directionModeMap.put(key, parseDirectionModes(modesJsonArray));
        }
        return directionModeMap;
    }


    @NonNull
    static Map<String, List<Floor>> parseFloorsByUniverse(@NonNull JSONObject jsonObject) throws JSONException {
        Map<String, List<Floor>> floors = new HashMap<>();
        Iterator<String> it = jsonObject.keys();
        while(it.hasNext()) {
            String key = it.next();
            JSONArray floorJsonArray = jsonObject.getJSONArray(key);
            floors.put(key, parseFloors(floorJsonArray));
        }
        return floors;
    }


    static List<DirectionMode> parseDirectionModes(JSONArray jsonArray) throws JSONException {
        List<DirectionMode> directionModes = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject modeJson = jsonArray.getJSONObject(i);
            DirectionMode directionMode = Parser.parseDirectionMode(modeJson);
            directionModes.add(directionMode);
        }
        return directionModes;
    }

    @NonNull
    static List<Floor> parseFloors(@NonNull JSONArray jsonArray) throws JSONException {
        List<Floor> floors = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject floorJson = jsonArray.getJSONObject(i);
            Double number = null;
            // A number that is absent or JSON null becomes null, so such floors are kept, while
            // name is required. For example, {"name":"Ground","number":null} gives a Floor with a
            // null number.
            if (!floorJson.isNull("number")) {
                number = floorJson.getDouble("number");
            }
            String name = floorJson.getString("name");
            floors.add(new Floor(number, name));
        }
        return floors;
    }



}
