// Stands in for the common extensions of the com.garmevex.libs extensions library: ifNull.
package com.garmevex.libs.extensions.common

/** Runs [block] when the receiver is null, e.g. after a `?.let {}` that did not run. */
inline fun <T> T?.ifNull(block: () -> Unit) {
    if (this == null) block()
}
