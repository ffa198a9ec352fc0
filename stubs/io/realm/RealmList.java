package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stands in for Realm's RealmList (the native Realm engine can't load on this JVM): the list
 * field of a stored class, holding objects or values. A list read from a Realm is managed: it
 * knows that Realm, and what it holds is written back to the store when the transaction commits.
 */
public class RealmList<E> extends ArrayList<E> {

    transient BaseRealm realm;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    /**
     * Deletes the listed objects from the store (values are only removed) and empties the list.
     * Returns whether there was anything to delete.
     */
    public boolean deleteAllFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This method is only available in managed mode.");
        }
        realm.checkInTransaction();
        for (E element : this) {
            if (element instanceof RealmObject && ((RealmObject) element).isValid()) {
                ((RealmObject) element).deleteFromRealm();
            }
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
