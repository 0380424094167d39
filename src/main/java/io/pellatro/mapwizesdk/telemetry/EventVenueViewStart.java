/*
 * Builds the venueViewStart telemetry event: the base Event JSON plus the id of the venue being
 * entered.
 */
package io.pellatro.mapwizesdk.telemetry;

import org.json.JSONException;

/**
 * Logged when the map enters a venue.
 */
public class EventVenueViewStart extends Event {
    private String venueId;

    public EventVenueViewStart(String venueId) {
        super("venueViewStart");
        this.venueId = venueId;
    }

    @Override
    public String toJSONString() {
        try {
            // With org.json, putting a null venueId removes the key, so the event carries no
            // venueId at all.
            return toJSONObject().put("venueId", venueId).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
