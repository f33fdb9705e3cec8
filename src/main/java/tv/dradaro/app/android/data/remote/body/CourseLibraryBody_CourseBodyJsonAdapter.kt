/*
 * Converts between JSON objects and CourseLibraryBody.CourseBody with Moshi, mapping "name" to
 * name, "url" to id and "tags" to list. fromJson gathers whichever of these keys appear, in any
 * order, and skips all others. After the closing brace it requires only id. toJson writes the
 * three keys in the order name, url, tags. name is read through the nullable String adapter and id
 * through the non-null one, and only id is checked.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CourseLibraryBody_CourseBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CourseLibraryBody.CourseBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "url", "tags")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableListOfTagAdapter: JsonAdapter<List<CourseLibraryBody.Tag>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            CourseLibraryBody.Tag::class.java), emptySet(), "list")

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("CourseLibraryBody.CourseBody").append(')')
    }

    override fun fromJson(reader: JsonReader): CourseLibraryBody.CourseBody {
        var name: String? = null
        var id: String? = null
        var list: List<CourseLibraryBody.Tag>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                // A present but null "url" fails here, while a missing one fails only after the
                // loop; e.g. {"name":"Art"} throws Required property 'id' missing, and
                // {"url":null} throws Non-null value 'id' was null.
                1 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                // A null or absent "tags" leaves list null, as "name" does for name.
                2 -> list = nullableListOfTagAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped too, so the loop resumes at a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CourseLibraryBody.CourseBody(name = name, id = id ?: throw
                JsonDataException("Required property 'id' missing at ${reader.path}"), list = list)
    }

    override fun toJson(writer: JsonWriter, value: CourseLibraryBody.CourseBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("url")
        stringAdapter.toJson(writer, value.id)
        writer.name("tags")
        nullableListOfTagAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
