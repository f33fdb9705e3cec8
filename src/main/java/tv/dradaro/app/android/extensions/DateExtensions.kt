/*
 * Formats a nullable Date as year-month-day with a fixed US-locale pattern.
 */
package tv.dradaro.app.android.extensions

import com.garmevex.libs.extensions.date.formatDate

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)

fun Date?.formatByDefault(): String? = formatDate(DATE_FORMAT)
