/*
 * Turns a single-thing payload into a BaseThingModel, reading the object's "data" member as one
 * User through Gson's context.
 */
package com.zenredor.util.retrofit;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zenredor.util.retrofit.models.BaseThingModel;
import com.zenredor.util.retrofit.models.User;

import java.lang.reflect.Type;

/**
 * Reads a single thing, {"data": {user}}, into a BaseThingModel.
 */
public class ThingDeserializer implements JsonDeserializer<BaseThingModel> {

    @Override
    public BaseThingModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BaseThingModel model = new BaseThingModel();
        // Anything other than a JSON object, such as an array or a primitive, leaves no data to
        // read.
        JsonElement data = json.isJsonObject() ? json.getAsJsonObject().get("data") : null;
        // A missing or explicit JSON null "data" gives a model whose data is null rather than an
        // exception, so callers must check getData() for null.
        model.data = data == null || data.isJsonNull() ? null : context.<User>deserialize(data, User.class);
        return model;
    }
}
