/*
 * Reads and writes AssignmentDetailBody.Value.CourseValue as a one-key wrapper object, {"value":
 * {...}}, and hands the inner object to the CourseBody adapter that Moshi supplies.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AssignmentDetailBody_Value_CourseValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AssignmentDetailBody.Value.CourseValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val nullableCourseBodyAdapter: JsonAdapter<AssignmentDetailBody.CourseBody?> =
      moshi.adapter(AssignmentDetailBody.CourseBody::class.java, emptySet(), "value")

  /**
   * An absent "value" key leaves value_ null and the wrapper is still built, while other keys are
   * skipped, so {} yields CourseValue(null).
   */
  override fun fromJson(reader: JsonReader): AssignmentDetailBody.Value.CourseValue {
    var value_: AssignmentDetailBody.CourseBody? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Any exception the inner adapter throws, such as for a missing id key, propagates out
          // of this call unchanged.
          value_ = nullableCourseBodyAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AssignmentDetailBody.Value.CourseValue(value_)
  }

  override fun toJson(writer: JsonWriter, value: AssignmentDetailBody.Value.CourseValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableCourseBodyAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * Labels the adapter with its target type for logs; the number is only the builder's starting
   * capacity.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter").append('(').append("AssignmentDetailBody.Value.CourseValue")
      append(')') }
}
