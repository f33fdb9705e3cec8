/*
 * Moshi adapter for SourcesBody.InnerSourcesBody, which holds an expiry date plus lists of video
 * and caption entries. fromJson matches "expires", "videos" and "caption", and skips other keys.
 * It sends the date to a Date adapter and both lists to one shared list-of-Body adapter. Every
 * field is nullable with a default, so missing or null values never throw here. toJson writes all
 * three keys in the same order.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date

class SourcesBody_InnerSourcesBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<SourcesBody.InnerSourcesBody>() {

  private val options: JsonReader.Options = JsonReader.Options.of("expires", "videos", "caption")

  /**
   * Looked up at construction, so the Moshi instance passed in must be able to adapt
   * java.util.Date, or building this adapter fails.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "expires")

  private val nullableListOfBodyAdapter: JsonAdapter<List<SourcesBody.Body>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SourcesBody.Body::class.java),
      emptySet(), "video")

  override fun fromJson(reader: JsonReader): SourcesBody.InnerSourcesBody {
    var expires: Date? = null
    var video: List<SourcesBody.Body>? = null
    var caption: List<SourcesBody.Body>? = null
    var expiresIsSet = false
    var videoIsSet = false
    var captionIsSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          expires = nullableDateAdapter.fromJson(reader)
          expiresIsSet = true
        }
        1 -> {
          // The JSON key "videos" fills the property named video.
          video = nullableListOfBodyAdapter.fromJson(reader)
          videoIsSet = true
        }
        2 -> {
          caption = nullableListOfBodyAdapter.fromJson(reader)
          captionIsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the keys that appeared are copied over a default instance, so absent fields keep their
    // constructor defaults, which are all null. For example, {"videos": []} gives an empty video
    // list with expires and caption null.
    val result = SourcesBody.InnerSourcesBody()
    return result.copy(
        expires = if (expiresIsSet) expires else result.expires,
        video = if (videoIsSet) video else result.video,
        caption = if (captionIsSet) caption else result.caption)
  }

  override fun toJson(writer: JsonWriter, value: SourcesBody.InnerSourcesBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expires")
    nullableDateAdapter.toJson(writer, value.expires)
    writer.name("videos")
    nullableListOfBodyAdapter.toJson(writer, value.video)
    writer.name("caption")
    nullableListOfBodyAdapter.toJson(writer, value.caption)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SourcesBody.InnerSourcesBody").append(')') }
}
