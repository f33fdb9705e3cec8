/*
 * Reads and writes ErrorBody with Moshi, for the three nullable string keys message, error and
 * name. The constructor takes one nullable string adapter from the given Moshi, and it serves all
 * three fields. Reading allows any key to be missing, null or repeated. Writing always emits all
 * three keys.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ErrorBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorBody>() {

    /**
     * Position matters: selectName returns 0 for "message", 1 for "error", 2 for "name", and the
     * when below depends on that order.
     */
    private val options = JsonReader.Options.of("message", "error", "name")
    /**
     * The "message" argument is only a name passed to moshi.adapter; the same adapter reads all
     * three fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): ErrorBody {
        // None of the fields is required, so an empty object {} yields an ErrorBody whose
        // errorMessage is null.
        var message: String? = null
        var error: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = nullableStringAdapter.fromJson(reader)
                1 -> error = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key has its name and value skipped so the next key is read
                    // correctly.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ErrorBody(
                message = message,
                error = error,
                name = name,
        )
    }

    override fun toJson(writer: JsonWriter, errorBody: ErrorBody?) {
        // A null ErrorBody is rejected; callers must wrap the adapter with nullSafe().
        if (errorBody == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written in the same order as options, even when their values are null.
        writer.name("message")
        nullableStringAdapter.toJson(writer, errorBody.message)
        writer.name("error")
        nullableStringAdapter.toJson(writer, errorBody.error)
        writer.name("name")
        nullableStringAdapter.toJson(writer, errorBody.name)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ErrorBody)"
}
