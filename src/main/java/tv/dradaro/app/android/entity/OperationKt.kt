@file:JvmName("OperationKt")

package tv.dradaro.app.android.entity

/**
 * Wraps the receiver itself, e.g. course.createOperation(Operation.Type.REMOVE).
 */
fun <T> T.createOperation(type: Operation.Type) = Operation(type, this)
