package io.realm;

import java.util.Date;

/**
 * Stands in for Realm's RealmFieldType (the native Realm engine can't load on this JVM): the type
 * of a stored field.
 */
public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    BINARY,
    DATE,
    FLOAT,
    DOUBLE,
    OBJECT,
    LIST,
    INTEGER_LIST,
    BOOLEAN_LIST,
    STRING_LIST,
    BINARY_LIST,
    DATE_LIST,
    FLOAT_LIST,
    DOUBLE_LIST;

    /** The type of a field holding values of the given Java class. */
    static RealmFieldType of(Class<?> type) {
        if (type == String.class) return STRING;
        if (type == Boolean.class || type == boolean.class) return BOOLEAN;
        if (type == Float.class || type == float.class) return FLOAT;
        if (type == Double.class || type == double.class) return DOUBLE;
        if (type == Date.class) return DATE;
        if (type == byte[].class) return BINARY;
        if (type == Long.class || type == Integer.class || type == Short.class || type == Byte.class
                || type == long.class || type == int.class || type == short.class || type == byte.class) {
            return INTEGER;
        }
        throw new IllegalArgumentException("Realm doesn't support this field type: " + type.getName());
    }

    /** The type of a list field holding values (not objects) of the given Java class. */
    static RealmFieldType listOf(Class<?> elementType) {
        return valueOf(of(elementType).name() + "_LIST");
    }

    boolean isList() {
        return this == LIST || name().endsWith("_LIST");
    }
}
