/*
 * Builds the mapStart telemetry event, whose JSON is exactly the base Event object with nothing
 * added.
 */
package io.pellatro.mapwizesdk.telemetry;

import org.json.JSONException;

/**
 * Logged when a map is created.
 */
public class EventMapStart extends Event {

    public EventMapStart() {
        super("mapStart");
    }

    @Override
    public String toJSONString() {
        try {
            return toJSONObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException is printed and the event serializes to null.
            return null;
        }
    }
}
