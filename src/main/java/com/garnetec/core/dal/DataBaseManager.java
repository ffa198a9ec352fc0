package com.garnetec.core.dal;

import com.garnetec.core.dal.dto.CompoundKeyItem;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The local store. Every call opens the Realm of the store's configuration, does its work in a
 * transaction where it writes, and closes it; objects read are returned as unmanaged copies.
 * Collection items are found by their collection name, and the queries sent to the backend
 * (WhereQuery, OrderedQuery) are evaluated here the same way over the stored items.
 */
public class DataBaseManager {

    private static final String TAG = DataBaseManager.class.getSimpleName();
    static final String REALM_NAME = "garnetec.realm";
    /**
     * The version GarnetecRealmMigration brings a store to: its last step migrates version 62.
     */
    static final long SCHEMA_VERSION = 63;
    private static final String COLLECTION_NAME_FIELD = "collectionName";
    private static final String COMPOUND_KEY_FIELD = "compoundKey";

    private static DataBaseManager instance;

    private final RealmConfiguration configuration;

    private DataBaseManager() {
        configuration = new RealmConfiguration.Builder()
                .name(REALM_NAME)
                .schemaVersion(SCHEMA_VERSION)
                .migration(new GarnetecRealmMigration())
                .build();
    }

    /**
     * Opens the store once when first called, so an older store is migrated before any use; the
     * items of the types the migration changed are then removed, to be loaded again.
     */
    public static synchronized DataBaseManager getInstance() {
        if (instance == null) {
            instance = new DataBaseManager();
            instance.getRealm().close();
            for (final Class<? extends RealmModel> type : CollectionManager.takeRemoveOnStartTypes()) {
                instance.deleteAll(type);
            }
        }
        return instance;
    }

    /**
     * A Realm of the store; the caller closes it.
     */
    @Nonnull
    public Realm getRealm() {
        return Realm.getInstance(configuration);
    }

    /**
     * The items of the collection that match the query (all without one), in its order, with its
     * skip and take.
     */
    @Nonnull
    public <T extends RealmModel> List<T> getItems(@Nonnull Class<T> clazz, @Nonnull String collectionName, @Nullable BaseQuery query) {
        return applyQuery(read(clazz, COLLECTION_NAME_FIELD, collectionName, false), query);
    }

    /**
     * The objects that match the query, in its order, with its skip and take.
     */
    @Nonnull
    static <T> List<T> applyQuery(@Nonnull List<T> items, @Nullable BaseQuery query) {
        items = new ArrayList<>(items);
        WhereQuery whereQuery = null;
        if (query instanceof OrderedQuery) {
            sort(items, ((OrderedQuery) query).getFieldsOrder());
            query = ((OrderedQuery) query).getQuery();
        }
        if (query instanceof WhereQuery) {
            whereQuery = (WhereQuery) query;
            JsonObject where = whereQuery.getWhereJson();
            List<T> found = new ArrayList<>();
            for (T item : items) {
                if (matches(item, where)) {
                    found.add(item);
                }
            }
            items = found;
        }
        int skip = whereQuery != null && whereQuery.getSkip() != null ? Math.min(whereQuery.getSkip(), items.size()) : 0;
        int take = whereQuery != null && whereQuery.getTake() != null && whereQuery.getTake() >= 0 ? whereQuery.getTake() : items.size();
        return new ArrayList<>(items.subList(skip, Math.min(items.size(), skip + take)));
    }

    /**
     * Every stored object of the class.
     */
    @Nonnull
    public <T extends RealmModel> List<T> getItems(@Nonnull Class<T> clazz) {
        return read(clazz, null, null, false);
    }

    @Nullable
    public <T extends RealmModel> T getItem(@Nonnull Class<T> clazz, @Nonnull String id, @Nonnull String collectionName) {
        return getObject(clazz, COMPOUND_KEY_FIELD, DataBaseItemsUtils.getCompoundKeyValue(id, collectionName));
    }

    /**
     * The first stored object whose field has the value.
     */
    @Nullable
    public <T extends RealmModel> T getObject(@Nonnull Class<T> clazz, @Nonnull String field, @Nullable Object value) {
        List<T> objects = read(clazz, field, value, true);
        return objects.isEmpty() ? null : objects.get(0);
    }

    /**
     * The stored objects whose fields have all the given values.
     */
    @Nonnull
    public <T extends RealmModel> List<T> getObjects(@Nonnull Class<T> clazz, @Nonnull Map<String, Object> fields) {
        try (Realm realm = getRealm()) {
            RealmQuery<T> query = realm.where(clazz);
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                equalTo(query, field.getKey(), field.getValue());
            }
            return realm.copyFromRealm(query.findAll());
        }
    }

    /**
     * Stores the object, replacing the one with the same primary key; a compound key is generated
     * first.
     */
    public void addOrUpdate(@Nonnull RealmModel object) {
        addOrUpdate(Collections.singletonList(object));
    }

    public void addOrUpdate(@Nonnull final Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            if (object instanceof CompoundKeyItem) {
                ((CompoundKeyItem) object).generateCompoundKey();
            }
        }
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(objects);
            }
        });
    }

    public void addOrUpdateItems(@Nonnull List<? extends RealmModel> items) {
        addOrUpdate(items);
    }

    public void addOrUpdateRealmItems(@Nonnull List<? extends RealmModel> items) {
        addOrUpdate(items);
    }

    /**
     * Deletes the first stored object whose field has the value (by a key field: that object).
     */
    public void delete(@Nonnull final Class<? extends RealmModel> clazz, @Nonnull final String field, @Nullable final Object value) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmModel object = equalTo(realm.where(clazz), field, value).findFirst();
                if (object instanceof io.realm.RealmObject) {
                    ((io.realm.RealmObject) object).deleteFromRealm();
                }
            }
        });
    }

    /**
     * Deletes every stored object of the class whose field has the value.
     */
    public void deleteAll(@Nonnull final Class<? extends RealmModel> clazz, @Nonnull final String field, @Nullable final Object value) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                equalTo(realm.where(clazz), field, value).findAll().deleteAllFromRealm();
            }
        });
    }

    public void deleteAll(@Nonnull final Class<? extends RealmModel> clazz) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(clazz);
            }
        });
    }

    public void deleteItem(@Nonnull Class<? extends RealmModel> clazz, @Nonnull String id, @Nonnull String collectionName) {
        delete(clazz, COMPOUND_KEY_FIELD, DataBaseItemsUtils.getCompoundKeyValue(id, collectionName));
    }

    private void write(@Nonnull Realm.Transaction transaction) {
        try (Realm realm = getRealm()) {
            realm.executeTransaction(transaction);
        }
    }

    /**
     * Unmanaged copies of the objects of the class whose field has the value (all without a
     * field), at most one when first.
     */
    @Nonnull
    private <T extends RealmModel> List<T> read(@Nonnull Class<T> clazz, @Nullable String field, @Nullable Object value, boolean first) {
        try (Realm realm = getRealm()) {
            RealmQuery<T> query = realm.where(clazz);
            if (field != null) {
                equalTo(query, field, value);
            }
            List<T> found = query.findAll();
            return realm.copyFromRealm(first && !found.isEmpty() ? found.subList(0, 1) : found);
        }
    }

    private static <T> RealmQuery<T> equalTo(@Nonnull RealmQuery<T> query, @Nonnull String field, @Nullable Object value) {
        if (value == null) {
            return query.isNull(field);
        } else if (value instanceof Integer) {
            return query.equalTo(field, (Integer) value);
        } else if (value instanceof Long) {
            return query.equalTo(field, (Long) value);
        } else if (value instanceof Boolean) {
            return query.equalTo(field, (Boolean) value);
        } else if (value instanceof Date) {
            return query.equalTo(field, (Date) value);
        }
        return query.equalTo(field, String.valueOf(value));
    }

    // Local evaluation of the backend's query JSON (see WhereQuery and OrderedQuery)
    // ============================================================================================

    /**
     * {field: {"$op": value}, "$and": [...], "$or": [...]}: every entry must hold.
     */
    private static boolean matches(@Nonnull Object item, @Nonnull JsonObject condition) {
        for (Map.Entry<String, JsonElement> entry : condition.entrySet()) {
            if (entry.getKey().equals("$and") || entry.getKey().equals("$or")) {
                boolean any = false;
                boolean all = true;
                for (JsonElement member : entry.getValue().getAsJsonArray()) {
                    boolean match = matches(item, member.getAsJsonObject());
                    any |= match;
                    all &= match;
                }
                if (entry.getKey().equals("$and") ? !all : !any) {
                    return false;
                }
            } else {
                JsonElement value = fieldValue(item, entry.getKey());
                for (Map.Entry<String, JsonElement> operation : entry.getValue().getAsJsonObject().entrySet()) {
                    if (!test(value, operation.getKey(), operation.getValue())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean test(@Nonnull JsonElement value, @Nonnull String operator, @Nonnull JsonElement argument) {
        boolean present = !value.isJsonNull();
        switch (operator) {
            case "$exists":
                return present == argument.getAsBoolean();
            case "$eq":
                return isEqual(value, argument);
            case "$ne":
                return !isEqual(value, argument);
            case "$gte":
                return present && compare(value, argument) >= 0;
            case "$regex":
                return present && value.isJsonPrimitive() && Pattern.compile(argument.getAsString()).matcher(value.getAsString()).find();
            case "$in":
                for (JsonElement element : elements(value)) {
                    if (argument.getAsJsonArray().contains(element)) {
                        return true;
                    }
                }
                return false;
            case "$all":
                return present && elements(value).containsAll(elements(argument));
            default:
                throw new IllegalArgumentException("Unknown query operator " + operator);
        }
    }

    /**
     * Equal values, or an array field holding the value.
     */
    private static boolean isEqual(@Nonnull JsonElement value, @Nonnull JsonElement argument) {
        if (value.isJsonArray() && argument.isJsonPrimitive()) {
            return value.getAsJsonArray().contains(argument);
        }
        return value.isJsonPrimitive() && argument.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                ? compare(value, argument) == 0 : value.equals(argument);
    }

    @Nonnull
    private static List<JsonElement> elements(@Nonnull JsonElement value) {
        List<JsonElement> elements = new ArrayList<>();
        if (value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                elements.add(element);
            }
        } else if (!value.isJsonNull()) {
            elements.add(value);
        }
        return elements;
    }

    /**
     * Missing values first, then numbers and booleans by value, other text (ISO dates among it)
     * ignoring case.
     */
    private static int compare(@Nonnull JsonElement a, @Nonnull JsonElement b) {
        if (a.isJsonNull() || b.isJsonNull()) {
            return Boolean.compare(!a.isJsonNull(), !b.isJsonNull());
        }
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            JsonPrimitive x = a.getAsJsonPrimitive();
            JsonPrimitive y = b.getAsJsonPrimitive();
            if (x.isNumber() && y.isNumber()) {
                return Double.compare(x.getAsDouble(), y.getAsDouble());
            }
            if (x.isBoolean() && y.isBoolean()) {
                return Boolean.compare(x.getAsBoolean(), y.getAsBoolean());
            }
        }
        return (a.isJsonPrimitive() ? a.getAsString() : a.toString()).compareToIgnoreCase(b.isJsonPrimitive() ? b.getAsString() : b.toString());
    }

    /**
     * Sorts by each order entry in turn: a field's value, or for a similarity entry the sum of
     * the weights of the fields that contain a word of the text.
     */
    private static <T> void sort(@Nonnull List<T> items, @Nullable List<JsonObject> fieldsOrder) {
        if (fieldsOrder == null) {
            return;
        }
        Comparator<T> order = null;
        for (final JsonObject fieldOrder : fieldsOrder) {
            Comparator<T> key = new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    return DataBaseManager.compare(sortValue(a, fieldOrder), sortValue(b, fieldOrder));
                }
            };
            key = fieldOrder.get("ascending").getAsBoolean() ? key : Collections.reverseOrder(key);
            order = order == null ? key : order.thenComparing(key);
        }
        if (order != null) {
            Collections.sort(items, order);
        }
    }

    @Nonnull
    private static JsonElement sortValue(@Nonnull Object item, @Nonnull JsonObject fieldOrder) {
        if (fieldOrder.has("field")) {
            return fieldValue(item, fieldOrder.get("field").getAsString());
        }
        JsonObject similarity = fieldOrder.getAsJsonObject("similarity");
        JsonArray fields = similarity.getAsJsonArray("fields");
        int score = 0;
        for (String word : similarity.get("text").getAsString().toLowerCase().split("\\s+")) {
            for (int i = 0; i < fields.size(); i++) {
                JsonElement value = fieldValue(item, fields.get(i).getAsString());
                if (value.isJsonPrimitive() && value.getAsString().toLowerCase().contains(word)) {
                    score += similarity.getAsJsonArray("weights").get(i).getAsInt();
                }
            }
        }
        return new JsonPrimitive(score);
    }

    /**
     * The item's field as the backend has it: dates as ISO 8601 UTC text, arrays kept as JSON
     * text as arrays, a missing field as null.
     */
    @Nonnull
    private static JsonElement fieldValue(@Nonnull Object item, @Nonnull String fieldName) {
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(item);
                if (value instanceof Date) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return new JsonPrimitive(format.format((Date) value));
                }
                if (value instanceof String && ((String) value).startsWith("[")) {
                    try {
                        return JsonParser.parseString((String) value);
                    } catch (RuntimeException e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
                return value != null ? new Gson().toJsonTree(value) : JsonNull.INSTANCE;
            } catch (NoSuchFieldException e) {
                // looked up in the superclass
            } catch (IllegalAccessException e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return JsonNull.INSTANCE;
    }
}
