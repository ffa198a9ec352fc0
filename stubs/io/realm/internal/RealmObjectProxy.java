package io.realm.internal;

/**
 * Stands in for Realm's RealmObjectProxy (the native Realm engine can't load on this JVM): the
 * generated subclasses that would implement it don't exist here, since the in-memory store keeps
 * plain instances of the model classes, so model constructors never take the injection branch.
 */
public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
