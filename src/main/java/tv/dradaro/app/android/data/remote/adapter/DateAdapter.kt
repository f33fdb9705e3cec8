package tv.dradaro.app.android.data.remote.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

/**
 * Reads ISO 8601 strings such as "2021-03-01" or "2021-03-01T10:00:00.000+02:00"; JSON null gives
 * null. Dates are written in UTC.
 */
class DateAdapter : JsonAdapter<Date>() {

    private val rfc3339 = Rfc3339DateJsonAdapter()

    override fun fromJson(reader: JsonReader): Date? = rfc3339.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: Date?) = rfc3339.toJson(writer, value)
}
