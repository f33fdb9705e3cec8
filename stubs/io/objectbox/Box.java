// Stands in for the ObjectBox Java runtime on machines without its native library (e.g. Arm Linux):
// the rows of one entity type, by id. Reading a row makes a new entity with its no-argument constructor and
// sets each property's field, through the property's converter where it has one.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.exception.DbException;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    final TreeMap<Long, Map<Integer, Object>> rows = new TreeMap<>();
    long lastId;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    public BoxStore getStore() {
        return store;
    }

    public long put(T entity) {
        synchronized (store) {
            // A nonzero id that the box never issued is stored as given here, while ObjectBox
            // rejects it unless the id is marked assignable.
            return entityInfo.getCursorFactory().createCursor(null, 0, store).put(entity);
        }
    }

    public void put(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) put(entity);
        }
    }

    public T get(long id) {
        synchronized (store) {
            Map<Integer, Object> row = rows.get(id);
            return row == null ? null : read(row);
        }
    }

    public List<T> getAll() {
        return query().build().find();
    }

    public void remove(T entity) {
        synchronized (store) {
            rows.remove(entityInfo.getIdGetter().getId(entity));
        }
    }

    public void remove(Collection<T> entities) {
        synchronized (store) {
            for (T entity : entities) remove(entity);
        }
    }

    public void removeAll() {
        synchronized (store) {
            rows.clear();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    @SuppressWarnings("unchecked")
    T read(Map<Integer, Object> row) {
        try {
            // Only a no-argument constructor is tried here, so an entity without one fails with
            // DbException, while ObjectBox can also use an all-properties constructor.
            T entity = entityInfo.getEntityClass().getDeclaredConstructor().newInstance();
            for (Property<T> property : entityInfo.getAllProperties()) {
                Object value = row.get(property.id);
                if (property.converterClass != null) {
                    value = property.converterClass.getDeclaredConstructor().newInstance().convertToEntityProperty(value);
                } else if (value != null && property.type == Boolean.class) {
                    value = (Integer) value != 0;
                } else if (value != null && property.type == Date.class) {
                    value = new Date((Long) value);
                }
                Field field = field(entity.getClass(), property.name);
                if (value != null || !field.getType().isPrimitive()) field.set(entity, value);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException("Cannot read a " + entityInfo.getEntityName(), e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            if (type.getSuperclass() == null) throw e;
            return field(type.getSuperclass(), name);
        }
    }
}
