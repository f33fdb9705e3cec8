/*
 * Reads a JSON string into a Text through Text.from; writing is not supported.
 */
package tv.dradaro.app.android.data.remote.adapter

import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class TextAdapter : JsonAdapter<Text>() {

    /**
     * nextString accepts a string or number token; any other token makes the reader throw.
     */
    override fun fromJson(reader: JsonReader): Text? {
        val string = reader.nextString()
        return Text.from(string)
    }

    /**
     * Any attempt to serialize a Text throws, so this adapter only reads.
     */
    override fun toJson(writer: JsonWriter, value: Text?) = throw UnsupportedOperationException("Method toJson not supported")
}
