/*
 * Gson deserializer that accepts a job industry either as a bare primitive or as an object holding
 * a "name" key. A primitive is read as a string, so the number 5 becomes the name "5". An object
 * missing the key, or holding a JSON null there, yields an industry with no name set. Arrays and
 * other shapes also return an unnamed industry rather than failing.
 */
package com.zenredor.util.retrofit.postmodels;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zenredor.util.retrofit.models.UserJobIndustry;

import java.lang.reflect.Type;

/**
 * A job industry arrives either as its bare name or as an object with a "name" key.
 */
public class JobIndustryDeserializer implements JsonDeserializer<UserJobIndustry> {

    @Override
    public UserJobIndustry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        UserJobIndustry industry = new UserJobIndustry();
        if (json.isJsonPrimitive()) {
            industry.setName(json.getAsString());
        } else if (json.isJsonObject() && json.getAsJsonObject().has("name") && !json.getAsJsonObject().get("name").isJsonNull()) {
            industry.setName(json.getAsJsonObject().get("name").getAsString());
        }
        return industry;
    }
}
