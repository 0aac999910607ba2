// Stand-in for ObjectBox's QueryBuilder, part of the in-memory store built instead of ObjectBox's
// native one on machines the registry serves no native library for (aarch64): conditions (all must
// hold) and orders over a box's records. As in ObjectBox 2.9, equal on a String ignores case, and
// a record without a value for the property matches no condition.
package io.objectbox.query;

import java.util.Comparator;
import java.util.Map;
import java.util.function.Predicate;

import io.objectbox.Box;
import io.objectbox.Property;

public class QueryBuilder<T> {
    private final Box<T> box;
    /**
     * Null means no condition, so every record passes.
     */
    private Predicate<Map<Integer, Object>> filter;
    private Comparator<Map<Integer, Object>> order;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public Query<T> build() {
        // The Query keeps the current filter and order objects. Later conditions make new combined
        // objects, so they do not change a query already built.
        return new Query<>(box, filter, order);
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        // Any number type matches through longValue, so an Integer 1 stored for a boolean matches
        // 1, and a stored double of 2.7 matches 2.
        return where(property, v -> v instanceof Number && ((Number) v).longValue() == value);
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        // A null argument matches nothing, since equalsIgnoreCase(null) is false.
        return where(property, v -> v instanceof String && ((String) v).equalsIgnoreCase(value));
    }

    public QueryBuilder<T> greater(Property<T> property, long value) {
        // Strictly greater: a stored 5 passes greater(property, 4) but not greater(property, 5).
        return where(property, v -> v instanceof Number && ((Number) v).longValue() > value);
    }

    public QueryBuilder<T> order(Property<T> property) {
        return orderBy(property, false);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return orderBy(property, true);
    }

    private QueryBuilder<T> where(Property<T> property, Predicate<Object> condition) {
        // A record without this property's id gives null, and every condition here fails on null.
        Predicate<Map<Integer, Object>> c = record -> condition.test(record.get(property.id));
        // Conditions combine with and in the order added, stopping at the first that fails.
        filter = filter == null ? c : filter.and(c);
        return this;
    }

    // Later orders break ties of earlier ones; a missing value sorts first.
    private QueryBuilder<T> orderBy(Property<T> property, boolean descending) {
        Comparator<Map<Integer, Object>> c = (a, b) -> compare(a.get(property.id), b.get(property.id));
        // The reversal covers only this key, so a missing value sorts last within it.
        if (descending) c = c.reversed();
        // Each order call adds a tie-breaker after the ones before it.
        order = order == null ? c : order.thenComparing(c);
        return this;
    }

    private static int compare(Object a, Object b) {
        // Null counts as lowest: null against 3 gives -1, 3 against null gives 1, two nulls give
        // 0.
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof String) return String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
        // If either side is a Float or Double, both compare as doubles, so 1.5 sorts above 1
        // instead of tying with it as longs would.
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Whole numbers of different boxed types compare by value: Integer 3 against Long 10 gives
        // a negative result.
        return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
    }
}
