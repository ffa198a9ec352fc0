package com.garnetec.core.dal.dto.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads a JSON value into a String field that Realm stores as text: an object or array becomes
 * its JSON text, e.g. {"userId":5} gives "{\"userId\":5}", a string keeps its content and null
 * stays null.
 */
public class ObjectStringDeserializer implements JsonDeserializer<String> {
    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        return json.isJsonPrimitive() ? json.getAsString() : json.toString();
    }
}
