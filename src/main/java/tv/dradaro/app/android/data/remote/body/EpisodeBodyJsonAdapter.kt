/*
 * Moshi adapter for EpisodeBody that maps the server's field names onto differently named
 * properties. "url" fills id; "thumbnail", "thumbnailSm" and "thumbnailMed" fill the large, small
 * and medium images; "courseUrl" fills videoGroupId; "progressPercent" fills rawProgress; and
 * "viewed" fills rawViewed. fromJson collects values into locals, builds the body once the object
 * ends, then sets downloaded. toJson writes the same keys, so its output reads back to the same
 * values. Unknown names are skipped, and a repeated name keeps its last value.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Image
import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EpisodeBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EpisodeBody>() {
  /**
   * Indices 0-14 follow the constructor parameters; "downloaded" (15) has no constructor parameter
   * and fills the mutable property after the object is built.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "length", "free",
      "thumbnail", "thumbnailSm", "thumbnailMed", "courseName", "lastPlayedPosition",
      "lastPlayPosition", "title", "description", "locked", "courseUrl", "progressPercent", "viewed",
      "downloaded")

  /**
   * The third argument only names the field in Moshi's error messages; one adapter instance serves
   * every field of its type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Uses the boxed class, so a JSON null reads as null instead of failing.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "length")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "free")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
      emptySet(), "thumbnailLarge")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "courseName")

  private val nullableTextAdapter: JsonAdapter<Text?> = moshi.adapter(Text::class.java, emptySet(),
      "title")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "rawProgress")

  /**
   * Every field but "url" is nullable, so an absent field and a JSON null both leave the
   * constructor argument null.
   */
  override fun fromJson(reader: JsonReader): EpisodeBody {
    var id: String? = null
    var length: Long? = null
    var free: Boolean? = null
    var thumbnailLarge: Image? = null
    var thumbnailSmall: Image? = null
    var thumbnailMedium: Image? = null
    var courseName: String? = null
    var lastPlayedPosition: Long? = null
    var lastPlayPosition: Long? = null
    var title: Text? = null
    var description: Text? = null
    var locked: Boolean? = null
    var videoGroupId: String? = null
    var rawProgress: Float? = null
    var rawViewed: Boolean? = null
    var downloaded: Boolean? = null
    // Separates an absent "downloaded" from an explicit null, since only a present key touches the
    // property.
    var downloaded_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // "url" is the only required field.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'id' was null at ${reader.path}")
        1 -> length = nullableLongAdapter.fromJson(reader)
        2 -> free = nullableBooleanAdapter.fromJson(reader)
        3 -> thumbnailLarge = nullableImageAdapter.fromJson(reader)
        4 -> thumbnailSmall = nullableImageAdapter.fromJson(reader)
        5 -> thumbnailMedium = nullableImageAdapter.fromJson(reader)
        6 -> courseName = nullableStringAdapter.fromJson(reader)
        // lastPlayedPosition and lastPlayPosition are separate keys kept in separate properties;
        // neither falls back to the other.
        7 -> lastPlayedPosition = nullableLongAdapter.fromJson(reader)
        8 -> lastPlayPosition = nullableLongAdapter.fromJson(reader)
        9 -> title = nullableTextAdapter.fromJson(reader)
        10 -> description = nullableTextAdapter.fromJson(reader)
        11 -> locked = nullableBooleanAdapter.fromJson(reader)
        12 -> videoGroupId = nullableStringAdapter.fromJson(reader)
        // progressPercent is read as a Float and stored unchanged in rawProgress; no scaling
        // happens here.
        13 -> rawProgress = nullableFloatAdapter.fromJson(reader)
        14 -> rawViewed = nullableBooleanAdapter.fromJson(reader)
        // For example, {"url":"a","downloaded":null} sets downloaded to null, while {"url":"a"}
        // leaves whatever value the class starts with.
        15 -> {
          downloaded = nullableBooleanAdapter.fromJson(reader)
          downloaded_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and then skipValue pass over both halves of the unknown pair.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EpisodeBody(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        length = length,
        free = free,
        thumbnailLarge = thumbnailLarge,
        thumbnailSmall = thumbnailSmall,
        thumbnailMedium = thumbnailMedium,
        courseName = courseName,
        lastPlayedPosition = lastPlayedPosition,
        lastPlayPosition = lastPlayPosition,
        title = title,
        description = description,
        locked = locked,
        videoGroupId = videoGroupId,
        rawProgress = rawProgress,
        rawViewed = rawViewed
    ).apply {
      if (downloaded_set) {
        this.downloaded = downloaded
      }
    }
  }

  /**
   * Writes every key, null values included; whether a null is actually emitted follows the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: EpisodeBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key names here must match the options list, or the output would not read back.
    writer.name("url")
    stringAdapter.toJson(writer, value.id)
    writer.name("length")
    nullableLongAdapter.toJson(writer, value.length)
    writer.name("free")
    nullableBooleanAdapter.toJson(writer, value.free)
    writer.name("thumbnail")
    nullableImageAdapter.toJson(writer, value.thumbnailLarge)
    writer.name("thumbnailSm")
    nullableImageAdapter.toJson(writer, value.thumbnailSmall)
    writer.name("thumbnailMed")
    nullableImageAdapter.toJson(writer, value.thumbnailMedium)
    writer.name("courseName")
    nullableStringAdapter.toJson(writer, value.courseName)
    writer.name("lastPlayedPosition")
    nullableLongAdapter.toJson(writer, value.lastPlayedPosition)
    writer.name("lastPlayPosition")
    nullableLongAdapter.toJson(writer, value.lastPlayPosition)
    writer.name("title")
    nullableTextAdapter.toJson(writer, value.title)
    writer.name("description")
    nullableTextAdapter.toJson(writer, value.description)
    writer.name("locked")
    nullableBooleanAdapter.toJson(writer, value.locked)
    // courseUrl carries videoGroupId, the reverse of index 12 in fromJson.
    writer.name("courseUrl")
    nullableStringAdapter.toJson(writer, value.videoGroupId)
    writer.name("progressPercent")
    nullableFloatAdapter.toJson(writer, value.rawProgress)
    writer.name("viewed")
    nullableBooleanAdapter.toJson(writer, value.rawViewed)
    writer.name("downloaded")
    nullableBooleanAdapter.toJson(writer, value.downloaded)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EpisodeBody)"
}
