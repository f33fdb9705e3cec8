// Stands in for the UI base library's tools put, bundleOf and toLongHash (com.garmevex.base.tools), written from their callers.
package com.garmevex.base.tools

import android.content.Intent
import android.os.Bundle
import java.io.Serializable

/**
 * One extra of an intent or a fragment's arguments.
 */
fun put(key: String, value: Serializable?): Pair<String, Serializable?> = key to value

@JvmName("putTo")
infix fun String.put(value: Serializable?): Pair<String, Serializable?> = this to value

fun bundleOf(vararg extras: Pair<String, Serializable?>): Bundle =
    Bundle().apply { extras.forEach { (key, value) -> putSerializable(key, value) } }

internal fun Intent.putExtras(extras: Array<out Pair<String, Serializable?>>): Intent =
    apply { extras.forEach { (key, value) -> putExtra(key, value) } }

/**
 * A 64-bit FNV-1a hash of the string; 0 for null.
 */
fun String?.toLongHash(): Long {
    if (this == null) return 0
    var hash = -0x340d631b7bdddcdbL
    for (char in this) {
        hash = (hash xor char.code.toLong()) * 0x100000001b3L
    }
    return hash
}
