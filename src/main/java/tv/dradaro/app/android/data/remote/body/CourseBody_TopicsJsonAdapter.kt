/*
 * Converts between JSON objects and CourseBody.Topics with Moshi, using only the "episodes" key.
 * Reading walks the object, hands an "episodes" value to a nested EpisodeBody list adapter and
 * skips every other key. Writing emits that one key.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CourseBody_TopicsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CourseBody.Topics>() {
    private val options: JsonReader.Options = JsonReader.Options.of("episodes")
    private val nullableListOfEpisodeBodyAdapter: JsonAdapter<List<EpisodeBody>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            EpisodeBody::class.java), emptySet(), "episodes")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CourseBody.Topics").append(')')
    }

    override fun fromJson(reader: JsonReader): CourseBody.Topics {
        var episodes: List<EpisodeBody>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so a missing key and a JSON null both leave
                // episodes null; {} and {"episodes":null} produce the same Topics.
                0 -> episodes = nullableListOfEpisodeBodyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Without skipping the value, the loop would read it as the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CourseBody.Topics(episodes = episodes)
    }

    override fun toJson(writer: JsonWriter, value: CourseBody.Topics?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("episodes")
        nullableListOfEpisodeBodyAdapter.toJson(writer, value.episodes)
        writer.endObject()
    }
}
