/*
 * One meeting place, its id and name, built by parseFrom from a single JSON object.
 */
package com.zenredor.util.model;

import org.json.JSONObject;

public class MeetingLocation {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static MeetingLocation parseFrom(JSONObject json) {
        MeetingLocation location = new MeetingLocation();
        // The opt getters return defaults for missing keys instead of throwing.
        location.id = json.optLong("id");
        location.name = json.optString("name");
        return location;
    }
}
