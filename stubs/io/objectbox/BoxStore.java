// Stands in for the ObjectBox Java runtime on machines without its native library (e.g. Arm Linux):
// a store holding one box of rows per entity type, in memory for as long as it is open. Box calls and
// transactions lock the store, so a transaction's reads and writes are seen whole.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public class BoxStore {
    private final Map<Class<?>, EntityInfo<?>> entities;
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(BoxStoreBuilder builder) {
        entities = builder.entities;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        return (Box<T>) boxes.computeIfAbsent(entityClass, type -> new Box<>(this, (EntityInfo<T>) entities.get(type)));
    }

    public synchronized void runInTx(Runnable runnable) {
        runnable.run();
    }

    /** Drops the stored rows. */
    public synchronized void close() {
        for (Box<?> box : boxes.values()) box.rows.clear();
    }
}
