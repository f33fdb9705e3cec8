// Stands in for the ObjectBox Java runtime on machines without its native library (e.g. Arm Linux):
// reads an entity's id.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
