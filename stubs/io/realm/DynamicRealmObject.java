package io.realm;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Realm's DynamicRealmObject (the native Realm engine can't load on this JVM): a
 * stored object as its class's fields by name. The store keeps every object in this form; typed
 * objects are read from and written to it. Links hold the linked DynamicRealmObject, lists a
 * java.util.List of linked objects or values, and integers are kept as Long.
 */
public class DynamicRealmObject extends RealmObject {

    final Map<String, Object> values = new HashMap<>();
    /** The class that holds this object; null once the object is deleted. */
    RealmObjectSchema table;

    DynamicRealmObject(RealmObjectSchema table) {
        this.table = table;
        row = this;
    }

    public String getString(String fieldName) {
        return (String) get(fieldName);
    }

    public int getInt(String fieldName) {
        return ((Number) get(fieldName)).intValue();
    }

    public void set(String fieldName, Object value) {
        if (value == null && !column(fieldName).nullable) {
            throw new IllegalArgumentException("Trying to set non-nullable field '" + fieldName + "' to null.");
        }
        put(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    public void setDate(String fieldName, Date value) {
        set(fieldName, value);
    }

    /** Stores a value, integers as Long. */
    void put(String fieldName, Object value) {
        boolean integer = value instanceof Integer || value instanceof Short || value instanceof Byte;
        values.put(fieldName, integer ? (Object) ((Number) value).longValue() : value);
    }

    private Object get(String fieldName) {
        column(fieldName);
        return values.get(fieldName);
    }

    private RealmObjectSchema.Column column(String fieldName) {
        if (table == null) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        return table.column(fieldName);
    }
}
