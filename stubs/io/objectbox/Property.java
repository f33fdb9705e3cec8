// Stands in for the ObjectBox Java runtime on machines without its native library (e.g. Arm Linux):
// one property of an entity: its id in the model, Java type, field name and converter.
package io.objectbox;

import io.objectbox.converter.PropertyConverter;

public class Property<T> {
    public final int id;
    public final Class<?> type;
    public final String name;
    public final Class<? extends PropertyConverter> converterClass;

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name, null, null);
    }

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName,
                    Class<? extends PropertyConverter> converterClass, Class<?> customType) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.converterClass = converterClass;
    }
}
