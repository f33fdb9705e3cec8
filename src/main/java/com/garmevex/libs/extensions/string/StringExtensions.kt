/*
 * String helpers for integer checks, removing spaces, parsing dates and converting HTML, each
 * working on its own.
 */
package com.garmevex.libs.extensions.string

import android.os.Build
import android.text.Html
import android.text.Spanned
import java.text.DateFormat
import java.text.ParseException
import java.util.Date

inline val String?.isInt: Boolean
    get() = if (isNullOrBlank()) false else try {
        this!!.toInt()
        true
    } catch (e: NumberFormatException) {
        false
    }


inline fun String.removeSpace() = replace(" ", "")

fun String.toDate(format: DateFormat): Date? = try {
    // Returns null instead of throwing when the text does not fit the format.
    format.parse(this)
} catch (e: ParseException) {
    e.printStackTrace()
    null
}

inline fun String.fromHtml(): Spanned {
    // Below Android N the flagless overload is used; from N on, legacy mode is passed.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    } else {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    }
}
