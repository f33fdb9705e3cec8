// Stands in for the date extensions of the com.garmevex.libs extensions library: formatDate.
package com.garmevex.libs.extensions.date

import java.text.DateFormat
import java.util.Date

/** Null for a null date. */
fun Date?.formatDate(dateFormat: DateFormat): String? = this?.let { dateFormat.format(it) }
