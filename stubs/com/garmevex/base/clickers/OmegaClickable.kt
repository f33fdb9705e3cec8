// Stands in for the UI base library's OmegaClickable and ClickManager (com.garmevex.base.clickers), written from their callers.
package com.garmevex.base.clickers

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

/**
 * Makes click listeners from blocks.
 */
class ClickManager {
    fun listener(block: () -> Unit) = View.OnClickListener { block() }
}

/**
 * Wires clicks on views, found by id in the activity, the fragment's view or the view itself
 * that implements this.
 */
interface OmegaClickable {

    val clickManager: ClickManager

    fun setOnClickListener(view: View, block: () -> Unit) = view.setOnClickListener(clickManager.listener(block))

    fun setOnClickListener(@IdRes id: Int, block: () -> Unit) {
        val view: View? = when (this) {
            is Activity -> findViewById(id)
            is Fragment -> view?.findViewById(id)
            is View -> findViewById(id)
            else -> null
        }
        view?.let { setOnClickListener(it, block) }
    }

    fun setOnClickListeners(vararg listeners: Pair<Int, () -> Unit>) =
        listeners.forEach { (id, block) -> setOnClickListener(id, block) }

    fun <T> setOnClickListeners(vararg values: Pair<Int, T>, block: (T) -> Unit) =
        values.forEach { (id, value) -> setOnClickListener(id) { block(value) } }
}
