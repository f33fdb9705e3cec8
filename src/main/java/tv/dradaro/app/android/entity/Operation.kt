/*
 * Pairs an item with a change type: new, update or remove.
 */
package tv.dradaro.app.android.entity

data class Operation<out T>(
    val type: Type,
    val item: T
) {
    enum class Type { NEW, UPDATE, REMOVE }
}

/**
 * Wraps any value as an Operation of the given type.
 */
fun <T> T.createOperation(type: Operation.Type) = Operation(type, this)
