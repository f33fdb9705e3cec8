/*
 * True only when the list holds every given value, and an empty list always gives false.
 */
package com.garmevex.libs.extensions.list

fun <T> List<T>.contains(vararg values: T): Boolean {
    if (isEmpty()) return false
    return values.count { contains(it) } == values.size
}
