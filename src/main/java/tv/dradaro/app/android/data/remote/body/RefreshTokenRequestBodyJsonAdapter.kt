/*
 * Reads and writes RefreshTokenRequestBody as a JSON object with the keys refreshToken and
 * grantType, through Moshi's streaming reader and writer. fromJson collects both values into
 * nullable locals and skips unknown keys. It builds the body only once the object is closed, and
 * throws JsonDataException if either value is null or absent. toJson emits the two keys in a fixed
 * order, mapping the Kotlin property grandType to the key grantType.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RefreshTokenRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshTokenRequestBody>() {

    /**
     * Position in this list is what selectName returns: refreshToken is 0 and grantType is 1,
     * matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "refreshToken",
        "grantType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "refreshToken")

    override fun fromJson(reader: JsonReader): RefreshTokenRequestBody {
        var refreshToken: String? = null
        var grandType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    refreshToken = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'refreshToken' was null at ${reader.path}")
                }
                1 -> {
                    // The error text names the Kotlin property grandType, while the key matched
                    // here is grantType.
                    grandType = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'grandType' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // an extra key such as {"scope":[1,2]} is ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RefreshTokenRequestBody(
            refreshToken = refreshToken ?: throw JsonDataException(
                "Required property 'refreshToken' missing at ${reader.path}"),
            grandType = grandType ?: throw JsonDataException(
                "Required property 'grandType' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: RefreshTokenRequestBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("grantType")
        stringAdapter.toJson(writer, value.grandType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RefreshTokenRequestBody)"
}
