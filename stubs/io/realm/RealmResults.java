package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Stands in for Realm's RealmResults (the native Realm engine can't load on this JVM): the
 * managed objects a query found, in its order, as they were when it ran.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final BaseRealm realm;
    private final List<E> objects;

    RealmResults(BaseRealm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    /** Deletes the found objects from the store and empties the results. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean deleted = false;
        for (E object : objects) {
            if (((RealmObject) object).isValid()) {
                ((RealmObject) object).deleteFromRealm();
                deleted = true;
            }
        }
        objects.clear();
        return deleted;
    }
}
