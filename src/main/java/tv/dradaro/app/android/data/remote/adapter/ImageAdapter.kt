/*
 * Converts between a JSON string and an Image: reading hands the string to Image.from, and writing
 * emits the url of a UrlImage.
 */
package tv.dradaro.app.android.data.remote.adapter

import com.garmevex.libs.omegatypes.Image
import com.garmevex.libs.omegatypes.UrlImage
import com.garmevex.libs.omegatypes.from
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class ImageAdapter : JsonAdapter<Image?>() {

    override fun fromJson(reader: JsonReader): Image? {
        val string = reader.nextString()
        return Image.from(string)
    }

    override fun toJson(writer: JsonWriter, value: Image?) {
        // The cast means writing accepts only a UrlImage; a null or any other Image throws here.
        value as UrlImage
        writer.value(value.url)
    }
}
