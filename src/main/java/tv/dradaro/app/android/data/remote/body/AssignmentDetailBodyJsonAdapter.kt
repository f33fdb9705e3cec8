/*
 * Converts AssignmentDetailBody to and from JSON with Moshi's streaming reader and writer. Each
 * value is handled by a per-type adapter fetched from the Moshi instance once, at construction.
 * fromJson accepts keys in any order and collects them in locals. It then builds the body and
 * assigns id last, since id is not a constructor parameter. toJson always writes all six keys in a
 * fixed order.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date
import tv.dradaro.app.android.data.remote.adapter.SkipField

class AssignmentDetailBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<AssignmentDetailBody>() {
    /**
     * selectName returns a key's position in this list, and that position is the branch number in
     * fromJson, so the list and the when branches must stay aligned.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "contents",
            "moduleName",
            "moduleDescription",
            "dueDate",
            "progress",
            "id"
        )
    private val listOfValueAdapter: JsonAdapter<List<AssignmentDetailBody.Value>> =
        moshi.adapter<List<AssignmentDetailBody.Value>>(
            Types.newParameterizedType(
                List::class.java,
                AssignmentDetailBody.Value::class.java
            ), emptySet(), "contents"
        )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, emptySet(),
        "title"
    )
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(
        Date::class.java,
        emptySet(), "dueDate"
    )
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(
        Float::class.javaObjectType, emptySet(),
        "progress"
    )
    /**
     * The qualifier annotations are read reflectively from this field's own SkipField annotation.
     * The id adapter is therefore requested with the same qualifier the body's id property
     * carries.
     */
    @field:SkipField
    private val stringAtSkipFieldAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        Types.getFieldJsonQualifierAnnotations(javaClass, "stringAtSkipFieldAdapter"), "id"
    )

    override fun fromJson(reader: JsonReader): AssignmentDetailBody {
        // Every local starts null so a missing key can be told apart after the loop; only contents
        // is required at the end.
        var contents: List<AssignmentDetailBody.Value>? = null
        var title: String? = null
        var description: String? = null
        var dueDate: Date? = null
        var progress: Float? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for contents fails here, while a missing key fails at
                // construction below, each with its own message.
                0 -> contents = listOfValueAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'contents' was null at " + reader.path
                )
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> dueDate = nullableDateAdapter.fromJson(reader)
                4 -> progress = nullableFloatAdapter.fromJson(reader)
                // An explicit null id is rejected, even though omitting the key is allowed.
                5 -> id = stringAtSkipFieldAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'id' was null at " + reader.path
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object before construction makes reader.path in the missing-contents error
        // point past the whole object.
        reader.endObject()
        // For example, {"contents":[],"id":"m1"} gives empty contents, null title, description,
        // date and progress, and id "m1". {"moduleName":"x"} throws because contents is missing.
        return AssignmentDetailBody(
            contents = contents ?: throw JsonDataException(
                "Required property 'contents' missing at " + reader.path
            ),
            title = title,
            description = description,
            dueDate = dueDate,
            progress = progress
        ).also {
            // When the key is absent, id keeps its empty-string default.
            id?.let { id ->
                it.id = id
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: AssignmentDetailBody?) {
        // Null bodies are rejected outright; callers needing null output must use the nullSafe
        // wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contents")
        listOfValueAdapter.toJson(writer, value.contents)
        writer.name("moduleName")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("moduleDescription")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("dueDate")
        nullableDateAdapter.toJson(writer, value.dueDate)
        writer.name("progress")
        nullableFloatAdapter.toJson(writer, value.progress)
        writer.name("id")
        // id is written even when still empty, so decoding this output sets it explicitly to the
        // empty string.
        stringAtSkipFieldAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"AssignmentDetailBody"})"
}
