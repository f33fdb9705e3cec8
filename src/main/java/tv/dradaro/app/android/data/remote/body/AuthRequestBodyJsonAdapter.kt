/*
 * Converts an AuthRequestBody to and from a JSON object with six string fields, all required and
 * non-null. The options table fixes the key order, and fromJson uses each key's index in that
 * table to pick which local it fills; toJson writes the same keys in the same order. Two keys
 * differ from the property names: "hardwareName" holds device and "reCaptchaToken" holds token.
 * Renaming a key therefore means changing both the options list and the matching writer.name call.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthRequestBody>() {

    /**
     * selectName returns the matched key's position in this list, so the indices 0 to 5 in
     * fromJson depend on this order. Any other key gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("username", "password", "hardwareName", "osName", "friendlyName", "reCaptchaToken")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "username")

    override fun fromJson(reader: JsonReader): AuthRequestBody {
        var username: String? = null
        var password: String? = null
        var device: String? = null
        var osName: String? = null
        var friendlyName: String? = null
        var token: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, its last value is kept. A JSON null throws at once rather
            // than being treated as absent.
            when (reader.selectName(options)) {
                0 -> username = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'username' was null at ${reader.path}")
                1 -> password = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'password' was null at ${reader.path}")
                2 -> device = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'device' was null at ${reader.path}")
                3 -> osName = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'osName' was null at ${reader.path}")
                4 -> friendlyName = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'friendlyName' was null at ${reader.path}")
                5 -> token = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'token' was null at ${reader.path}")
                -1 -> {
                    // Unknown keys and their values, nested objects included, are consumed so the
                    // loop can move on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key missing from the object leaves its local null, and the first such key in this
        // order throws. For example, a body without "reCaptchaToken" fails here even if every
        // other field parsed.
        return AuthRequestBody(
            username = username ?: throw JsonDataException("Required property 'username' missing at ${reader.path}"),
            password = password ?: throw JsonDataException("Required property 'password' missing at ${reader.path}"),
            device = device ?: throw JsonDataException("Required property 'device' missing at ${reader.path}"),
            osName = osName ?: throw JsonDataException("Required property 'osName' missing at ${reader.path}"),
            friendlyName = friendlyName ?: throw JsonDataException("Required property 'friendlyName' missing at ${reader.path}"),
            token = token ?: throw JsonDataException("Required property 'token' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthRequestBody?) {
        // Null is refused here, so callers that must write null need the nullSafe wrapper that the
        // message names.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("hardwareName")
        stringAdapter.toJson(writer, value.device)
        writer.name("osName")
        stringAdapter.toJson(writer, value.osName)
        writer.name("friendlyName")
        stringAdapter.toJson(writer, value.friendlyName)
        writer.name("reCaptchaToken")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AuthRequestBody)"
    }
}
