/*
 * Converts the code-authentication request body to and from JSON, with keys that match the
 * camelCase property names. fromJson collects the four string fields into nullable locals while
 * walking the object, then requires every one of them once the object is closed; toJson writes
 * them back in a fixed order. A single String adapter and the option table are created per
 * instance and reused by both directions.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthWithCodeRequestBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthWithCodeRequestBody>() {
    /**
     * selectName returns a name's position here, so the indexes 0 to 3 in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("clientId", "friendlyName", "osName", "hardware")

    /**
     * All four fields are strings, so this one adapter handles every value.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "clientId")

    override fun fromJson(reader: JsonReader): AuthWithCodeRequestBody {
        var clientId: String? = null
        var friendlyName: String? = null
        var osName: String? = null
        var hardware: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any field throws right away, naming the field and its path.
                0 -> clientId = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'clientId' was null at ${reader.path}")

                1 -> friendlyName =
                    stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'friendlyName' was null at ${reader.path}")

                2 -> osName = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'osName' was null at ${reader.path}")

                3 -> hardware = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'hardware' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming the name and then its value keeps the reader on the next key, so
                    // extra keys are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null and throws here, so {"clientId":"a"}
        // fails on friendlyName.
        return AuthWithCodeRequestBody(
            clientId = clientId
                ?: throw JsonDataException("Required property 'clientId' missing at ${reader.path}"),
            friendlyName = friendlyName
                ?: throw JsonDataException("Required property 'friendlyName' missing at ${reader.path}"),
            osName = osName
                ?: throw JsonDataException("Required property 'osName' missing at ${reader.path}"),
            hardware = hardware
                ?: throw JsonDataException("Required property 'hardware' missing at ${reader.path}"),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AuthWithCodeRequestBody?,
    ) {
        // A null body is refused instead of being written as JSON null; wrap with nullSafe() for
        // that.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes clientId, friendlyName, osName and hardware in that order, under the same names
        // fromJson reads.
        writer.beginObject()
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)

        writer.name("friendlyName")
        stringAdapter.toJson(writer, value.friendlyName)

        writer.name("osName")
        stringAdapter.toJson(writer, value.osName)

        writer.name("hardware")
        stringAdapter.toJson(writer, value.hardware)

        writer.endObject()
    }

    /**
     * Returns a fixed label naming the target type for when the adapter is printed.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AuthWithCodeRequestBody").append(')')
    }
}
