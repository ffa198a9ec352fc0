package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stands in for Realm's RealmSchema (the native Realm engine can't load on this JVM): the classes
 * of one in-memory store, with the store's schema version and the lock that every read and write
 * transaction holds.
 */
public class RealmSchema {

    final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();
    final ReentrantLock lock = new ReentrantLock();
    long version;

    RealmSchema(long version) {
        this.version = version;
    }

    /** The class of that name, or null. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    public RealmObjectSchema create(String className) {
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    /** Removes the class with its stored objects. */
    public void remove(String className) {
        RealmObjectSchema objectSchema = classes.remove(className);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Class does not exist: " + className);
        }
        objectSchema.clear();
    }

    /** Records the classes and their content; the action returned puts them back. */
    Runnable snapshot() {
        long savedVersion = version;
        Map<String, RealmObjectSchema> savedClasses = new LinkedHashMap<>(classes);
        List<Runnable> restores = new ArrayList<>();
        for (RealmObjectSchema objectSchema : savedClasses.values()) {
            restores.add(objectSchema.snapshot());
        }
        return () -> {
            for (RealmObjectSchema objectSchema : classes.values()) {
                objectSchema.clear();
            }
            classes.clear();
            classes.putAll(savedClasses);
            restores.forEach(Runnable::run);
            version = savedVersion;
        };
    }
}
