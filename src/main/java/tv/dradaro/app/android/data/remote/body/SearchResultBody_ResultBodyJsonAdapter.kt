/*
 * Reads and writes the JSON object behind SearchResultBody.ResultBody through Moshi. fromJson
 * walks the keys once and hands each list to a list adapter that is built from the Moshi instance
 * at construction. Unknown keys are skipped. Both lists are required: an explicit null or a
 * missing key throws JsonDataException. toJson writes the two keys back in a fixed order.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchResultBody_ResultBodyJsonAdapter(moshi: Moshi) : JsonAdapter<SearchResultBody.ResultBody>() {

  /**
   * The index order here is what selectName returns, so 0 means courses and 1 means episodes in
   * the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("courses", "episodes")

  private val listOfCourseBodyAdapter: JsonAdapter<List<CoursesBody.CourseBody>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CoursesBody.CourseBody::class.java),
      emptySet(), "courses")

  private val listOfEpisodeBodyAdapter: JsonAdapter<List<EpisodeBody>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EpisodeBody::class.java),
      emptySet(), "videos")

  override fun fromJson(reader: JsonReader): SearchResultBody.ResultBody {
    var courses: List<CoursesBody.CourseBody>? = null
    var episodes: List<EpisodeBody>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once, and a repeated key overwrites the earlier list.
        0 -> courses = listOfCourseBodyAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'courses' was null at ${reader.path}")
        1 -> episodes = listOfEpisodeBodyAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'videos' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so both the name and its value are
          // skipped to land on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are caught only here, after endObject, so an object holding just one of the two
    // keys fails.
    return SearchResultBody.ResultBody(
        courses = courses ?: throw JsonDataException("Required property 'courses' missing at ${reader.path}"),
        videos = episodes ?: throw JsonDataException("Required property 'videos' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: SearchResultBody.ResultBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("courses")
    listOfCourseBodyAdapter.toJson(writer, value.courses)
    writer.name("episodes")
    listOfEpisodeBodyAdapter.toJson(writer, value.videos)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SearchResultBody.ResultBody").append(')') }
}
