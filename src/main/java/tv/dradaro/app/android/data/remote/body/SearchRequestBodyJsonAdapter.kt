/*
 * Converts SearchRequestBody to and from a one-key JSON object {"query": ...} using Moshi's
 * streaming API. fromJson reads until the object ends and skips any other key. It throws
 * JsonDataException when query is null or never appears. toJson writes only that key.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchRequestBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchRequestBody>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "query")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "query")

    override fun fromJson(reader: JsonReader): SearchRequestBody {
        var query: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields 0 for query and -1 for any other name; if the query key repeats,
            // the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    query = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'query' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SearchRequestBody(
            query = query ?: throw JsonDataException(
                "Required property 'query' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: SearchRequestBody?) {
        // A null value throws here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("query")
        stringAdapter.toJson(writer, value.query)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SearchRequestBody)"
}
