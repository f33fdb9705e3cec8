/*
 * Reads and writes AuthResponseBody JSON, accepting both spellings of the token and download keys.
 * fromJson collects each key into a local by its index in options, skips unknown keys and then
 * builds the body. Strings may be null or absent, while a download flag may be absent but not
 * null. toJson writes every stored property under its JSON key, both spellings included. It leaves
 * out the derived token, flags and granted set, which the body recomputes when the JSON is read
 * back.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthResponseBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AuthResponseBody>() {

    /**
     * The indices 0 to 8 used in fromJson are positions in this list, so reordering it means
     * reordering the when branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "token", "access_token", "grantId", "canDownloadAudio", "can_download_audio",
            "canDownloadVideo", "can_download_video", "androidIntercomHash", "refresh_token"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tokenCamelCase")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType ?: Boolean::class.java, emptySet(), "canDownloadAudioCamelCase")

    override fun fromJson(reader: JsonReader): AuthResponseBody {
        var tokenCamelCase: String? = null
        var tokenSnakeCase: String? = null
        var grantId: String? = null
        // Kept nullable so an absent flag stays distinct from false until the constructor call,
        // where it becomes false.
        var canDownloadAudioCamelCase: Boolean? = null
        var canDownloadAudioSnakeCase: Boolean? = null
        var canDownloadVideoCamelCase: Boolean? = null
        var canDownloadVideoSnakeCase: Boolean? = null
        var chatHash: String? = null
        // These Set flags record whether the key appeared at all. An explicit null and a missing
        // key both end up as null.
        var chatHashSet = false
        var refreshToken: String? = null
        var refreshTokenSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tokenCamelCase = nullableStringAdapter.fromJson(reader)
                1 -> tokenSnakeCase = nullableStringAdapter.fromJson(reader)
                2 -> grantId = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for a flag throws rather than falling back to false. So
                // {"canDownloadAudio": null} fails, while an object without that key gives false.
                3 -> canDownloadAudioCamelCase = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'canDownloadAudioCamelCase' was null at ${reader.path}")
                4 -> canDownloadAudioSnakeCase = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'canDownloadAudioSnakeCase' was null at ${reader.path}")
                5 -> canDownloadVideoCamelCase = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'canDownloadVideoCamelCase' was null at ${reader.path}")
                6 -> canDownloadVideoSnakeCase = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'canDownloadVideoSnakeCase' was null at ${reader.path}")
                7 -> {
                    chatHash = nullableStringAdapter.fromJson(reader)
                    chatHashSet = true
                }
                8 -> {
                    refreshToken = nullableStringAdapter.fromJson(reader)
                    refreshTokenSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The primary constructor gets the seven leading values, and copy then sets the last two,
        // whose defaults are null. The result is the same as passing all nine values at once.
        return AuthResponseBody(
            tokenCamelCase = tokenCamelCase,
            tokenSnakeCase = tokenSnakeCase,
            grantId = grantId,
            canDownloadAudioCamelCase = canDownloadAudioCamelCase ?: false,
            canDownloadAudioSnakeCase = canDownloadAudioSnakeCase ?: false,
            canDownloadVideoCamelCase = canDownloadVideoCamelCase ?: false,
            canDownloadVideoSnakeCase = canDownloadVideoSnakeCase ?: false,
        ).copy(
            chatHash = if (chatHashSet) chatHash else null,
            refreshToken = if (refreshTokenSet) refreshToken else null
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthResponseBody?) {
        // Null values are refused; wrap the adapter with nullSafe to write them.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Each spelling is written from its own field, so reading the output back restores every
        // stored field as it was.
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.tokenCamelCase)
        writer.name("access_token")
        nullableStringAdapter.toJson(writer, value.tokenSnakeCase)
        writer.name("grantId")
        nullableStringAdapter.toJson(writer, value.grantId)
        writer.name("canDownloadAudio")
        booleanAdapter.toJson(writer, value.canDownloadAudioCamelCase)
        writer.name("can_download_audio")
        booleanAdapter.toJson(writer, value.canDownloadAudioSnakeCase)
        writer.name("canDownloadVideo")
        booleanAdapter.toJson(writer, value.canDownloadVideoCamelCase)
        writer.name("can_download_video")
        booleanAdapter.toJson(writer, value.canDownloadVideoSnakeCase)
        writer.name("androidIntercomHash")
        nullableStringAdapter.toJson(writer, value.chatHash)
        writer.name("refresh_token")
        nullableStringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AuthResponseBody)"
    }
}
