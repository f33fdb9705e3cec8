/*
 * Reads and writes AssignmentDetailBody.Value.EpisodeValue as a one-key wrapper object, {"value":
 * {...}}, and hands the inner object to the EpisodeBody adapter that Moshi supplies.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AssignmentDetailBody_Value_EpisodeValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AssignmentDetailBody.Value.EpisodeValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val nullableEpisodeBodyAdapter: JsonAdapter<AssignmentDetailBody.EpisodeBody?> =
      moshi.adapter(AssignmentDetailBody.EpisodeBody::class.java, emptySet(), "value")

  /**
   * An absent "value" key leaves value_ null and the wrapper is still built, while other keys are
   * skipped, so {} yields EpisodeValue(null).
   */
  override fun fromJson(reader: JsonReader): AssignmentDetailBody.Value.EpisodeValue {
    var value_: AssignmentDetailBody.EpisodeBody? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Any exception the inner adapter throws, such as for a missing "episodeUrl", propagates
          // out of this call unchanged.
          value_ = nullableEpisodeBodyAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AssignmentDetailBody.Value.EpisodeValue(value_)
  }

  /**
   * Only a null wrapper is rejected here; a null inner value is passed on to the nested adapter.
   */
  override fun toJson(writer: JsonWriter, value: AssignmentDetailBody.Value.EpisodeValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableEpisodeBodyAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter").append('(').append("AssignmentDetailBody.Value.EpisodeValue")
      append(')') }
}
