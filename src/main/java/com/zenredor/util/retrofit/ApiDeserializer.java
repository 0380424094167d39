package com.zenredor.util.retrofit;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.BaseModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads the {"data": ...} envelope into a BaseModel or BaseArrayModel. The type argument, when
 * the requested type has one, gives the type of data; a raw envelope keeps data as plain Gson
 * values.
 */
public class ApiDeserializer<T> implements JsonDeserializer<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Type arg = typeOfT instanceof ParameterizedType ? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : Object.class;
        Type raw = typeOfT instanceof ParameterizedType ? ((ParameterizedType) typeOfT).getRawType() : typeOfT;
        JsonElement data = json.isJsonObject() ? json.getAsJsonObject().get("data") : null;
        if (data != null && data.isJsonNull()) data = null;
        if (raw == BaseArrayModel.class) {
            BaseArrayModel<Object> model = new BaseArrayModel<>();
            model.data = data == null ? null : context.<List<Object>>deserialize(data, TypeToken.getParameterized(List.class, arg).getType());
            return (T) model;
        }
        BaseModel<Object> model = new BaseModel<>();
        model.data = data == null ? null : context.deserialize(data, arg);
        return (T) model;
    }
}
