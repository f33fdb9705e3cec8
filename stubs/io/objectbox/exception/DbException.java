// Stands in for the ObjectBox Java runtime on machines without its native library (e.g. Arm Linux):
// the store's error.
package io.objectbox.exception;

public class DbException extends RuntimeException {
    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
