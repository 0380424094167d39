/*
 * Static helpers that turn org.json structures into app models. parseTranslation and
 * parseTranslationOld flatten string values from a response, optionally wrapped in a data object,
 * into one JSON object that Gson maps onto Translation, plus a key-to-text map stored on it; the
 * old variant reads one level deeper, taking strings from each nested object. The meeting helpers
 * hand each array element to the model's own parseFrom.
 */
package com.zenredor.util.webservice;

import com.google.gson.Gson;
import com.zenredor.util.model.CommunityList;
import com.zenredor.util.model.GenericModel;
import com.zenredor.util.model.MeetingLocation;
import com.zenredor.util.model.MeetingTimeslot;
import com.zenredor.util.model.Translation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    public static CommunityList parseCommunities(JSONArray jsonArray, String name) throws JSONException {

        CommunityList communityList = new CommunityList(name);

        // entries are not parsed; the list stays empty
        for (int i = 0; i < jsonArray.length(); i++) {


        }


        return communityList;
    }

    public static ArrayList<GenericModel> parseAttendees(JSONArray jsonArray) {
        ArrayList<GenericModel> attendees = new ArrayList<>();

        // entries are not parsed; the list stays empty
        for(int i = 0; i < jsonArray.length(); i++) {


        }

        return attendees;
    }

    public static Translation parseTranslation(JSONObject jObj) throws Exception {
        // When there is no data object, getJSONObject throws and jObj stays the original object,
        // so both wrapped and unwrapped responses are accepted.
        try {
            jObj = jObj.getJSONObject("data");
        } catch (JSONException e) {
            //ignore
        }

        JSONObject json = new JSONObject();
        Map<String, String> translations = new HashMap<>();

        // Only String values are kept; numbers, booleans, arrays and nested objects are left out
        // of both outputs.
        Iterator iter = jObj.keys();
        while(iter.hasNext()) {
            String key = (String)iter.next();

            if(jObj.get(key) instanceof String) {
                // Literal backslash-n pairs become real newlines first, then unescapeJava resolves
                // the remaining Java escapes, so raw Hi\nthere\t! yields Hi, a newline, there, a
                // tab and !; the same text goes to the JSON copy and the map.
                String value = jObj.get(key).toString().replace("\\n", "\n");
                json.put(key, StringEscapeUtils.unescapeJava(value));
                translations.put(key, StringEscapeUtils.unescapeJava(value));
            }
        }

        Gson gson = new Gson();
        // Gson fills only Translation fields whose names match keys, while every kept key, matched
        // or not, stays reachable through the map set next.
        Translation translation = gson.fromJson(json.toString(), Translation.class);
        translation.setTranslationMap(translations);

        return translation;
    }

    public static Translation parseTranslationOld(JSONObject jObj) throws Exception {
        try {
            jObj = jObj.getJSONObject("data");
        } catch (JSONException e) {
            //ignore
        }

        JSONObject json = new JSONObject();
        Map<String, String> translations = new HashMap<>();

        Iterator iter = jObj.keys();
        while(iter.hasNext()) {
            String key = (String)iter.next();

            // Top-level strings are skipped here and only strings inside nested objects count; a
            // key repeated in two nested objects keeps the value from whichever is iterated last,
            // since put overwrites.
            if(jObj.get(key) instanceof JSONObject) {
                JSONObject sub = (JSONObject) jObj.get(key);

                Iterator iter2 = sub.keys();
                while (iter2.hasNext()) {
                    String key2 = (String)iter2.next();

                    if(sub.get(key2) instanceof String) {
                        String value = sub.get(key2).toString().replace("\\n", "\n");
                        json.put(key2, StringEscapeUtils.unescapeJava(value));
                        translations.put(key2, StringEscapeUtils.unescapeJava(value));
                    }
                }
            }
        }

        Gson gson = new Gson();
        Translation translation = gson.fromJson(json.toString(), Translation.class);
        translation.setTranslationMap(translations);

        return translation;
    }

    public static ArrayList<GenericModel> parseExpandedItems(JSONObject response) throws Exception {
        // getJSONArray throws JSONException when the response has no items array, so this overload
        // requires that key.
        JSONArray jsonArray = response.getJSONArray("items");
        ArrayList<GenericModel> items = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            int id = jsonArray.getJSONObject(i).optInt("id");
            String profileImageUrl = jsonArray.getJSONObject(i).optString("profile_image_url");
            String userfullname = jsonArray.getJSONObject(i).optString("name");
            String headline = jsonArray.getJSONObject(i).optString("headline");
            String summary = jsonArray.getJSONObject(i).optString("summary");
            String defaultLocation = jsonArray.getJSONObject(i).optString("default_meeting_location");
            boolean didAnswerYes = jsonArray.getJSONObject(i).optBoolean("did_answer_yes");

        }

        return items;
    }


    public static ArrayList<GenericModel> parseExpandedItems(JSONArray jsonArray) throws Exception {

        ArrayList<GenericModel> items = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            int id = jsonArray.getJSONObject(i).optInt("id");
            String profileImageUrl = jsonArray.getJSONObject(i).optString("profile_image_url");
            String userfullname = jsonArray.getJSONObject(i).optString("name");
            String headline = jsonArray.getJSONObject(i).optString("headline");
            String summary = jsonArray.getJSONObject(i).optString("summary");
            String defaultLocation = jsonArray.getJSONObject(i).optString("default_meeting_location");
            boolean didAnswerYes = jsonArray.getJSONObject(i).optBoolean("did_answer_yes");


        }

        return items;
    }

    public static ArrayList<MeetingTimeslot> parseMeetingTimeslots(JSONArray timeslots) throws Exception {

        ArrayList<MeetingTimeslot> slots = new ArrayList<>();
        // getJSONObject throws if an element is not an object, and any exception from parseFrom
        // aborts the whole list rather than skipping that element.
        for (int i = 0; i < timeslots.length(); i++) {
            slots.add(MeetingTimeslot.parseFrom(timeslots.getJSONObject(i)));
        }
        return slots;
    }


    public static ArrayList<MeetingLocation> parseMeetingLocations(JSONArray locations) throws Exception {

        ArrayList<MeetingLocation> locs = new ArrayList<>();
        // Same per-element contract as parseMeetingTimeslots, with MeetingLocation.parseFrom
        // building each entry.
        for (int i = 0; i < locations.length(); i++) {
            locs.add(MeetingLocation.parseFrom(locations.getJSONObject(i)));
        }
        return locs;
    }
}
