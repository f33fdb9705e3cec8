/*
 * Treats uniform scale as one property: reading returns scaleX, and writing sets both axes.
 */
package com.garmevex.libs.extensions.view

import android.view.View

inline var View.scale: Float
    get() = scaleX
    set(value) {
        scaleX = value
        scaleY = value
    }
