// Stands in for the view extensions of the com.garmevex.libs extensions library: bind (a lazy child view
// lookup used as a property delegate) and setDrawableTop.
package com.garmevex.libs.extensions.view

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes

fun <T : View> View.bind(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }

/** Replaces the top compound drawable and keeps the start, end and bottom ones. */
fun TextView.setDrawableTop(drawable: Drawable?) {
    val drawables = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawable, drawables[2], drawables[3])
}
