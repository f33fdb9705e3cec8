package tv.dradaro.app.android.entity

/**
 * Pairs a change kind with its item; two operations are equal when type and item are both equal.
 */
data class Operation<out T>(
    val type: Type,
    val item: T
) {
    enum class Type { NEW, UPDATE, REMOVE }
}
