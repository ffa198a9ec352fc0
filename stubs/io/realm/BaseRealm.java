package io.realm;

import java.io.Closeable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stands in for Realm's BaseRealm (the native Realm engine can't load on this JVM): what Realm and
 * DynamicRealm share. The stores live in memory, one per configuration name for the whole
 * process. A write transaction holds the store's lock (reads wait for it) and records the store so
 * that cancelling puts it back.
 */
public abstract class BaseRealm implements Closeable {

    private static final Map<String, RealmSchema> STORES = new HashMap<>();

    final RealmConfiguration configuration;
    final RealmSchema schema;
    private Runnable rollback;
    private boolean closed;

    /** Opens the store of the configuration's name, creating it at the configuration's version. */
    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            schema = STORES.computeIfAbsent(configuration.getRealmFileName(),
                    name -> new RealmSchema(configuration.getSchemaVersion()));
        }
    }

    /** Drops the store of the configuration's name; returns whether there was one. */
    static boolean deleteStore(RealmConfiguration configuration) {
        synchronized (STORES) {
            return STORES.remove(configuration.getRealmFileName()) != null;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public long getVersion() {
        return schema.version;
    }

    public void beginTransaction() {
        checkOpen();
        if (rollback != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        schema.lock.lock();
        rollback = schema.snapshot();
    }

    /** Writes the changed fields of the managed objects to the store and ends the transaction. */
    public void commitTransaction() {
        checkInTransaction();
        try {
            flush();
        } finally {
            endTransaction();
        }
    }

    public void cancelTransaction() {
        checkInTransaction();
        rollback.run();
        endTransaction();
    }

    public boolean isInTransaction() {
        return rollback != null;
    }

    /** Closing inside a write transaction cancels it. */
    @Override
    public void close() {
        if (isInTransaction()) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Runs a read under the store's lock, after writing the changes of the open transaction. */
    <T> T read(Supplier<T> body) {
        checkOpen();
        schema.lock.lock();
        try {
            if (isInTransaction()) {
                flush();
            }
            return body.get();
        } finally {
            schema.lock.unlock();
        }
    }

    /** Writes changes made to managed objects into the store. */
    abstract void flush();

    /** The objects of this API for the stored objects found. */
    abstract <E> List<E> view(List<DynamicRealmObject> rows, Class<E> clazz);

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void endTransaction() {
        rollback = null;
        schema.lock.unlock();
    }
}
