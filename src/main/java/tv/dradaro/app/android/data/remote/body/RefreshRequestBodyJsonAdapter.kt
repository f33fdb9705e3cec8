/*
 * Converts RefreshRequestBody to and from a JSON object with the keys grantId and deviceName,
 * using Moshi's streaming reader and writer. fromJson walks the object key by key and fills two
 * nullable locals. It builds the body only after endObject, so both fields must be present and
 * non-null or a JsonDataException is thrown. toJson writes both keys in a fixed order. One string
 * adapter taken from the supplied Moshi serves both fields.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RefreshRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshRequestBody>() {

    /**
     * Positions 0 and 1 here are the numbers selectName returns in fromJson, so any change to this
     * order must be matched in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "grantId",
        "deviceName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "grantId")

    override fun fromJson(reader: JsonReader): RefreshRequestBody {
        var grantId: String? = null
        var deviceName: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so {"grantId":"a","grantId":"b"} yields
            // grantId b; -1 means a key not listed in options.
            when (reader.selectName(options)) {
                0 -> {
                    grantId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'grantId' was null at ${reader.path}")
                }
                1 -> {
                    deviceName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'deviceName' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RefreshRequestBody(
            grantId = grantId ?: throw JsonDataException(
                "Required property 'grantId' missing at ${reader.path}"),
            deviceName = deviceName ?: throw JsonDataException(
                "Required property 'deviceName' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: RefreshRequestBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("grantId")
        stringAdapter.toJson(writer, value.grantId)
        writer.name("deviceName")
        stringAdapter.toJson(writer, value.deviceName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RefreshRequestBody)"
}
