/*
 * Moshi adapter for SourcesBody.Body, the url and label pair used for both video and caption
 * entries. fromJson matches the two keys, reads both through one shared nullable String adapter,
 * and skips unknown keys. toJson writes both keys in url, label order.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SourcesBody_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<SourcesBody.Body>() {

  private val options: JsonReader.Options = JsonReader.Options.of("url", "label")

  /**
   * The same nullable String adapter reads both fields, so a JSON null leaves a field null without
   * error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun fromJson(reader: JsonReader): SourcesBody.Body {
    var url: String? = null
    var label: String? = null
    // These flags separate an absent key from an explicit null. Absent keys take the constructor
    // default through copy, which is null for both fields, so {"label":"720p"} yields a null url.
    var urlIsSet = false
    var labelIsSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          urlIsSet = true
        }
        1 -> {
          label = nullableStringAdapter.fromJson(reader)
          labelIsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = SourcesBody.Body()
    return result.copy(
        url = if (urlIsSet) url else result.url,
        label = if (labelIsSet) label else result.label)
  }

  override fun toJson(writer: JsonWriter, value: SourcesBody.Body?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value.label)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SourcesBody.Body").append(')') }
}
