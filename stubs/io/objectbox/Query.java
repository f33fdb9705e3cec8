// Stands in for the ObjectBox Java runtime on machines without its native library (e.g. Arm Linux):
// a built query: the rows of a box that meet its conditions, in id order unless it orders them otherwise.
package io.objectbox;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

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
        return find(0, Long.MAX_VALUE);
    }

    public List<T> find(long offset, long limit) {
        synchronized (box.getStore()) {
            return box.rows.values().stream().filter(filter).sorted(order).skip(offset).limit(limit)
                    .map(box::read).collect(Collectors.toList());
        }
    }

    public T findFirst() {
        List<T> found = find(0, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Returns how many rows were removed. */
    public long remove() {
        synchronized (box.getStore()) {
            int before = box.rows.size();
            box.rows.values().removeIf(filter);
            return before - box.rows.size();
        }
    }
}
