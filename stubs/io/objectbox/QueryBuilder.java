// Stands in for the ObjectBox Java runtime on machines without its native library (e.g. Arm Linux):
// conditions on the stored values of properties, and an order, for a query on a box.
package io.objectbox;

import java.util.Comparator;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    private final Box<T> box;
    private Predicate<Map<Integer, Object>> filter = row -> true;
    private Comparator<Map<Integer, Object>> order = (a, b) -> 0;

    QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        filter = filter.and(row -> Objects.equals(row.get(property.id), value));
        return this;
    }

    /** Longs and ints (booleans are stored as 1 or 0) compare by value. */
    public QueryBuilder<T> equal(Property<T> property, long value) {
        filter = filter.and(row -> row.get(property.id) instanceof Number && ((Number) row.get(property.id)).longValue() == value);
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        return equal(property, value ? 1 : 0);
    }

    public QueryBuilder<T> notNull(Property<T> property) {
        filter = filter.and(row -> row.get(property.id) != null);
        return this;
    }

    /** Larger values first; rows without a value come last. */
    @SuppressWarnings("unchecked")
    public QueryBuilder<T> orderDesc(Property<T> property) {
        order = order.thenComparing(row -> (Comparable<Object>) row.get(property.id),
                Comparator.nullsFirst(Comparator.<Comparable<Object>>naturalOrder()).reversed());
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, filter, order);
    }
}
