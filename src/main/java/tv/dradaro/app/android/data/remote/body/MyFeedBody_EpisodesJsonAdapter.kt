/*
 * Converts one MyFeedBody.Episodes group to and from a JSON object with optional episodes and
 * label keys. fromJson fills both from nullable adapters, leaving either null when absent, and
 * builds the group only after the whole object is read; toJson writes both keys in a fixed order.
 * Only these two constructor fields are read or written, so title and the other VideoGroup values
 * come from label each time a group is built.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class MyFeedBody_EpisodesJsonAdapter(moshi: Moshi) : JsonAdapter<MyFeedBody.Episodes>() {
    /**
     * Names match by position: 0 feeds list and 1 feeds label in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("episodes", "label")

    private val nullableListOfEpisodeBodyAdapter: JsonAdapter<List<EpisodeBody>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, EpisodeBody::class.java),
            emptySet(), "list")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "label")

    public override fun fromJson(reader: JsonReader): MyFeedBody.Episodes {
        var list: List<EpisodeBody>? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated known key is read again, so the later value overwrites the earlier
                // one.
                0 -> list = nullableListOfEpisodeBodyAdapter.fromJson(reader)
                1 -> label = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MyFeedBody.Episodes(
                list = list,
                label = label
        )
    }

    public override fun toJson(writer: JsonWriter, value: MyFeedBody.Episodes?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("episodes")
        nullableListOfEpisodeBodyAdapter.toJson(writer, value.list)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.endObject()
    }

    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("MyFeedBody.Episodes")
        append(')')
    }
}
