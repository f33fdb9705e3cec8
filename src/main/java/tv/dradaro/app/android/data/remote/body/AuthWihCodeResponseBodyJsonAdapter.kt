/*
 * Converts the device-code authorization response between JSON and AuthWihCodeResponseBody,
 * mapping snake_case keys such as device_code to Kotlin properties. fromJson reads the object
 * once, holding each recognised key in a nullable local, and builds the body only after the object
 * is closed. toJson writes the same five keys back. The option table and three value adapters are
 * built once per instance and shared by both directions.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthWihCodeResponseBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthWihCodeResponseBody>() {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * must keep this numbering: device_code is 0, user_code is 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("device_code", "expires_in", "verification_uri", "interval", "user_code")

    /**
     * This one String adapter serves deviceCode, verificationUri and userCode.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceCode")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "expiresIn")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "interval")

    override fun fromJson(reader: JsonReader): AuthWihCodeResponseBody {
        // Locals start as null so an absent key can be told apart from one that was read; a
        // repeated key overwrites the earlier value.
        var deviceCode: String? = null
        var expiresIn: Long? = null
        var verificationUri: String? = null
        var interval: Int? = null
        var userCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once, with the path of that key, instead of
                // being treated as missing.
                0 -> deviceCode =
                    stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'deviceCode' was null at ${reader.path}")

                1 -> expiresIn = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'expiresIn' was null at ${reader.path}")

                2 -> verificationUri =
                    stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'verificationUri' was null at ${reader.path}")

                3 -> interval = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'interval' was null at ${reader.path}")

                4 -> userCode = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userCode' was null at ${reader.path}")

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value must be consumed so the loop stays aligned on
                    // the next key; unknown keys are thus ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Required checks run in argument order, so {"device_code":"x"} throws for expiresIn
        // first.
        return AuthWihCodeResponseBody(
            deviceCode = deviceCode
                ?: throw JsonDataException("Required property 'deviceCode' missing at ${reader.path}"),
            expiresIn = expiresIn
                ?: throw JsonDataException("Required property 'expiresIn' missing at ${reader.path}"),
            verificationUri = verificationUri
                ?: throw JsonDataException("Required property 'verificationUri' missing at ${reader.path}"),
            interval = interval
                ?: throw JsonDataException("Required property 'interval' missing at ${reader.path}"),
            userCode = userCode
                ?: throw JsonDataException("Required property 'userCode' missing at ${reader.path}"),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: AuthWihCodeResponseBody?,
    ) {
        // Refuses to write JSON null for a null body; callers needing that must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes keys in a fixed order under the same names fromJson matches, so the output reads
        // back into an equal body.
        writer.beginObject()
        writer.name("device_code")
        stringAdapter.toJson(writer, value.deviceCode)

        writer.name("expires_in")
        longAdapter.toJson(writer, value.expiresIn)

        writer.name("verification_uri")
        stringAdapter.toJson(writer, value.verificationUri)

        writer.name("interval")
        intAdapter.toJson(writer, value.interval)

        writer.name("user_code")
        stringAdapter.toJson(writer, value.userCode)

        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AuthWihCodeResponseBody").append(')')
    }
}
