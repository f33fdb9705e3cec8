/*
 * Reads and writes DashboardBody as JSON with Moshi, mapping JSON keys to Kotlin properties whose
 * names differ for several fields, such as recentlyAddedCoursesNew to justReleasedCourses.
 * fromJson matches each key against a fixed option list by index and hands the value to one of
 * four delegate adapters, which are built once from the Moshi instance. toJson writes the same
 * keys back in a fixed order through the same delegates.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import tv.dradaro.app.android.data.remote.body.CoursesBody.CourseBody
import tv.dradaro.app.android.data.remote.body.DashboardBody.LastWatchedCourse

class DashboardBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DashboardBody>() {
  /**
   * The order of these names fixes the indices 0 to 6 that selectName returns in fromJson.
   * Reordering them without changing the when branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("hoursOfTraining",
      "lastWatchedCourse", "recentlyAddedCoursesNew", "recentlyAddedMarketingMaterials",
      "recentlyViewedCourses", "defaultCourse", "assignments")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "hoursOfTraining")

  private val nullableLastWatchedCourseAdapter: JsonAdapter<LastWatchedCourse?> =
      moshi.adapter<LastWatchedCourse?>(LastWatchedCourse::class.java, emptySet(), "lastWatchedCourse")

  /**
   * One adapter serves all three CourseBody list fields, because they share the type
   * List<CourseBody>.
   */
  private val nullableListOfCourseBodyAdapter: JsonAdapter<List<CourseBody>?> =
      moshi.adapter<List<CourseBody>?>(Types.newParameterizedType(List::class.java,
      CourseBody::class.java), emptySet(), "justReleasedCourses")

  private val nullableListOfAssignmentBodyAdapter: JsonAdapter<List<AssignmentBody>?> =
      moshi.adapter<List<AssignmentBody>?>(Types.newParameterizedType(List::class.java,
      AssignmentBody::class.java), emptySet(), "assignments")

  override fun fromJson(reader: JsonReader): DashboardBody {
    // Each field starts as null and stays null if its key is absent, so no key is required. If a
    // key repeats, the last value read wins.
    var hoursOfTraining: Long? = null
    var lastWatchedCourse: LastWatchedCourse? = null
    var justReleasedCourses: List<CourseBody>? = null
    var latestBonusSeries: List<CourseBody>? = null
    var recentlyViewedCourses: List<CourseBody>? = null
    var defaultCourse: LastWatchedCourse? = null
    var assignments: List<AssignmentBody>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> hoursOfTraining = nullableLongAdapter.fromJson(reader)
        1 -> lastWatchedCourse = nullableLastWatchedCourseAdapter.fromJson(reader)
        2 -> justReleasedCourses = nullableListOfCourseBodyAdapter.fromJson(reader)
        3 -> latestBonusSeries = nullableListOfCourseBodyAdapter.fromJson(reader)
        4 -> recentlyViewedCourses = nullableListOfCourseBodyAdapter.fromJson(reader)
        5 -> defaultCourse = nullableLastWatchedCourseAdapter.fromJson(reader)
        6 -> assignments = nullableListOfAssignmentBodyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // endObject expects the reader to be at the closing brace, which holds because the loop ran
    // until hasNext returned false.
    reader.endObject()
    return DashboardBody(
        hoursOfTraining = hoursOfTraining,
        lastWatchedCourse = lastWatchedCourse,
        justReleasedCourses = justReleasedCourses,
        latestBonusSeries = latestBonusSeries,
        recentlyViewedCourses = recentlyViewedCourses,
        defaultCourse = defaultCourse,
        assignments = assignments
    )
  }

  override fun toJson(writer: JsonWriter, value_: DashboardBody?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven keys are written in a fixed order under their JSON names. Null properties are
    // passed to the nullable delegates as null.
    writer.beginObject()
    writer.name("hoursOfTraining")
    nullableLongAdapter.toJson(writer, value_.hoursOfTraining)
    writer.name("lastWatchedCourse")
    nullableLastWatchedCourseAdapter.toJson(writer, value_.lastWatchedCourse)
    writer.name("recentlyAddedCoursesNew")
    nullableListOfCourseBodyAdapter.toJson(writer, value_.justReleasedCourses)
    writer.name("recentlyAddedMarketingMaterials")
    nullableListOfCourseBodyAdapter.toJson(writer, value_.latestBonusSeries)
    writer.name("recentlyViewedCourses")
    nullableListOfCourseBodyAdapter.toJson(writer, value_.recentlyViewedCourses)
    writer.name("defaultCourse")
    nullableLastWatchedCourseAdapter.toJson(writer, value_.defaultCourse)
    writer.name("assignments")
    nullableListOfAssignmentBodyAdapter.toJson(writer, value_.assignments)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DashboardBody)"
}
