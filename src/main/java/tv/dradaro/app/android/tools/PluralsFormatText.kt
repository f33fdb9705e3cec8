/*
 * A Text whose string is a plural resource chosen for a count, with that same count then formatted
 * into it.
 */
package tv.dradaro.app.android.tools

import android.content.Context
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.TextStyle

class PluralsFormatText(
    private val pluralsRes: Int,
    private val value: Int,
    textStyle: TextStyle? = null
) : Text(textStyle) {

    override fun isEmpty(): Boolean {
        return pluralsRes <= 0
    }

    override fun getString(context: Context): String {
        val quantityString = context.resources.getQuantityString(pluralsRes, value)
        // The plural form is picked for value, and value is also the format argument, e.g. value 3
        // with "%d videos" gives "3 videos".
        return String.format(quantityString, value)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality compares only the resource id and the count.
        if (javaClass != other?.javaClass) return false

        other as PluralsFormatText

        if (pluralsRes != other.pluralsRes) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + pluralsRes.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

}
