// Stands in for the UI base library's screen annotations (com.garmevex.base.annotations), written from their callers;
// the components in com.garmevex.base.components read them.
package com.garmevex.base.annotations

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.annotation.StyleRes

/** The layout a screen shows. */
@Target(AnnotationTarget.CLASS)
annotation class OmegaContentView(@LayoutRes val layoutRes: Int)

/** The options menu an activity inflates. */
@Target(AnnotationTarget.CLASS)
annotation class OmegaMenu(@MenuRes val menuRes: Int)

/** The style a screen uses. */
@Target(AnnotationTarget.CLASS)
annotation class OmegaTheme(@StyleRes val resId: Int)

/** The action bar shows the up button, which finishes the activity. */
@Target(AnnotationTarget.CLASS)
annotation class OmegaHomeIndicator

/** Window flags an activity clears on create. */
@Target(AnnotationTarget.CLASS)
annotation class OmegaWindowFlags(val clearFlags: Int)
