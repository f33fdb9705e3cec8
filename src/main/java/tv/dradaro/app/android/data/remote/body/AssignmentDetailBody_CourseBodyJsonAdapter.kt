/*
 * Converts AssignmentDetailBody.CourseBody to and from a JSON object whose keys differ from the
 * property names: "uRL" holds id, "name" holds title, "description" holds subtitle and "progress"
 * holds progressPercent. Reading walks the object once and stores each recognized field, flagging
 * each optional one it saw. It then builds the object from id alone and overlays only the flagged
 * fields, so absent keys keep CourseBody's own defaults. Writing emits the same five keys in a
 * fixed order.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AssignmentDetailBody_CourseBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AssignmentDetailBody.CourseBody>() {
  /**
   * Order matters here: selectName returns the index into this list, and the when branches in
   * fromJson match on that number.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uRL", "name", "description",
      "progress", "length")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableFloatAdapter: JsonAdapter<Float?> =
      moshi.adapter(Float::class.javaObjectType, emptySet(), "progressPercent")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "length")

  override fun fromJson(reader: JsonReader): AssignmentDetailBody.CourseBody {
    var id: String? = null
    var title: String? = null
    var subtitle: String? = null
    var progressPercent: Float? = null
    var length: Long? = null
    // Track which optional fields were present so absent ones keep their defaults
    var titleSet = false
    var subtitleSet = false
    var progressPercentSet = false
    var lengthSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          // This rejects an explicit JSON null for "uRL"; a missing "uRL" is caught only after the
          // loop.
          if (id == null) {
            throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
          }
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          titleSet = true
        }
        2 -> {
          subtitle = nullableStringAdapter.fromJson(reader)
          subtitleSet = true
        }
        3 -> {
          progressPercent = nullableFloatAdapter.fromJson(reader)
          progressPercentSet = true
        }
        4 -> {
          length = nullableLongAdapter.fromJson(reader)
          lengthSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = AssignmentDetailBody.CourseBody(
      id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}")
    )
    // Example: {"uRL":"a"} keeps the defaults for all four optional fields.
    // {"uRL":"a","name":null} sets title to null even if its default is not null, because each
    // flag records that the key was present, not that its value was non-null.
    return result.copy(
      title = if (titleSet) title else result.title,
      subtitle = if (subtitleSet) subtitle else result.subtitle,
      progressPercent = if (progressPercentSet) progressPercent else
          result.progressPercent,
      length = if (lengthSet) length else result.length
    )
  }

  override fun toJson(writer: JsonWriter, value: AssignmentDetailBody.CourseBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether a null property still produces its key depends on the writer's serializeNulls
    // setting.
    writer.beginObject()
    writer.name("uRL")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.subtitle)
    writer.name("progress")
    nullableFloatAdapter.toJson(writer, value.progressPercent)
    writer.name("length")
    nullableLongAdapter.toJson(writer, value.length)
    writer.endObject()
  }

  /**
   * Labels the adapter with its target type for logs; the number is only the builder's starting
   * capacity.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter").append('(').append("AssignmentDetailBody.CourseBody")
      append(')') }
}
