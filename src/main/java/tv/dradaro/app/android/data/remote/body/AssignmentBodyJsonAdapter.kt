/*
 * Reads and writes AssignmentBody as a JSON object by hand. fromJson collects the four known keys
 * into locals, skips unknown keys and builds the object only at the end, which is where a missing
 * id is detected. toJson writes all four keys in a fixed order using the matching per-type
 * adapters.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

/**
 * JsonAdapter for writing [AssignmentBody] to Json string and vice versa
 */
class AssignmentBodyJsonAdapter(moshi: Moshi) : JsonAdapter<AssignmentBody>() {
  /**
   * The name order here fixes the indices that selectName returns, and the when branches below
   * rely on them: externalId is 0 and progress is 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("externalId", "moduleName",
      "dueDate", "progress")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "dueDate")

  /**
   * javaObjectType picks the boxed java.lang.Float so that a JSON null can map to null.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "progress")

  override fun fromJson(reader: JsonReader): AssignmentBody {
    var id: String? = null
    var title: String? = null
    var dueDate: Date? = null
    var progress: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for externalId fails at once; an absent key is caught later, when the
        // object is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at ${reader.path}")
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> dueDate = nullableDateAdapter.fromJson(reader)
        3 -> progress = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // selectName returned -1 for an unknown key that is still unread, so both the name and
          // its value must be consumed before the next pass of the loop.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AssignmentBody(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        title = title,
        dueDate = dueDate,
        progress = progress
    )
  }

  override fun toJson(writer: JsonWriter, value: AssignmentBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("externalId")
    stringAdapter.toJson(writer, value.id)
    writer.name("moduleName")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("dueDate")
    nullableDateAdapter.toJson(writer, value.dueDate)
    writer.name("progress")
    nullableFloatAdapter.toJson(writer, value.progress)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("AssignmentBody").append(')')
  }
}
