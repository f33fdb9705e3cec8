/*
 * Runs the caller's block on a fresh fragment transaction, then commits it once the block returns.
 */
package com.garmevex.libs.extensions.fragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

@Suppress("unused")
inline fun FragmentManager.edit(block: FragmentTransaction.() -> Unit) {
    val transaction = beginTransaction()
    block.invoke(transaction)
    transaction.commit()
}
