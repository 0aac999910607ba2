// Stand-in for ObjectBox's Query, part of the in-memory store built instead of ObjectBox's native
// one on machines the registry serves no native library for (aarch64): runs a QueryBuilder's
// conditions and orders over the box each time it is asked.
package io.objectbox.query;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import io.objectbox.Box;

public class Query<T> {
    private final Box<T> box;
    private final Predicate<Map<Integer, Object>> filter;
    private final Comparator<Map<Integer, Object>> order;

    Query(Box<T> box, Predicate<Map<Integer, Object>> filter, Comparator<Map<Integer, Object>> order) {
        this.box = box;
        this.filter = filter;
        this.order = order;
    }

    public List<T> find() {
        // Runs anew on every call over the box's current records, so puts made after build are
        // found; filter and order stay as they were at build.
        return box.internalFind(filter, order, 0, 0);
    }

    // A limit of 0 means no limit.
    public List<T> find(long offset, long limit) {
        // The offset counts positions after filtering and sorting.
        return box.internalFind(filter, order, offset, limit);
    }

    public T findFirst() {
        // A limit of 1 builds only the first entity in the query's order; null when nothing
        // matches.
        List<T> first = box.internalFind(filter, order, 0, 1);
        return first.isEmpty() ? null : first.get(0);
    }
}
