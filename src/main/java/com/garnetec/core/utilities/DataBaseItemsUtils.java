package com.garnetec.core.utilities;

import com.garnetec.core.dal.dto.EventCatalogItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Helpers for items kept in the local store.
 */
public class DataBaseItemsUtils {

    private static final String TAG = DataBaseItemsUtils.class.getSimpleName();
    private static final String COMPOUND_KEY_SEPARATOR = "@";
    private static final String NORMALIZED_FIELD_SUFFIX = "Normalized";

    /**
     * The primary key of a stored object made of two values, e.g. an item's id and its collection
     * name: "c1" and "catalog" give "c1@catalog". A null value is written as "null".
     */
    @Nonnull
    public static String getCompoundKeyValue(@Nullable String key, @Nullable String subKey) {
        return key + COMPOUND_KEY_SEPARATOR + subKey;
    }

    /**
     * The name of the field that holds the lowercase copy of fieldName, used for case-insensitive
     * search: "title" gives "titleNormalized".
     */
    @Nonnull
    public static String getNormalizedFieldName(@Nonnull String fieldName) {
        return fieldName + NORMALIZED_FIELD_SUFFIX;
    }

    /**
     * Fills the item's extern params map from its externParams JSON object (name to value). No
     * text or text that is not such an object gives an empty map.
     */
    public static void updateExternParamsMap(@Nonnull EventCatalogItem item) {
        HashMap<String, String> map = null;
        if (item.getExternParams() != null && !item.getExternParams().isEmpty()) {
            try {
                map = new Gson().fromJson(item.getExternParams(), new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        item.setExternParamsMap(map != null ? map : new HashMap<String, String>());
    }
}
