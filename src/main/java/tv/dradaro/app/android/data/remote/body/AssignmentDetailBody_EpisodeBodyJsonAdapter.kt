/*
 * Converts AssignmentDetailBody.EpisodeBody to and from JSON, mapping "episodeUrl" to id and
 * "courseUrl" to videoGroupId, while the other keys match their properties. Unlike the course
 * adapter, it keeps no presence flags. Every property except id goes to the constructor straight
 * from its local, so an absent key and an explicit null both end up as null. Description and title
 * go through whatever adapter the Moshi instance provides for Text.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AssignmentDetailBody_EpisodeBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AssignmentDetailBody.EpisodeBody>() {
  /**
   * Indexes 0 to 6 here are the when branches in fromJson; reordering this list without changing
   * the branches would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("episodeUrl", "length",
      "courseName", "courseUrl", "description", "progress", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "length")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "courseName")

  /**
   * Moshi throws while this adapter is being built if it cannot supply an adapter for Text.
   */
  private val nullableTextAdapter: JsonAdapter<Text?> =
      moshi.adapter(Text::class.java, emptySet(), "description")

  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "progressPercent")

  override fun fromJson(reader: JsonReader): AssignmentDetailBody.EpisodeBody {
    var id: String? = null
    var length: Long? = null
    var courseName: String? = null
    var videoGroupId: String? = null
    var description: Text? = null
    var progressPercent: Float? = null
    var title: Text? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // As in any selectName loop, a repeated key simply overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
          }
        }
        1 -> {
          length = nullableLongAdapter.fromJson(reader)
        }
        2 -> {
          courseName = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          // "courseUrl" lands in videoGroupId here, and toJson writes it back under the same key.
          videoGroupId = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          description = nullableTextAdapter.fromJson(reader)
        }
        5 -> {
          progressPercent = nullableFloatAdapter.fromJson(reader)
        }
        6 -> {
          title = nullableTextAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "episodeUrl" throws here, after the whole object is consumed; all other properties
    // may stay null.
    return AssignmentDetailBody.EpisodeBody(
      id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
      length = length,
      courseName = courseName,
      videoGroupId = videoGroupId,
      description = description,
      progressPercent = progressPercent,
      title = title
    )
  }

  override fun toJson(writer: JsonWriter, value: AssignmentDetailBody.EpisodeBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in the same order as the options list, so a read-then-write round trip
    // keeps that order but drops any unknown keys skipped during reading.
    writer.name("episodeUrl")
    stringAdapter.toJson(writer, value.id)
    writer.name("length")
    nullableLongAdapter.toJson(writer, value.length)
    writer.name("courseName")
    nullableStringAdapter.toJson(writer, value.courseName)
    writer.name("courseUrl")
    nullableStringAdapter.toJson(writer, value.videoGroupId)
    writer.name("description")
    nullableTextAdapter.toJson(writer, value.description)
    writer.name("progress")
    nullableFloatAdapter.toJson(writer, value.progressPercent)
    writer.name("title")
    nullableTextAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter").append('(').append("AssignmentDetailBody.EpisodeBody")
      append(')') }
}
