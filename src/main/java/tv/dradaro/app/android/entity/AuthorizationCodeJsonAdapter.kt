/*
 * Moshi adapter for AuthorizationCode. fromJson reads the four fields by name into nullable
 * locals, skips unknown names, and builds the code once the object closes. toJson writes the same
 * four keys in the same order, so its output reads back. Nothing is checked while reading; only
 * afterwards does any field that is still null throw.
 */
package tv.dradaro.app.android.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AuthorizationCodeJsonAdapter(moshi: Moshi) : JsonAdapter<AuthorizationCode>() {

  private val options: JsonReader.Options = JsonReader.Options.of("deviceCode", "expiresIn",
      "interval", "userCode")

  /**
   * One string adapter serves both deviceCode and userCode; the name argument only labels errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceCode")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "expiresIn")

  /**
   * interval is read as an Int, so a number outside the Int range fails in the reader rather than
   * being truncated.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "interval")

  override fun fromJson(reader: JsonReader): AuthorizationCode {
    var deviceCode: String? = null
    var expiresIn: Long? = null
    var interval: Int? = null
    var userCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> deviceCode = stringAdapter.fromJson(reader)
        1 -> expiresIn = longAdapter.fromJson(reader)
        2 -> interval = intAdapter.fromJson(reader)
        3 -> userCode = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four fields are required.
    return AuthorizationCode(
        deviceCode = deviceCode ?: throw JsonDataException("Required property 'deviceCode' missing at ${reader.path}"),
        expiresIn = expiresIn ?: throw JsonDataException("Required property 'expiresIn' missing at ${reader.path}"),
        interval = interval ?: throw JsonDataException("Required property 'interval' missing at ${reader.path}"),
        userCode = userCode ?: throw JsonDataException("Required property 'userCode' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthorizationCode?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceCode")
    stringAdapter.toJson(writer, value.deviceCode)
    writer.name("expiresIn")
    // expiresIn is written back as stored; this adapter does no conversion between a lifetime and
    // an epoch time.
    longAdapter.toJson(writer, value.expiresIn)
    writer.name("interval")
    intAdapter.toJson(writer, value.interval)
    writer.name("userCode")
    stringAdapter.toJson(writer, value.userCode)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AuthorizationCode)"
}
