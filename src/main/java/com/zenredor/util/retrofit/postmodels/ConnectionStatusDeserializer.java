/*
 * Gson deserializer that turns two JSON shapes into a Connection: a bare primitive, or an object
 * holding a "status" key. A primitive is read as a string, so the number 42 becomes the status
 * "42". An object with no status key, or a JSON null under it, yields a Connection whose status
 * was never set. Any other shape, such as an array, also returns that empty Connection rather than
 * throwing.
 */
package com.zenredor.util.retrofit.postmodels;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zenredor.util.retrofit.models.Connection;

import java.lang.reflect.Type;

/**
 * A connection arrives either as its bare status string or as an object with a "status" key.
 */
public class ConnectionStatusDeserializer implements JsonDeserializer<Connection> {

    @Override
    public Connection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Connection connection = new Connection();
        if (json.isJsonPrimitive()) {
            connection.setStatus(json.getAsString());
        } else if (json.isJsonObject() && json.getAsJsonObject().has("status") && !json.getAsJsonObject().get("status").isJsonNull()) {
            connection.setStatus(json.getAsJsonObject().get("status").getAsString());
        }
        return connection;
    }
}
