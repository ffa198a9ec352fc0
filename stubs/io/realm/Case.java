package io.realm;

/**
 * Stands in for Realm's Case (the native Realm engine can't load on this JVM): whether string
 * conditions of a query tell upper and lower case apart.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
