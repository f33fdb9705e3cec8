/*
 * Moshi calls these two methods for Value and passes in the adapters of the two subclasses as
 * extra parameters.
 */
package tv.dradaro.app.android.data.remote.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import tv.dradaro.app.android.data.remote.body.AssignmentDetailBody.Value

/**
 * Picks the subclass of the sealed Value by its "value" object: one with "episodeUrl" is an
 * episode, anything else a course.
 */
class AssignmentDetailValueAdapter {

    @FromJson
    fun fromJson(
        reader: JsonReader,
        course: JsonAdapter<Value.CourseValue>,
        episode: JsonAdapter<Value.EpisodeValue>
    ): Value {
        // The whole object is read into a map tree once, so it can be inspected and then handed to
        // the chosen adapter without rereading the stream.
        val json = reader.readJsonValue()
        val isEpisode = ((json as? Map<*, *>)?.get("value") as? Map<*, *>)?.containsKey("episodeUrl") == true
        return (if (isEpisode) episode.fromJsonValue(json) else course.fromJsonValue(json))!!
    }

    /**
     * Because Value is sealed, this when is exhaustive, so a new subclass needs a branch here and
     * a rule in fromJson.
     */
    @ToJson
    fun toJson(
        writer: JsonWriter,
        value: Value,
        course: JsonAdapter<Value.CourseValue>,
        episode: JsonAdapter<Value.EpisodeValue>
    ) = when (value) {
        is Value.CourseValue -> course.toJson(writer, value)
        is Value.EpisodeValue -> episode.toJson(writer, value)
    }
}
