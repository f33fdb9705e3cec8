/*
 * Applies block to a new transaction and then commits it with commit().
 */
package tv.dradaro.app.android.extensions

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

fun FragmentManager.edit(block: FragmentTransaction.() -> Unit) {
    beginTransaction().apply(block).commit()
}
