// Stands in for TextStyle and Color of the com.garmevex.libs omegatypes library: a colour from a resource, and a
// style (colour or bold) applied to a text as spans.
package com.garmevex.libs.omegatypes

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.io.Serializable

data class Color internal constructor(@ColorRes private val colorRes: Int) : Serializable {

    fun getColor(context: Context): Int = ContextCompat.getColor(context, colorRes)

    companion object {
        @JvmStatic
        fun fromResource(@ColorRes colorRes: Int) = Color(colorRes)
    }
}

data class TextStyle internal constructor(private val color: Color?, private val bold: Boolean) : Serializable {

    fun applyTo(text: CharSequence, context: Context): CharSequence = SpannableString(text).apply {
        val span = if (bold) StyleSpan(Typeface.BOLD) else ForegroundColorSpan(color!!.getColor(context))
        setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        @JvmStatic
        fun color(color: Color) = TextStyle(color, false)

        @JvmStatic
        fun bold() = TextStyle(null, true)
    }
}
