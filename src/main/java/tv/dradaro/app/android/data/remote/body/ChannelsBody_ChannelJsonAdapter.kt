/*
 * Reads and writes ChannelsBody.Channel as a JSON object with the keys name, program, status, url
 * and downloaded. fromJson collects the four constructor values in locals and builds the Channel.
 * It then assigns downloaded separately, because that is a mutable property outside the
 * constructor. Only url is required and must be non-null. toJson writes all five names in the same
 * order.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChannelsBody_ChannelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChannelsBody.Channel>() {
  /**
   * Positions 0 to 4 match the when branches in fromJson. The downloaded key is read even though
   * it is not a constructor parameter.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("name", "program", "status", "url", "downloaded")

  private val nullableTextAdapter: JsonAdapter<Text?> = moshi.adapter(Text::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "courseName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "downloaded")

  override fun fromJson(reader: JsonReader): ChannelsBody.Channel {
    var title: Text? = null
    var courseName: String? = null
    var status: String? = null
    var id: String? = null
    var downloaded: Boolean? = null
    // Records whether the downloaded key appeared at all. If it is absent, the property keeps its
    // own initial value; an explicit null still counts as set.
    var downloaded_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableTextAdapter.fromJson(reader)
        1 -> courseName = nullableStringAdapter.fromJson(reader)
        2 -> status = nullableStringAdapter.fromJson(reader)
        // A null url fails here at once. An absent url fails only later, when the Channel is
        // constructed after the object closes.
        3 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at ${reader.path}")
        4 -> {
          downloaded = nullableBooleanAdapter.fromJson(reader)
          downloaded_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChannelsBody.Channel(
        title = title,
        courseName = courseName,
        status = status,
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}")
    ).apply {
      if (downloaded_set) {
        this.downloaded = downloaded
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: ChannelsBody.Channel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableTextAdapter.toJson(writer, value.title)
    writer.name("program")
    nullableStringAdapter.toJson(writer, value.courseName)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("url")
    stringAdapter.toJson(writer, value.id)
    writer.name("downloaded")
    nullableBooleanAdapter.toJson(writer, value.downloaded)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ChannelsBody.Channel)"
}
