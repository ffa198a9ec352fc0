package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for Realm's Realm (the native Realm engine can't load on this JVM): the in-memory
 * store seen through the model classes. A class is stored under its simple name with its
 * non-static, non-transient fields not marked @Ignore (@PrimaryKey, @Index and @Required as
 * annotated; primitives are required); its stored class gains any field it lacks when first used.
 * Objects read from the store are plain instances of the model class filled by reflection and
 * managed; fields changed on them are written back when a transaction commits (and before a query
 * runs inside one). Opening a store whose schema version is older than the configuration's runs
 * the configuration's migration over it first.
 */
public class Realm extends BaseRealm {

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static RealmConfiguration defaultConfiguration;

    /** The managed objects this instance handed out, to find their changes at commit. */
    private final List<WeakReference<RealmObject>> managed = new ArrayList<>();
    /** The model classes whose fields this instance has added to the stored classes. */
    private final Set<Class<?>> synced = new HashSet<>();

    /** Code run by executeTransaction inside a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /** Sets a default configuration (store "default.realm", version 0) unless one is set. */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /**
     * Opens the store of the configuration. A store at an older schema version is migrated first
     * by the configuration's RealmMigration, in one write transaction; a newer one is refused.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        Realm realm = new Realm(configuration);
        RealmSchema schema = realm.schema;
        schema.lock.lock();
        try {
            long oldVersion = schema.version;
            long newVersion = configuration.getSchemaVersion();
            if (oldVersion > newVersion) {
                throw new IllegalArgumentException("Provided schema version " + newVersion + " is less than last set version " + oldVersion + ".");
            }
            if (oldVersion < newVersion) {
                if (configuration.getMigration() == null) {
                    throw new IllegalStateException("Migration is required due to the schema version change from " + oldVersion + " to " + newVersion + ", but no RealmMigration is set.");
                }
                DynamicRealm dynamicRealm = new DynamicRealm(configuration);
                dynamicRealm.beginTransaction();
                try {
                    configuration.getMigration().migrate(dynamicRealm, oldVersion, newVersion);
                    schema.version = newVersion;
                    dynamicRealm.commitTransaction();
                } finally {
                    dynamicRealm.close();
                }
            }
        } finally {
            schema.lock.unlock();
        }
        return realm;
    }

    /** Drops the store of the configuration's name; returns whether there was one. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return deleteStore(configuration);
    }

    /** Runs the transaction and commits it, or cancels it and rethrows if it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, read(() -> table(clazz)), clazz);
    }

    /** Stores a copy of the object (and of the unmanaged objects it links to); returns it managed. */
    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object, false));
        }
        return copies;
    }

    /** Like copyToRealm, but an object whose primary key is stored already overwrites that one. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object, true));
        }
        return copies;
    }

    public void insert(RealmModel object) {
        write(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            write(object, false);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        write(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            write(object, true);
        }
    }

    /** An unmanaged copy of a managed object and of what it links to. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyFromRealm(Collections.singletonList(object)).get(0);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        return read(() -> {
            Map<DynamicRealmObject, Object> copies = new IdentityHashMap<>();
            List<E> list = new ArrayList<>();
            for (E object : objects) {
                RealmObject realmObject = (RealmObject) object;
                if (!realmObject.isManaged() || !realmObject.isValid()) {
                    throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
                }
                list.add((E) materialise(realmObject.row, object.getClass(), copies, false));
            }
            return list;
        });
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        table(clazz).clear();
    }

    @Override
    void flush() {
        Map<Object, DynamicRealmObject> written = new IdentityHashMap<>();
        for (Iterator<WeakReference<RealmObject>> it = managed.iterator(); it.hasNext(); ) {
            RealmObject object = it.next().get();
            if (object == null || !object.isValid()) {
                it.remove();
                continue;
            }
            for (Field field : fields(object.getClass())) {
                Object value = get(field, object);
                if (!changed(object.seen.get(field.getName()), value)) continue;
                object.row.put(field.getName(), toStored(value, true, written));
                object.seen.put(field.getName(), snapshot(value));
            }
        }
    }

    @Override
    <E> List<E> view(List<DynamicRealmObject> rows, Class<E> clazz) {
        managed.removeIf(reference -> reference.get() == null);
        Map<DynamicRealmObject, Object> objects = new IdentityHashMap<>();
        List<E> list = new ArrayList<>();
        for (DynamicRealmObject row : rows) {
            list.add(materialise(row, clazz, objects, true));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update) {
        return (E) materialise(write(object, update), object.getClass(), new IdentityHashMap<>(), true);
    }

    private DynamicRealmObject write(RealmModel object, boolean update) {
        checkInTransaction();
        if (update && table(object.getClass()).primaryKey() == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return toRow(object, update, new IdentityHashMap<>());
    }

    /**
     * The stored object for a typed object: its own if it is managed here, else a stored copy,
     * written over the stored object with the same primary key when updating.
     */
    private DynamicRealmObject toRow(Object object, boolean update, Map<Object, DynamicRealmObject> written) {
        RealmObject realmObject = (RealmObject) object;
        if (realmObject.row != null && realmObject.realm != null && realmObject.realm.schema == schema) {
            if (!realmObject.isValid()) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads or have been deleted cannot be copied into this Realm instance.");
            }
            return realmObject.row;
        }
        DynamicRealmObject row = written.get(object);
        if (row != null) {
            return row;
        }
        RealmObjectSchema table = table(object.getClass());
        String primaryKey = table.primaryKey();
        if (primaryKey != null) {
            Object key = null;
            for (Field field : fields(object.getClass())) {
                if (field.getName().equals(primaryKey)) key = get(field, object);
            }
            row = table.find(primaryKey, key);
            if (row != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        if (row == null) {
            row = table.createRow();
        }
        written.put(object, row);
        for (Field field : fields(object.getClass())) {
            row.put(field.getName(), toStored(get(field, object), update, written));
        }
        return row;
    }

    private Object toStored(Object value, boolean update, Map<Object, DynamicRealmObject> written) {
        if (value instanceof RealmObject) {
            return toRow(value, update, written);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(toStored(element, update, written));
            }
            return list;
        }
        return value;
    }

    /** A typed object filled from a stored object (and those it links to), managed or not. */
    private <E> E materialise(DynamicRealmObject row, Class<E> clazz, Map<DynamicRealmObject, Object> objects, boolean managed) {
        Object known = objects.get(row);
        if (known != null) {
            return clazz.cast(known);
        }
        E object;
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
            objects.put(row, object);
            for (Field field : fields(clazz)) {
                Object value = fromStored(row.values.get(field.getName()), field, objects, managed);
                if (value != null || !field.getType().isPrimitive()) field.set(object, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + clazz.getName(), e);
        }
        if (managed) {
            RealmObject realmObject = (RealmObject) object;
            realmObject.realm = this;
            realmObject.row = row;
            realmObject.seen = new HashMap<>();
            for (Field field : fields(clazz)) {
                realmObject.seen.put(field.getName(), snapshot(get(field, realmObject)));
            }
            this.managed.add(new WeakReference<>(realmObject));
        }
        return object;
    }

    private Object fromStored(Object value, Field field, Map<DynamicRealmObject, Object> objects, boolean managed) {
        Class<?> type = field.getType();
        if (type == RealmList.class) {
            RealmList<Object> list = new RealmList<>();
            if (managed) list.realm = this;
            Class<?> elementType = elementType(field);
            for (Object element : value == null ? Collections.emptyList() : (List<?>) value) {
                if (!(element instanceof DynamicRealmObject)) {
                    list.add(convert(element, elementType));
                } else if (((DynamicRealmObject) element).isValid()) {
                    list.add(materialise((DynamicRealmObject) element, elementType, objects, managed));
                }
            }
            return list;
        }
        if (value instanceof DynamicRealmObject) {
            DynamicRealmObject linked = (DynamicRealmObject) value;
            return linked.isValid() ? materialise(linked, type, objects, managed) : null;
        }
        return convert(value, type);
    }

    /** A stored number as the field's Java type. */
    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) return value;
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == short.class || type == Short.class) return number.shortValue();
        if (type == byte.class || type == Byte.class) return number.byteValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        return value;
    }

    /** The stored class of a model class, given any field of the class it lacks. */
    private RealmObjectSchema table(Class<?> clazz) {
        RealmObjectSchema table = schema.get(clazz.getSimpleName());
        if (table == null) {
            table = schema.create(clazz.getSimpleName());
            synced.remove(clazz);
        }
        if (!synced.add(clazz)) {
            return table;
        }
        for (Field field : fields(clazz)) {
            String name = field.getName();
            Class<?> type = field.getType();
            if (table.hasField(name)) continue;
            if (RealmModel.class.isAssignableFrom(type)) {
                table.addRealmObjectField(name, table(type));
            } else if (type == RealmList.class) {
                Class<?> elementType = elementType(field);
                if (RealmModel.class.isAssignableFrom(elementType)) {
                    table.addRealmListField(name, table(elementType));
                } else {
                    table.addRealmListField(name, elementType);
                }
            } else {
                List<FieldAttribute> attributes = new ArrayList<>();
                if (field.isAnnotationPresent(PrimaryKey.class)) attributes.add(FieldAttribute.PRIMARY_KEY);
                if (field.isAnnotationPresent(Index.class)) attributes.add(FieldAttribute.INDEXED);
                if (field.isAnnotationPresent(Required.class)) attributes.add(FieldAttribute.REQUIRED);
                table.addField(name, type, attributes.toArray(new FieldAttribute[0]));
            }
        }
        return table;
    }

    /** The stored fields of a model class. */
    private static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, key -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = key; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) continue;
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            return fields;
        });
    }

    private static Class<?> elementType(Field field) {
        return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The field value as compared at commit: lists by their elements. */
    private static Object snapshot(Object value) {
        return value instanceof List ? new ArrayList<>((List<?>) value) : value;
    }

    /** Whether a field differs from what was read: objects by identity, lists element by element. */
    private static boolean changed(Object before, Object now) {
        if (before instanceof List && now instanceof List) {
            List<?> a = (List<?>) before;
            List<?> b = (List<?>) now;
            if (a.size() != b.size()) return true;
            for (int i = 0; i < a.size(); i++) {
                if (changed(a.get(i), b.get(i))) return true;
            }
            return false;
        }
        return before != now && (before instanceof RealmObject || before instanceof List || !Objects.equals(before, now));
    }
}
