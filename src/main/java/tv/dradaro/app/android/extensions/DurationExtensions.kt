/*
 * Turns a Duration into a localized length text, with hour, minute and second parts built from
 * plural resources and joined by commas.
 */
package tv.dradaro.app.android.extensions

import androidx.annotation.PluralsRes

import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.TextBuilder

import kotlin.time.Duration

import tv.dradaro.app.android.R
import tv.dradaro.app.android.tools.PluralsFormatText

fun Duration.formatToLengthText(): Text? {
    // Parts with a value of zero are dropped, and seconds appear only when hours is zero. For
    // example, 1h 0m 30s gives only hours, 0h 2m 5s gives minutes and seconds, and a zero duration
    // gives null.
    return toComponents { hours, minutes, seconds, _ ->
        val partsList = listOfNotNull(
            formatToLengthText(hours.toInt(), R.plurals.label_time_hours),
            formatToLengthText(minutes, R.plurals.label_time_minutes),
            if (hours > 0) null else formatToLengthText(seconds, R.plurals.label_time_seconds),
        ).takeIf { it.isNotEmpty() }

        var resultText: TextBuilder? = null
        partsList?.let { parts ->
            resultText = TextBuilder(parts.first())
            for (i in 1 until parts.size) {
                resultText!!.append(", ").append(parts[i])
            }
        }
        resultText?.let {
            return@let it.toText()
        }
    }
}

/**
 * Returns null for zero or negative values, so listOfNotNull leaves that part out.
 */
private fun formatToLengthText(value: Int, @PluralsRes pluralsRes: Int): Text? {
    return if (value > 0) PluralsFormatText(pluralsRes, value) else null
}
