/*
 * Converts JSON objects to and from CourseLibraryBody.Tag using Moshi. fromJson walks the object's
 * keys and matches "name", "url" and "numberOfCourses" by index against a prebuilt options table.
 * Each value is read with a delegate adapter taken once from the Moshi instance, and any other key
 * is skipped. The "url" value is required and non-null and becomes id, while name and courseCount
 * are applied only when their keys appeared. toJson writes all three keys under the same JSON
 * names.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CourseLibraryBody_TagJsonAdapter(moshi: Moshi) : JsonAdapter<CourseLibraryBody.Tag>() {
  /**
   * selectName returns the position of the matched key in this table, so the when branches rely on
   * 0 being "name", 1 being "url" and 2 being "numberOfCourses".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "url", "numberOfCourses")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "courseCount")

  override fun fromJson(reader: JsonReader): CourseLibraryBody.Tag {
    var id: String? = null
    var name: String? = null
    var courseCount: Int? = null
    // These flags separate a key sent as JSON null from a missing key: {"url":"a","name":null}
    // sets name to null, while {"url":"a"} keeps the Tag constructor default.
    var nameSet = false
    var courseCountSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          nameSet = true
        }
        1 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
          }
        }
        2 -> {
          courseCount = nullableIntAdapter.fromJson(reader)
          courseCountSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // After the loop, id can be null only if "url" never appeared, because a null value already
    // threw inside the loop.
    if (id == null) {
      throw JsonDataException("Required property 'id' missing at ${reader.path}")
    }
    val result = CourseLibraryBody.Tag(
        id = id
    )
    // copy replaces only the fields whose keys were read, so the defaults declared on Tag survive
    // for absent keys.
    return result.copy(
        name = if (nameSet) name else result.name,
        courseCount = if (courseCountSet) courseCount else result.courseCount
    )
  }

  override fun toJson(writer: JsonWriter, value: CourseLibraryBody.Tag?) {
    // Null is rejected here instead of being written; wrapping the adapter with nullSafe() emits
    // JSON null instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    // id goes out under "url", matching what fromJson reads, so written output reads back through
    // this adapter.
    writer.name("url")
    stringAdapter.toJson(writer, value.id)
    writer.name("numberOfCourses")
    nullableIntAdapter.toJson(writer, value.courseCount)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CourseLibraryBody.Tag)"
}
