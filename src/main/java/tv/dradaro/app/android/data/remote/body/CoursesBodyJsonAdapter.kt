/*
 * Reads and writes CoursesBody with Moshi. Its single key "courses" is decoded by a
 * List<CourseBody> adapter that Moshi resolves from the parameterized type, and that adapter uses
 * the CourseBody adapter for each element. Other keys are skipped. The list is mandatory: a JSON
 * null throws at once, and a missing key throws once the object closes. toJson writes the list
 * back under "courses".
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CoursesBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CoursesBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("courses")

  /**
   * The parameterized type keeps the element type, which List::class.java alone would lose to
   * erasure, so Moshi can pick the CourseBody element adapter.
   */
  private val listOfCourseBodyAdapter: JsonAdapter<List<CoursesBody.CourseBody>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      CoursesBody.CourseBody::class.java), emptySet(), "list")

  override fun fromJson(reader: JsonReader): CoursesBody {
    var list: List<CoursesBody.CourseBody>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          list = listOfCourseBodyAdapter.fromJson(reader)
          if (list == null) {
            throw JsonDataException("Non-null value 'list' was null at ${reader.path}")
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only a missing key fails here; {"courses":[]} passes and yields an empty list.
    if (list == null) {
      throw JsonDataException("Required property 'list' missing at ${reader.path}")
    }
    return CoursesBody(
        list
    )
  }

  override fun toJson(writer: JsonWriter, value: CoursesBody?) {
    // Writing null needs the nullSafe() wrapper; without it this adapter throws.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("courses")
    listOfCourseBodyAdapter.toJson(writer, value.list)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CoursesBody)"
}
