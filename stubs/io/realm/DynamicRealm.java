package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Realm's DynamicRealm (the native Realm engine can't load on this JVM): a store
 * seen through class and field names instead of model classes, as a RealmMigration sees it.
 * Opening one creates a missing store at the configuration's version and runs no migration.
 */
public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(configuration);
    }

    public DynamicRealmObject createObject(String className) {
        checkInTransaction();
        RealmObjectSchema table = table(className);
        if (table.primaryKey() != null) {
            throw new IllegalArgumentException("'" + className + "' has a primary key, use 'createObject(String, Object)' instead.");
        }
        return table.createRow();
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        checkInTransaction();
        RealmObjectSchema table = table(className);
        String primaryKey = table.primaryKey();
        if (primaryKey == null) {
            throw new IllegalArgumentException("'" + className + "' does not have a primary key.");
        }
        if (table.find(primaryKey, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        DynamicRealmObject row = table.createRow();
        row.put(primaryKey, primaryKeyValue);
        return row;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(this, read(() -> table(className)), DynamicRealmObject.class);
    }

    @Override
    void flush() {
        // Dynamic objects are the stored objects themselves: there is nothing to write back.
    }

    @Override
    @SuppressWarnings("unchecked")
    <E> List<E> view(List<DynamicRealmObject> rows, Class<E> clazz) {
        return (List<E>) new ArrayList<>(rows);
    }

    private RealmObjectSchema table(String className) {
        RealmObjectSchema table = schema.get(className);
        if (table == null) {
            throw new IllegalArgumentException("Class does not exist in the Realm: " + className);
        }
        return table;
    }
}
