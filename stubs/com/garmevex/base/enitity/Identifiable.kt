// Stands in for the UI base library's Identifiable (com.garmevex.base.enitity, spelt as the callers spell it).
package com.garmevex.base.enitity

import com.garmevex.base.tools.toLongHash

/**
 * An item with an id; idAsLong is the id as a number (a hash of it when it is not a number).
 */
interface Identifiable<T> {
    val id: T

    val idAsLong: Long
        get() = (id as? Number)?.toLong() ?: id?.toString().toLongHash()
}
