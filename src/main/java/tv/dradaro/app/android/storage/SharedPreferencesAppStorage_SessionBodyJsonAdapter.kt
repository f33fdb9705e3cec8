/*
 * Converts SessionBody to and from a JSON object for Moshi. fromJson goes through the object's
 * names, matches each one against options by position and collects the values into locals. It then
 * builds SessionBody, requiring token and granted. toJson writes all five properties under the
 * same names, and chatHash and refreshToken appear in JSON as intercomHash and refresh_token.
 */
package tv.dradaro.app.android.storage

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import tv.dradaro.app.android.entity.GrantedType

class SharedPreferencesAppStorage_SessionBodyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SharedPreferencesAppStorage.SessionBody>() {
    override fun toString(): String =
        "GeneratedJsonAdapter(SharedPreferencesAppStorage.SessionBody)"

    /**
     * selectName returns the index of the matched name, so the when branches 0 to 4 must follow
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("token", "grantId",
            "intercomHash", "granted", "refresh_token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "token")

    /**
     * Serves grantId, chatHash and refreshToken, where a JSON null is kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "grantId")

    private val setOfGrantedTypeAdapter: JsonAdapter<Set<GrantedType>> =
            moshi.adapter(Types.newParameterizedType(Set::class.java, GrantedType::class.java),
            emptySet(), "granted")

    override fun fromJson(reader: JsonReader): SharedPreferencesAppStorage.SessionBody {
        var token: String? = null
        var grantId: String? = null
        var chatHash: String? = null
        // These flags separate an absent key from an explicit null; both properties default to
        // null, so either way the result is null.
        var chatHashSet = false
        var granted: Set<GrantedType>? = null
        var refreshToken: String? = null
        var refreshTokenSet = false
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            // An explicit null throws here, while a missing token throws later, when the result is
            // built.
            0 -> {
              // token
              token = stringAdapter.fromJson(reader)
                  ?: throw JsonDataException("Non-null value 'token' was null at ${reader.path}")
            }
            1 -> {
              // grantId
              grantId = nullableStringAdapter.fromJson(reader)
            }
            2 -> {
              // chatHash
              chatHash = nullableStringAdapter.fromJson(reader)
              chatHashSet = true
            }
            3 -> granted = setOfGrantedTypeAdapter.fromJson(reader)
                ?: throw JsonDataException("Non-null value 'granted' was null at ${reader.path}")
            4 -> {
              // refreshToken
              refreshToken = nullableStringAdapter.fromJson(reader)
              refreshTokenSet = true
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // The value must be skipped along with the name, or the reader would not be on the
              // next entry.
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // Example: {"token":"t","granted":[],"extra":1} gives token t, grantId null, an empty
        // granted set, and null chatHash and refreshToken.
        val result = SharedPreferencesAppStorage.SessionBody(
            token = token ?: throw JsonDataException("Required property 'token' missing at ${reader.path}"),
            grantId = grantId,
            granted = granted ?: throw JsonDataException("Required property 'granted' missing at ${reader.path}")
        )
        // Optional values override the defaults only when present in the JSON
        return result.copy(
            chatHash = if (chatHashSet) chatHash else result.chatHash,
            refreshToken = if (refreshTokenSet) refreshToken else result.refreshToken
        )
    }

    override fun toJson(writer: JsonWriter, value: SharedPreferencesAppStorage.SessionBody?) {
        // AnyObjectPrefDelegate removes the key instead of passing null, so its writes never reach
        // this throw.
        if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property is written under the name that fromJson matches, so a stored session reads
        // back with the same values.
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("grantId")
        nullableStringAdapter.toJson(writer, value.grantId)
        writer.name("intercomHash")
        nullableStringAdapter.toJson(writer, value.chatHash)
        writer.name("granted")
        setOfGrantedTypeAdapter.toJson(writer, value.granted)
        writer.name("refresh_token")
        nullableStringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }
}
