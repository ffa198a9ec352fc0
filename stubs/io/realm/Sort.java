package io.realm;

/**
 * Stands in for Realm's Sort (the native Realm engine can't load on this JVM): the order of a
 * query's sort.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
