/*
 * Moshi adapter for SourcesBody. fromJson reads only the "sources" key and delegates that object
 * to the InnerSourcesBody adapter, skipping every other key. toJson writes that single key back.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SourcesBodyJsonAdapter(moshi: Moshi) : JsonAdapter<SourcesBody>() {

  private val options: JsonReader.Options = JsonReader.Options.of("sources")

  private val nullableInnerSourcesBodyAdapter: JsonAdapter<SourcesBody.InnerSourcesBody?> =
      moshi.adapter(SourcesBody.InnerSourcesBody::class.java, emptySet(), "sources")

  override fun fromJson(reader: JsonReader): SourcesBody {
    var sources: SourcesBody.InnerSourcesBody? = null
    // The flag separates an absent key from an explicit null. An absent key falls back to the
    // constructor default rather than the local null. Since that default is null, {} and
    // {"sources": null} both yield null sources.
    var sourcesIsSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          sources = nullableInnerSourcesBodyAdapter.fromJson(reader)
          sourcesIsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = SourcesBody()
    return result.copy(
        sources = if (sourcesIsSet) sources else result.sources)
  }

  override fun toJson(writer: JsonWriter, value: SourcesBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sources")
    // A null sources is passed to the delegate as a JSON null. Whether it appears in the output
    // depends on the writer's serializeNulls setting.
    nullableInnerSourcesBodyAdapter.toJson(writer, value.sources)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("SourcesBody").append(')') }
}
