/*
 * Reads and writes LastWatchedCourse with Moshi, mapping the JSON key "url" to id, "name" to
 * subTitle and "episodes" to a nested LastWatchedCourseEpisodes. Each value goes to an adapter
 * that the constructor takes from the given Moshi; the nested object uses whatever adapter Moshi
 * supplies for that type. Only id is required: a null or missing "url" throws JsonDataException,
 * while the other two may be absent or null.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import tv.dradaro.app.android.data.remote.body.DashboardBody.LastWatchedCourse
import tv.dradaro.app.android.data.remote.body.DashboardBody.LastWatchedCourseEpisodes

class DashboardBody_LastWatchedCourseJsonAdapter(moshi: Moshi) :
        JsonAdapter<LastWatchedCourse?>() {

    /**
     * The positions here drive the when in fromJson: 0 is "url" (stored as id), 1 is "name"
     * (stored as subTitle), 2 is "episodes".
     */
    private val options = JsonReader.Options.of(
            "url",
            "name",
            "episodes"
    )

    /**
     * The "id" argument is only the property name given to moshi.adapter; the JSON key read and
     * written is "url".
     */
    private val stringAdapter = moshi.adapter<String>(
            String::class.java, emptySet(), "id"
    )

    private val nullableTextAdapter = moshi.adapter<Text?>(
            Text::class.java, emptySet(), "subTitle"
    )

    private val nullableLastWatchedCourseEpisodesAdapter = moshi.adapter<LastWatchedCourseEpisodes?>(
            LastWatchedCourseEpisodes::class.java, emptySet(), "episodes"
    )

    override fun fromJson(reader: JsonReader): LastWatchedCourse? {
        var id: String? = null
        var subTitle: Text? = null
        var episodes: LastWatchedCourseEpisodes? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "url": null fails here, with the reader's path in the message; an
                // object that lacks "url" gets through the loop and fails later in the return.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'id' was null at ${reader.path}"
                )
                1 -> subTitle = nullableTextAdapter.fromJson(reader)
                2 -> episodes = nullableLastWatchedCourseEpisodesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped by name and value so parsing continues with the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check catches the absent-key case. For {"name":...,"episodes":...} id is still null
        // here, so the 'id' missing exception is thrown.
        return LastWatchedCourse(
                id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"), subTitle, episodes
        )
    }

    override fun toJson(writer: JsonWriter, value_: LastWatchedCourse?) {
        if (value_ == null) {
            // Nulls must be wrapped with nullSafe() by the caller; this adapter rejects them.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The key names mirror those in options, so output read back by fromJson gives the same
        // three fields.
        writer.name("url")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableTextAdapter.toJson(writer, value_.subTitle)
        writer.name("episodes")
        nullableLastWatchedCourseEpisodesAdapter.toJson(writer, value_.episodes)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(DashboardBody.LastWatchedCourse)"
}
