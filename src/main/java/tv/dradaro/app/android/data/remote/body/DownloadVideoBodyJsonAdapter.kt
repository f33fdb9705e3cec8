/*
 * Moshi adapter for DownloadVideoBody. fromJson matches each field name against options by index,
 * keeps the values in locals and builds the body only after the closing brace. toJson writes both
 * fields in the same order. Unknown names are skipped, and a repeated name keeps its last value.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes a DownloadVideoBody; a missing contentType keeps its default "video".
 */
class DownloadVideoBodyJsonAdapter(moshi: Moshi) : JsonAdapter<DownloadVideoBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "contentType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): DownloadVideoBody {
        var url: String? = null
        var contentType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "url" and 1 is "contentType"; -1 means a name not in options.
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'url' was null at ${reader.path}")
                // An explicit JSON null is rejected here, while an absent field is not.
                1 -> contentType = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'contentType' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val body = DownloadVideoBody(url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}"))
        // Building first and copying afterwards lets the constructor's own default stand when
        // contentType was absent. For {"url":"a","contentType":"b"} the copy swaps in "b".
        return if (contentType == null) body else body.copy(contentType = contentType)
    }

    override fun toJson(writer: JsonWriter, value: DownloadVideoBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("contentType")
        stringAdapter.toJson(writer, value.contentType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DownloadVideoBody)"
}
