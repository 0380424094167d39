/*
 * Holds an organization's id and name, set by the package-private constructor, and turns itself
 * into JSON text through Serializer.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class Organization {

    private String id;
    private String name;

    Organization(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Returns null when serialization throws JSONException, after printing its stack trace.
     */
    public String toJSONString() {
        try {
            JSONObject json = Serializer.serializeOrganization(this);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
