package io.realm;

/**
 * Stands in for Realm's RealmModel (the native Realm engine can't load on this JVM): the marker of
 * the classes the object store keeps.
 */
public interface RealmModel {
}
