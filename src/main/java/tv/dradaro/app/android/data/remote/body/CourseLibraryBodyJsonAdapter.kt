/*
 * Converts between JSON objects and CourseLibraryBody with Moshi. fromJson looks only for
 * "tagCategories" and passes its array to a list adapter for CourseLibraryBody.CourseBody, taken
 * once from Moshi. It skips all other keys, and toJson writes that single key.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CourseLibraryBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CourseLibraryBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tagCategories")
    private val nullableListOfCourseBodyAdapter: JsonAdapter<List<CourseLibraryBody.CourseBody>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            CourseLibraryBody.CourseBody::class.java), emptySet(), "categories")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CourseLibraryBody").append(')')
    }

    override fun fromJson(reader: JsonReader): CourseLibraryBody {
        var categories: List<CourseLibraryBody.CourseBody>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Because this is nullable, a missing or null "tagCategories" gives categories
                // null rather than an error, and an empty array gives an empty list.
                0 -> categories = nullableListOfCourseBodyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Unlike CourseBodyJsonAdapter, nothing here is required, so an empty object {} parses to
        // CourseLibraryBody(null).
        return CourseLibraryBody(categories = categories)
    }

    override fun toJson(writer: JsonWriter, value: CourseLibraryBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tagCategories")
        nullableListOfCourseBodyAdapter.toJson(writer, value.categories)
        writer.endObject()
    }
}
