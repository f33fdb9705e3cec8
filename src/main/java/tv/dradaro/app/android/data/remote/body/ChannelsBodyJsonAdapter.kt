/*
 * Reads and writes ChannelsBody as a JSON object with one channels key. The array goes to a Moshi
 * list adapter, which in turn uses whatever adapter Moshi supplies for ChannelsBody.Channel.
 * Unknown keys are skipped.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChannelsBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChannelsBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("channels")

  private val nullableListOfChannelAdapter: JsonAdapter<List<ChannelsBody.Channel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChannelsBody.Channel::class.java),
      emptySet(), "list")

  override fun fromJson(reader: JsonReader): ChannelsBody {
    var list: List<ChannelsBody.Channel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing channels key leaves list null without an error, because the property is
        // nullable. A repeated key keeps the last value.
        0 -> list = nullableListOfChannelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChannelsBody(
        list = list
    )
  }

  override fun toJson(writer: JsonWriter, value: ChannelsBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channels")
    nullableListOfChannelAdapter.toJson(writer, value.list)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChannelsBody)"
}
