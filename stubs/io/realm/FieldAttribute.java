package io.realm;

/**
 * Stands in for Realm's FieldAttribute (the native Realm engine can't load on this JVM): what a
 * field added through RealmObjectSchema.addField is besides its type.
 */
public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
