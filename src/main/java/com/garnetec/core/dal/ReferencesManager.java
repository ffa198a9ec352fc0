package com.garnetec.core.dal;

import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The references between collections: a collection's refs (in its data settings) is a JSON object
 * naming, for each field of its items that holds ids of other items, the collection those items
 * are in, e.g. {"tagsIds": "tags", "areaId": "areas"}.
 */
public class ReferencesManager {

    private static final String TAG = ReferencesManager.class.getSimpleName();

    /**
     * The collections of items of the class whose refs name the collection.
     */
    @Nonnull
    public static List<String> getCollectionIdsWithRef(@Nonnull String refCollectionName, @Nonnull Class<?> clazz) {
        List<String> collectionNames = new LinkedList<>();
        CollectionType type = CollectionType.getCollectionType(clazz);
        if (type == null) {
            return collectionNames;
        }
        for (DataSettings dataSettings : DataSettingsManager.getDataSettings(new WhereQuery().equals(DataSettings.TYPE_FIELD, type.toString()))) {
            for (Map.Entry<String, JsonElement> ref : getRefs(dataSettings).entrySet()) {
                if (ref.getValue().isJsonPrimitive() && refCollectionName.equals(ref.getValue().getAsString())) {
                    collectionNames.add(dataSettings.getCollectionName());
                    break;
                }
            }
        }
        return collectionNames;
    }

    /**
     * The collection that the field of the collection's items refers to; null without one.
     */
    @Nullable
    static String getRefCollectionName(@Nonnull String collectionName, @Nonnull String fieldName) {
        DataSettings dataSettings = DataSettingsManager.getDataSettings(collectionName);
        JsonElement ref = dataSettings != null ? getRefs(dataSettings).get(fieldName) : null;
        return ref != null && ref.isJsonPrimitive() ? ref.getAsString() : null;
    }

    /**
     * Missing or unreadable refs give no references.
     */
    @Nonnull
    private static JsonObject getRefs(@Nonnull DataSettings dataSettings) {
        if (dataSettings.getRefs() != null && !dataSettings.getRefs().isEmpty()) {
            try {
                return JsonParser.parseString(dataSettings.getRefs()).getAsJsonObject();
            } catch (RuntimeException e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return new JsonObject();
    }
}
