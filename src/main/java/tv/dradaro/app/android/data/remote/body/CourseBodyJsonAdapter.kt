/*
 * Converts between JSON objects and CourseBody values with Moshi, reading the keys "url", "topics"
 * and "name" into id, topics and title. fromJson stores each known key in a local as it appears
 * and skips any other key. Once the object closes it builds CourseBody, and it fails if id or
 * topics never arrived or were null. toJson writes the same three keys back in a fixed order.
 * Child values go through three adapters taken from the Moshi instance once, at construction.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CourseBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CourseBody>() {
    /**
     * selectName returns these indices, so branches 0, 1 and 2 in fromJson must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "topics", "name")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val listOfTopicsAdapter: JsonAdapter<List<CourseBody.Topics>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            CourseBody.Topics::class.java), emptySet(), "topics")
    private val nullableTextAdapter: JsonAdapter<Text?> = moshi.adapter(Text::class.java, emptySet(), "title")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CourseBody").append(')')
    }

    override fun fromJson(reader: JsonReader): CourseBody {
        var id: String? = null
        var topics: List<CourseBody.Topics>? = null
        var title: Text? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key reassigns its local, so the last occurrence wins, and keys may
                // come in any order; e.g. {"topics":[],"x":1,"url":"a"} yields id "a", an empty
                // topics list and a null title.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}")
                1 -> topics = listOfTopicsAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'topics' was null at ${reader.path}")
                2 -> title = nullableTextAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value has to be skipped as well, so that the reader sits on the next
                    // name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CourseBody(id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
                topics = topics ?: throw JsonDataException("Required property 'topics' missing at ${reader.path}"), title =
                title)
    }

    override fun toJson(writer: JsonWriter, value: CourseBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.id)
        writer.name("topics")
        listOfTopicsAdapter.toJson(writer, value.topics)
        writer.name("name")
        nullableTextAdapter.toJson(writer, value.title)
        writer.endObject()
    }
}
