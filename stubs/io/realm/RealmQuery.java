package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

/**
 * Stands in for Realm's RealmQuery (the native Realm engine can't load on this JVM): conditions
 * on the fields of one stored class, evaluated over the stored objects when the query runs.
 * Conditions in a row must all hold, or() starts an alternative (so AND binds tighter than OR),
 * not() negates the next condition or group, and beginGroup()/endGroup() bracket conditions.
 * Numbers compare by value whatever their boxed type; nulls sort first.
 */
public class RealmQuery<E> {

    private final BaseRealm realm;
    private final RealmObjectSchema table;
    private final Class<E> clazz;
    /** Open groups, innermost first; each is a list of alternatives, each a list of conditions. */
    private final Deque<List<List<Predicate<DynamicRealmObject>>>> groups = new ArrayDeque<>();
    /** For each open group, whether it is negated. */
    private final Deque<Boolean> groupNegations = new ArrayDeque<>();
    private boolean negateNext;
    private Comparator<DynamicRealmObject> order;

    RealmQuery(BaseRealm realm, RealmObjectSchema table, Class<E> clazz) {
        this.realm = realm;
        this.table = table;
        this.clazz = clazz;
        groups.push(newGroup());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return add(fieldName, stored -> same(stored, value, casing));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, stored -> same(stored, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, stored -> same(stored, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, stored -> same(stored, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return add(fieldName, stored -> same(stored, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqualTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return add(fieldName, stored -> !same(stored, value, casing));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, stored -> !same(stored, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return add(fieldName, stored -> !same(stored, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return add(fieldName, stored -> !same(stored, value, Case.SENSITIVE));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    /** An empty array matches nothing. */
    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return add(fieldName, stored -> Arrays.stream(values).anyMatch(value -> same(stored, value, casing)));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return add(fieldName, stored -> Arrays.stream(values).anyMatch(value -> same(stored, value, Case.SENSITIVE)));
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return add(fieldName, stored -> Arrays.stream(values).anyMatch(value -> same(stored, value, Case.SENSITIVE)));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, stored -> stored == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, stored -> stored != null);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compared(fieldName, value, result -> result > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return compared(fieldName, value, result -> result > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compared(fieldName, value, result -> result > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, result -> result >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return compared(fieldName, value, result -> result >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compared(fieldName, value, result -> result >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compared(fieldName, value, result -> result < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return compared(fieldName, value, result -> result < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compared(fieldName, value, result -> result < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, result -> result <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return compared(fieldName, value, result -> result <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compared(fieldName, value, result -> result <= 0);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::contains);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return beginsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::startsWith);
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return endsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, String::endsWith);
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groupNegations.push(negateNext);
        negateNext = false;
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groupNegations.isEmpty()) {
            throw new UnsupportedOperationException("Subgroup must be opened with beginGroup() before being closed with endGroup().");
        }
        Predicate<DynamicRealmObject> group = matcher(groups.pop());
        negateNext = groupNegations.pop();
        return add(group);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[] {fieldName1, fieldName2}, new Sort[] {sortOrder1, sortOrder2});
    }

    /** Sorts by the fields in turn; a later sort call takes precedence over an earlier one. */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        Comparator<DynamicRealmObject> by = null;
        for (int i = 0; i < fieldNames.length; i++) {
            String fieldName = fieldNames[i];
            table.column(fieldName);
            Comparator<DynamicRealmObject> field = (a, b) -> compareNullsFirst(a.values.get(fieldName), b.values.get(fieldName));
            if (sortOrders[i] == Sort.DESCENDING) field = field.reversed();
            by = by == null ? field : by.thenComparing(field);
        }
        if (by != null) order = order == null ? by : by.thenComparing(order);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, realm.read(() -> realm.view(rows(), clazz)));
    }

    /** The first object found, or null. */
    public E findFirst() {
        List<E> found = realm.read(() -> {
            List<DynamicRealmObject> rows = rows();
            return realm.view(rows.subList(0, Math.min(1, rows.size())), clazz);
        });
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return realm.read(() -> rows().size());
    }

    /** The largest non-null value of the field among the objects found, or null. */
    public Number max(String fieldName) {
        return extreme(fieldName, 1);
    }

    public Number min(String fieldName) {
        return extreme(fieldName, -1);
    }

    /** Whether the stored value equals the value; numbers by value, strings by the casing. */
    static boolean same(Object stored, Object value, Case casing) {
        if (stored == null || value == null) return stored == value;
        if (stored instanceof Number && value instanceof Number) return compare(stored, value) == 0;
        if (casing == Case.INSENSITIVE && stored instanceof String) return ((String) stored).equalsIgnoreCase((String) value);
        return stored.equals(value);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            boolean integral = !(a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double);
            return integral ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static int compareNullsFirst(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return compare(a, b);
    }

    private static List<List<Predicate<DynamicRealmObject>>> newGroup() {
        List<List<Predicate<DynamicRealmObject>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static Predicate<DynamicRealmObject> matcher(List<List<Predicate<DynamicRealmObject>>> group) {
        return row -> group.stream().anyMatch(conditions -> conditions.stream().allMatch(condition -> condition.test(row)));
    }

    private RealmQuery<E> compared(String fieldName, Object value, IntPredicate result) {
        return add(fieldName, stored -> stored != null && result.test(compare(stored, value)));
    }

    private RealmQuery<E> text(String fieldName, String value, Case casing, BiPredicate<String, String> test) {
        boolean insensitive = casing == Case.INSENSITIVE;
        return add(fieldName, stored -> stored != null && value != null && (insensitive
                ? test.test(((String) stored).toLowerCase(Locale.ROOT), value.toLowerCase(Locale.ROOT))
                : test.test((String) stored, value)));
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        // This stub only checks that the field exists. Realm also accepts a dotted path through
        // linked objects, and it rejects a value whose type does not match the field. Here a
        // dotted name throws, and a mismatched value does not match at all or, in comparisons and
        // text tests, fails with ClassCastException.
        table.column(fieldName);
        return add(row -> test.test(row.values.get(fieldName)));
    }

    private RealmQuery<E> add(Predicate<DynamicRealmObject> condition) {
        if (negateNext) {
            condition = condition.negate();
            negateNext = false;
        }
        List<List<Predicate<DynamicRealmObject>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    /** The stored objects that meet the conditions, in the query's order. */
    private List<DynamicRealmObject> rows() {
        Predicate<DynamicRealmObject> matcher = matcher(groups.peekLast());
        List<DynamicRealmObject> rows = new ArrayList<>();
        for (DynamicRealmObject row : table.rows) {
            if (matcher.test(row)) rows.add(row);
        }
        if (order != null) rows.sort(order);
        return rows;
    }

    private Number extreme(String fieldName, int sign) {
        table.column(fieldName);
        return realm.read(() -> {
            Object extreme = null;
            for (DynamicRealmObject row : rows()) {
                Object value = row.values.get(fieldName);
                if (value != null && (extreme == null || sign * compare(value, extreme) > 0)) extreme = value;
            }
            // On a Date or String field with a non-null value found, this cast throws
            // ClassCastException in this stub. Realm instead rejects such a field for max and min
            // with IllegalArgumentException.
            return (Number) extreme;
        });
    }
}
