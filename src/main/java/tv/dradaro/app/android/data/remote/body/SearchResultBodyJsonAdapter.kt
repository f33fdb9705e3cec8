/*
 * Parses and writes SearchResultBody, whose only key, results, is an object handed to a nested
 * ResultBody adapter obtained from the supplied Moshi instance. fromJson loops over the outer
 * object's keys, delegating results and skipping the others. It fails with JsonDataException if
 * results is null or missing. toJson wraps the nested output in an outer object.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchResultBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchResultBody>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "results")

    /**
     * The lookup happens once, at construction, so Moshi must already be able to build an adapter
     * for ResultBody and its course and episode lists.
     */
    private val resultBodyAdapter: JsonAdapter<SearchResultBody.ResultBody> =
        moshi.adapter(SearchResultBody.ResultBody::class.java, emptySet(), "results")

    override fun fromJson(reader: JsonReader): SearchResultBody {
        var results: SearchResultBody.ResultBody? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    results = resultBodyAdapter.fromJson(reader) ?: throw JsonDataException(
                        "Non-null value 'results' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The missing-field check runs after the object is closed, so an input of {} passes the
        // loop with no branch taken and fails on the next statement.
        reader.endObject()
        return SearchResultBody(
            results = results ?: throw JsonDataException(
                "Required property 'results' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: SearchResultBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("results")
        resultBodyAdapter.toJson(writer, value.results)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SearchResultBody)"
}
