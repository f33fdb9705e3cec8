// Stands in for the ObjectBox Java runtime on machines without its native library (e.g. Arm Linux):
// turns an entity property into the value stored for it and back.
package io.objectbox.converter;

public interface PropertyConverter<P, D> {
    P convertToEntityProperty(D databaseValue);

    D convertToDatabaseValue(P entityProperty);
}
