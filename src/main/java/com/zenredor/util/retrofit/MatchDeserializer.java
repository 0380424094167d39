/*
 * Turns a match-card payload into a BaseThingCardModel holding a list of User objects. The payload
 * can be an object whose "data" member holds the list, or a bare array. Each user is read through
 * Gson's context, so adapters registered for User still apply.
 */
package com.zenredor.util.retrofit;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zenredor.util.retrofit.models.BaseThingCardModel;
import com.zenredor.util.retrofit.models.User;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads the match cards, {"data": [users]}, into a BaseThingCardModel.
 */
public class MatchDeserializer implements JsonDeserializer<BaseThingCardModel> {

    @Override
    public BaseThingCardModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BaseThingCardModel model = new BaseThingCardModel();
        // A top-level array is taken as the list itself; an object without "data" gives null here.
        JsonElement data = json.isJsonObject() ? json.getAsJsonObject().get("data") : json;
        // A missing, JSON null or non-array "data" yields an empty list rather than null, so
        // callers can iterate model.data without a null check.
        model.data = data == null || !data.isJsonArray() ? new ArrayList<User>()
                : context.<ArrayList<User>>deserialize(data, new TypeToken<ArrayList<User>>() {}.getType());
        return model;
    }
}
