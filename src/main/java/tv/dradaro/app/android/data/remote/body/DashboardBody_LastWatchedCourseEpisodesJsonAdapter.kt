/*
 * Converts a JSON object with the keys currentEpisode, previousEpisodes and remainingEpisodes into
 * LastWatchedCourseEpisodes and back, using Moshi. The constructor takes one adapter for a single
 * EpisodeBody and one for a list of them from the given Moshi. Each key's value is handed to one
 * of these. Reading tolerates missing and unknown keys. Writing always emits all three names in a
 * fixed order.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import tv.dradaro.app.android.data.remote.body.DashboardBody.LastWatchedCourseEpisodes

class DashboardBody_LastWatchedCourseEpisodesJsonAdapter(moshi: Moshi) :
        JsonAdapter<LastWatchedCourseEpisodes?>() {

    /**
     * The order here must match the when branches in fromJson: selectName returns 0 for
     * "currentEpisode", 1 for "previousEpisodes", 2 for "remainingEpisodes" and -1 for any other
     * key.
     */
    private val options = JsonReader.Options.of(
            "currentEpisode",
            "previousEpisodes",
            "remainingEpisodes"
    )

    private val nullableEpisodeBodyAdapter = moshi.adapter<EpisodeBody?>(
            EpisodeBody::class.java, emptySet(), "currentEpisode"
    )

    /**
     * One list adapter serves both list keys; the "previousEpisodes" string is only the name
     * handed to moshi.adapter.
     */
    private val nullableListOfEpisodeBodyAdapter = moshi.adapter<List<EpisodeBody>?>(
            Types.newParameterizedType(List::class.java, EpisodeBody::class.java),
            emptySet(),
            "previousEpisodes"
    )

    override fun fromJson(reader: JsonReader): LastWatchedCourseEpisodes? {
        // All three start null, so a key absent from the JSON leaves that property null rather
        // than failing; a key repeated in the object keeps its last value.
        var currentEpisode: EpisodeBody? = null
        var previousEpisodes: List<EpisodeBody>? = null
        var remainingEpisodes: List<EpisodeBody>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> currentEpisode = nullableEpisodeBodyAdapter.fromJson(reader)
                1 -> previousEpisodes = nullableListOfEpisodeBodyAdapter.fromJson(reader)
                2 -> remainingEpisodes = nullableListOfEpisodeBodyAdapter.fromJson(reader)
                -1 -> {
                    // Both the unknown name and its whole value are skipped, so the reader lands
                    // on the next key; {"x":[1,2],"currentEpisode":{...}} still reads
                    // currentEpisode.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LastWatchedCourseEpisodes(currentEpisode, previousEpisodes, remainingEpisodes)
    }

    override fun toJson(writer: JsonWriter, value_: LastWatchedCourseEpisodes?) {
        // A null value cannot be written by this adapter itself; callers must wrap it as the
        // message says.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // All three names are written whatever their values, in the same order that options lists
        // them.
        writer.name("currentEpisode")
        nullableEpisodeBodyAdapter.toJson(writer, value_.currentEpisode)
        writer.name("previousEpisodes")
        nullableListOfEpisodeBodyAdapter.toJson(writer, value_.previousEpisodes)
        writer.name("remainingEpisodes")
        nullableListOfEpisodeBodyAdapter.toJson(writer, value_.remainingEpisodes)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(DashboardBody.LastWatchedCourseEpisodes)"
}
