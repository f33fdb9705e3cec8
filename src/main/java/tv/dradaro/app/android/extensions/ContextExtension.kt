/*
 * Context helpers that read resources and system settings: integer and boolean resource lookups,
 * tinted drawables, styled-attribute reading and the current screen orientation.
 */
package tv.dradaro.app.android.extensions

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.core.graphics.drawable.DrawableCompat

import com.garmevex.libs.extensions.context.getCompatColor
import com.garmevex.libs.extensions.context.getCompatDrawable

import tv.dradaro.app.android.R

fun Context.getInt(@IntegerRes integerRes: Int): Int = resources.getInteger(integerRes)

/**
 * Wraps and mutates the drawable before tinting, so the tint applies to this copy and not to state
 * shared with other users of the same resource. Returns null when no drawable is found.
 */
fun Context.getCompatDrawable(@DrawableRes id: Int, @ColorRes color: Int): Drawable? {
    return getCompatDrawable(id)?.let { drawable ->
        DrawableCompat.wrap(drawable).mutate().also {
            DrawableCompat.setTint(it, getCompatColor(color))
        }

    }
}

fun Context.isTablet(): Boolean = resources.getBoolean(R.bool.isTablet)

/**
 * Calls block only when set is non-null. The TypedArray is recycled once block returns, so block
 * must not keep it.
 */
fun Context.retrieveAttributes(set: AttributeSet?, attrs: IntArray, block: (TypedArray) -> Unit) {
    if (set != null) {
        val typedArray = obtainStyledAttributes(set, attrs)
        block.invoke(typedArray)
        typedArray.recycle()
    }
}

val Context.orientation: Int
    get() = resources.configuration.orientation

fun Context.isAutoRotateEnabled(): Boolean {
    return try {
        // A missing setting falls back to 0, which reads as disabled. Only the value 1 counts as
        // enabled.
        Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
    } catch (exception: SecurityException) {
        exception.printStackTrace()

        // Treat an unreadable setting as enabled
        true
    }
}
