/*
 * List helpers that replace, remove, insert or locate items. They match by equality, or by id for
 * Identifiable items, and the read-only variants work on a copy.
 */
package tv.dradaro.app.android.extensions

import com.garmevex.base.enitity.Identifiable

fun <T> List<T>.toArrayList(): ArrayList<T> = ArrayList(this)

/**
 * Returns null, not the original list, when no element equals newItem.
 */
fun <T> List<T>.changeItem(newItem: T): List<T>? {
    val mutableList = toMutableList()
    return let { if (mutableList.changeItem(newItem)) mutableList else null }
}

/**
 * Replaces the first equal element in place, keeping its index.
 */
fun <T> MutableList<T>.changeItem(newItem: T): Boolean {
    val position = indexOfFirst { newItem == it }
    if (position >= 0) {
        removeAt(position)
        add(position, newItem)
        return true
    }
    return false
}

fun <T> List<T>.removeItem(newItem: T): List<T> {
    val mutableList = toMutableList()
    // Returns the receiver unchanged when nothing matched.
    return let { if (mutableList.removeItem(newItem)) mutableList else this }
}

fun <T> MutableList<T>.removeItem(newItem: T): Boolean {
    val position = indexOfFirst { newItem == it }
    if (position >= 0) {
        removeAt(position)
        return true
    }
    return false
}

/**
 * Matching goes through changeItem, which compares by equality, not by id.
 */
inline fun <reified T : Identifiable<*>> MutableList<T>.insertOrUpdate(newItem: T, defaultIndex: Int = size) {
    // Inserts at defaultIndex, the end unless given, when no equal item exists.
    if (!changeItem(newItem)) {
        add(defaultIndex, newItem)
    }
}

/**
 * Returns the index of the first element with the same id as item. Returns -1 when item is null or
 * no id matches.
 */
inline fun <reified T : Identifiable<*>> List<T>.findIndexById(item: T?): Int {
    return item?.let { target ->
        var index = 0

        forEach {
            if (it.id == target.id) {
                return@findIndexById index
            }

            index++
        }

        return@let -1
    } ?: -1
}
