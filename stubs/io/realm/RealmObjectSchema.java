package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Realm's RealmObjectSchema (the native Realm engine can't load on this JVM): one
 * stored class, that is its fields and the objects stored of it. Every change of a field is made
 * on the stored objects too.
 */
public class RealmObjectSchema {

    /** A change applied to every stored object of the class by transform. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    /** A field of the class. */
    static final class Column {
        final RealmFieldType type;
        boolean nullable;
        boolean indexed;
        boolean primaryKey;

        Column(RealmFieldType type, boolean nullable) {
            this.type = type;
            this.nullable = nullable;
        }

        Column copy() {
            Column copy = new Column(type, nullable);
            copy.indexed = indexed;
            copy.primaryKey = primaryKey;
            return copy;
        }

        /** The value a stored object gets for this field when the field or the object is added. */
        Object defaultValue() {
            if (type.isList()) return new ArrayList<>();
            if (nullable) return null;
            switch (type) {
                case STRING: return "";
                case INTEGER: return 0L;
                case BOOLEAN: return false;
                case FLOAT: return 0f;
                case DOUBLE: return 0d;
                case DATE: return new Date(0);
                default: return new byte[0];
            }
        }
    }

    private final String className;
    final Map<String, Column> fields = new LinkedHashMap<>();
    final List<DynamicRealmObject> rows = new ArrayList<>();

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    /** A primitive type or REQUIRED makes the field non-nullable; PRIMARY_KEY also indexes it. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        List<FieldAttribute> attributeList = Arrays.asList(attributes);
        Column column = new Column(RealmFieldType.of(fieldType),
                !fieldType.isPrimitive() && !attributeList.contains(FieldAttribute.REQUIRED));
        column.primaryKey = attributeList.contains(FieldAttribute.PRIMARY_KEY);
        column.indexed = column.primaryKey || attributeList.contains(FieldAttribute.INDEXED);
        if (column.primaryKey && primaryKey() != null) {
            throw new IllegalStateException("A primary key is already defined for " + className);
        }
        return add(fieldName, column);
    }

    /**
     * The objectSchema argument is ignored in this stub: the column records only the OBJECT type
     * and not the linked class, whereas Realm binds the field to that class.
     */
    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new Column(RealmFieldType.OBJECT, true));
    }

    /**
     * As with object fields, this stub ignores objectSchema and keeps no linked class for the
     * list, unlike Realm, which ties the list field to that class.
     */
    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, new Column(RealmFieldType.LIST, false));
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        return add(fieldName, new Column(RealmFieldType.listOf(primitiveType), false));
    }

    public RealmObjectSchema removeField(String fieldName) {
        column(fieldName);
        fields.remove(fieldName);
        for (DynamicRealmObject row : rows) {
            row.values.remove(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        Column column = column(currentFieldName);
        if (fields.containsKey(newFieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        }
        fields.remove(currentFieldName);
        fields.put(newFieldName, column);
        for (DynamicRealmObject row : rows) {
            row.values.put(newFieldName, row.values.remove(currentFieldName));
        }
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public boolean isNullable(String fieldName) {
        return column(fieldName).nullable;
    }

    /** Making a field non-nullable gives the stored nulls the field's default value. */
    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        Column column = column(fieldName);
        column.nullable = nullable;
        for (DynamicRealmObject row : rows) {
            if (row.values.get(fieldName) == null) {
                row.values.put(fieldName, column.defaultValue());
            }
        }
        return this;
    }

    public RealmObjectSchema addIndex(String fieldName) {
        Column column = column(fieldName);
        if (column.indexed) {
            throw new IllegalStateException(fieldName + " already has an index.");
        }
        column.indexed = true;
        return this;
    }

    public boolean hasIndex(String fieldName) {
        return column(fieldName).indexed;
    }

    public RealmFieldType getFieldType(String fieldName) {
        return column(fieldName).type;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject row : new ArrayList<>(rows)) {
            function.apply(row);
        }
        return this;
    }

    Column column(String fieldName) {
        Column column = fields.get(fieldName);
        if (column == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return column;
    }

    /** Adds the field, giving every stored object its default value. */
    private RealmObjectSchema add(String fieldName, Column column) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, column);
        for (DynamicRealmObject row : rows) {
            row.values.put(fieldName, column.defaultValue());
        }
        return this;
    }

    /** The name of the primary key field, or null. */
    String primaryKey() {
        for (Map.Entry<String, Column> field : fields.entrySet()) {
            if (field.getValue().primaryKey) return field.getKey();
        }
        return null;
    }

    /** The stored object whose field holds the value, or null. */
    DynamicRealmObject find(String fieldName, Object value) {
        for (DynamicRealmObject row : rows) {
            if (RealmQuery.same(row.values.get(fieldName), value, Case.SENSITIVE)) return row;
        }
        return null;
    }

    /** Stores a new object with every field at its default value. */
    DynamicRealmObject createRow() {
        DynamicRealmObject row = new DynamicRealmObject(this);
        for (Map.Entry<String, Column> field : fields.entrySet()) {
            row.values.put(field.getKey(), field.getValue().defaultValue());
        }
        rows.add(row);
        return row;
    }

    void remove(DynamicRealmObject row) {
        rows.remove(row);
        row.table = null;
    }

    void clear() {
        for (DynamicRealmObject row : rows) {
            row.table = null;
        }
        rows.clear();
    }

    /** Records the fields, the stored objects and their values; the action returned puts them back. */
    Runnable snapshot() {
        Map<String, Column> savedFields = new LinkedHashMap<>();
        fields.forEach((name, column) -> savedFields.put(name, column.copy()));
        List<DynamicRealmObject> savedRows = new ArrayList<>(rows);
        List<Map<String, Object>> savedValues = new ArrayList<>();
        for (DynamicRealmObject row : savedRows) {
            Map<String, Object> values = new LinkedHashMap<>(row.values);
            values.replaceAll((name, value) -> value instanceof List ? new ArrayList<>((List<?>) value) : value);
            savedValues.add(values);
        }
        return () -> {
            fields.clear();
            fields.putAll(savedFields);
            clear();
            rows.addAll(savedRows);
            for (int i = 0; i < savedRows.size(); i++) {
                savedRows.get(i).table = this;
                savedRows.get(i).values.clear();
                savedRows.get(i).values.putAll(savedValues.get(i));
            }
        };
    }
}
