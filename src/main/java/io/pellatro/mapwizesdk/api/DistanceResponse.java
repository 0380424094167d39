/*
 * Holds the result of a distance query: the origin point and a list of destinations paired with
 * their distances, with JSON output delegated to Serializer.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONException;

public class DistanceResponse {

    private DirectionPointWrapper from;
    private List<DirectionPointWrapperAndDistance> distances;

    DistanceResponse(DirectionPointWrapper from, List<DirectionPointWrapperAndDistance> distances) {
        this.from = from;
        this.distances = distances;
    }

    @NonNull
    public List<DirectionPointWrapperAndDistance> getDistances() {
        return distances;
    }

    @NonNull
    public DirectionPointWrapper getFrom() {
        return from;
    }

    /**
     * Returns null when Serializer throws JSONException; the stack trace is printed instead of the
     * exception being propagated.
     */
    public String toJSONString() {
        String result = null;
        try {
            result = Serializer.serializeDistanceReponse(this).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
