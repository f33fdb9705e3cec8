// Stands in for the ObjectBox Java runtime on machines without its native library (e.g. Arm Linux):
// a transaction, which the in-memory store never needs to open (its boxes lock the store instead).
package io.objectbox;

public class Transaction {
}
