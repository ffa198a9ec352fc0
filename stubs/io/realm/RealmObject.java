package io.realm;

import java.util.Map;

/**
 * Stands in for Realm's RealmObject (the native Realm engine can't load on this JVM): the base of
 * the stored classes. An instance a Realm hands out is managed: it is bound to its stored object
 * (row), and the fields it had when read (seen) tell the Realm at commit which fields were changed.
 */
public abstract class RealmObject implements RealmModel {

    transient BaseRealm realm;
    transient DynamicRealmObject row;
    transient Map<String, Object> seen;

    /** An unmanaged object is always valid; a managed one until it is deleted or its Realm closed. */
    public final boolean isValid() {
        return row == null || (row.table != null && (realm == null || !realm.isClosed()));
    }

    public final boolean isManaged() {
        return row != null;
    }

    /** Removes the stored object; links to it then read as null and lists leave it out. */
    public final void deleteFromRealm() {
        if (row == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
        if (!isValid()) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        if (realm != null) {
            realm.checkInTransaction();
        }
        row.table.remove(row);
    }
}
