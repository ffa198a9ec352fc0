package io.realm;

/**
 * Stands in for Realm's RealmMigration (the native Realm engine can't load on this JVM): moves a
 * store written at oldVersion to the schema of newVersion through the dynamic API.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
