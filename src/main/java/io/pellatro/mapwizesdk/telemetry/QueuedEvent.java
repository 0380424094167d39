package io.pellatro.mapwizesdk.telemetry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event waiting in TelemetryStorage to be sent, with its storage id.
 */
public class QueuedEvent {
    private long id;
    private String json;

    QueuedEvent(long id, String json) {
        this.id = id;
        this.json = json;
    }

    long getId() {
        return id;
    }

    JSONObject toJSON() throws JSONException {
        return new JSONObject(json);
    }
}
