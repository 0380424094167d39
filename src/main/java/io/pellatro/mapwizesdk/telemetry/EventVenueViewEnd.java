/*
 * Builds the venueViewEnd telemetry event: the base Event JSON plus the id of the venue being
 * left.
 */
package io.pellatro.mapwizesdk.telemetry;

import org.json.JSONException;

/**
 * Logged when the map leaves a venue.
 */
public class EventVenueViewEnd extends Event {
    private String venueId;

    public EventVenueViewEnd(String venueId) {
        super("venueViewEnd");
        this.venueId = venueId;
    }

    @Override
    public String toJSONString() {
        try {
            // With org.json, putting a null venueId removes the key instead of writing null.
            return toJSONObject().put("venueId", venueId).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
