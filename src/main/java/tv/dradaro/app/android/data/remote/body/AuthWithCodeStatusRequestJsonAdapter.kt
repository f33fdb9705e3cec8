/*
 * Converts AuthWithCodeStatusRequest to and from a JSON object with two string fields, clientId
 * and deviceCode. fromJson matches each key against a prebuilt options table and holds the values
 * in local nullables until the object closes. It then builds the request, throwing
 * JsonDataException for a field that is null or absent. toJson writes both fields in a fixed
 * order, and one string adapter serves both.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthWithCodeStatusRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthWithCodeStatusRequest>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is clientId and 1 is
   * deviceCode.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("clientId", "deviceCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "clientId")

  override fun fromJson(reader: JsonReader): AuthWithCodeStatusRequest {
    var clientId: String? = null
    var deviceCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key returns -1 and is skipped with its value, so extra keys in the input do not
      // fail parsing.
      when (reader.selectName(options)) {
        0 -> clientId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'clientId' was null at ${reader.path}")
        1 -> deviceCode = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'deviceCode' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-field checks run only after endObject, so the keys may come in any order, and a
    // repeated key keeps its last value.
    return AuthWithCodeStatusRequest(
        clientId = clientId ?: throw JsonDataException(
            "Required property 'clientId' missing at ${reader.path}"),
        deviceCode = deviceCode ?: throw JsonDataException(
            "Required property 'deviceCode' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthWithCodeStatusRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientId")
    stringAdapter.toJson(writer, value.clientId)
    writer.name("deviceCode")
    stringAdapter.toJson(writer, value.deviceCode)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AuthWithCodeStatusRequest)"
}
