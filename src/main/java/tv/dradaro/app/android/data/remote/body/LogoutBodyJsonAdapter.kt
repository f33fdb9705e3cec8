/*
 * Converts a LogoutBody to and from a JSON object whose only field is the string grantId. fromJson
 * walks the object's keys against the options table, keeps the last grantId it sees and skips
 * every other key. It then fails if grantId never appeared; toJson writes that single key back
 * with one String adapter taken from the given Moshi instance.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LogoutBodyJsonAdapter(moshi: Moshi) : JsonAdapter<LogoutBody>() {
    /**
     * Index 0 here is the branch matched in fromJson, so added or reordered names must keep the
     * when branches in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("grantId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "grantId")

    public override fun fromJson(reader: JsonReader): LogoutBody {
        var grantId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> grantId = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'grantId' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without grantId reaches here with grantId still null and throws, while
        // {"grantId":null} already failed inside the loop.
        return LogoutBody(
                grantId = grantId
                        ?: throw JsonDataException("Required property 'grantId' missing at ${reader.path}")
        )
    }

    public override fun toJson(writer: JsonWriter, value: LogoutBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("grantId")
        stringAdapter.toJson(writer, value.grantId)
        writer.endObject()
    }

    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("LogoutBody")
        append(')')
    }
}
