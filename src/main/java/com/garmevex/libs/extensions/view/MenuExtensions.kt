/*
 * Index helpers for a Menu that loop over its items by position to visit each item, find an item's
 * index by id, and fetch an item by index.
 */
package com.garmevex.libs.extensions.view

import android.view.Menu
import android.view.MenuItem

@Suppress("unused")
inline fun Menu.forEachIndexed(action: (Int, MenuItem) -> Unit) {
    for (index in 0 until size()) {
        action.invoke(index, getItem(index))
    }
}

fun Menu.indexOf(menuItem: MenuItem): Int {
    for (index in 0 until size()) {
        if (menuItem.itemId == getItem(index).itemId)
            return index
    }
    // Gives -1 when no item has that id; otherwise it gives the first match.
    return -1
}

/**
 * Gives null for an index outside 0 until size.
 */
fun Menu.getMenuItem(index: Int): MenuItem? {
    for (i in 0 until size()) {
        val item = getItem(i)
        if (index == i)
            return item
    }
    return null
}
