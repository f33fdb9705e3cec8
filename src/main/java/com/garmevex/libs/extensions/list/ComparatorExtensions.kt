/*
 * Sorts a mutable list in place, ordered by the receiver comparator.
 */
package com.garmevex.libs.extensions.list

inline fun <T> Comparator<T>.sort(list: MutableList<T>) = list.sortWith(this)
