/*
 * Reads and writes MyFeedBody as a JSON object with one optional key, my-feed, holding an array of
 * episode groups. Each group is passed to whatever adapter Moshi resolves for MyFeedBody.Episodes,
 * so group parsing lives there. A missing key and a JSON null both leave the list null, and
 * unknown keys are skipped.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class MyFeedBodyJsonAdapter(moshi: Moshi) : JsonAdapter<MyFeedBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("my-feed")

    /**
     * The parameterized List type makes Moshi pick a collection adapter that hands each element to
     * the Episodes adapter.
     */
    private val nullableListOfEpisodesAdapter: JsonAdapter<List<MyFeedBody.Episodes>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MyFeedBody.Episodes::class.java),
            emptySet(), "list")

    public override fun fromJson(reader: JsonReader): MyFeedBody {
        var list: List<MyFeedBody.Episodes>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> list = nullableListOfEpisodesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MyFeedBody(
                list = list
        )
    }

    public override fun toJson(writer: JsonWriter, value: MyFeedBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("my-feed")
        // With the writer's default settings a null list drops the my-feed key instead of writing
        // null.
        nullableListOfEpisodesAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("MyFeedBody")
        append(')')
    }
}
