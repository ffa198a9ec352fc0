package com.garnetec.core.queries;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * A value a condition compares with that is not a plain literal: EMPTY_ARRAY is the empty list,
 * so equals("groupIds", EMPTY_ARRAY) matches items whose groupIds is [].
 */
public final class ConditionValue {
    public static final ConditionValue EMPTY_ARRAY = new ConditionValue(new JsonArray());

    private final JsonElement value;

    private ConditionValue(JsonElement value) {
        this.value = value;
    }

    JsonElement getValue() {
        return value.deepCopy();
    }
}
