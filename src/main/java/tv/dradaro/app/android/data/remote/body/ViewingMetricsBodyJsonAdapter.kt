/*
 * Converts ViewingMetricsBody to and from a JSON object through Moshi and requires all five
 * properties to be present and non-null. fromJson collects values into nullable locals while
 * scanning names in any order. It fails at once on an explicit null, and after the object closes
 * it fails on any key that never appeared. toJson writes the five keys in fixed order under their
 * JSON names, so playerPositionInSec goes out as playerPosition.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ViewingMetricsBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ViewingMetricsBody>() {
  /**
   * The when branches index into this list, so 0 is episode and 4 is viewedComplete, and
   * reordering the list misroutes values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("episode", "playerPosition",
      "amountWatched", "contentPlatform", "viewedComplete")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "videoId")

  /**
   * This adapter is built for the primitive long type and is shared by both second counts,
   * amountWatched included.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "playerPositionInSec")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "viewedComplete")

  @Suppress("UNCHECKED_CAST", "UNREACHABLE_CODE")
  override fun fromJson(reader: JsonReader): ViewingMetricsBody? {
    // Null here means the key has not been seen yet, and the final constructor call turns any
    // remaining null into a missing-property error.
    var videoId: String? = null
    var playerPositionInSec: Long? = null
    var amountWatchedInSec: Long? = null
    var contentPlatform: String? = null
    var viewedComplete: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key that is present with a JSON null fails immediately rather than counting as
          // missing; for example, "episode": null throws with the reader path.
          videoId = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'videoId' was null at ${reader.path}")
        }
        1 -> {
          playerPositionInSec = longAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'playerPositionInSec' was null at ${reader.path}")
        }
        2 -> {
          amountWatchedInSec = longAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'amountWatchedInSec' was null at ${reader.path}")
        }
        3 -> {
          contentPlatform = stringAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'contentPlatform' was null at ${reader.path}")
        }
        4 -> {
          viewedComplete = booleanAdapter.fromJson(reader) ?: throw JsonDataException(
              "Non-null value 'viewedComplete' was null at ${reader.path}")
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader aligned on the next name, so an extra key
          // such as "foo" is ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in declaration order, so an object lacking both episode and amountWatched
    // reports videoId first.
    return ViewingMetricsBody(
        videoId = videoId ?: throw JsonDataException(
            "Required property 'videoId' missing at ${reader.path}"),
        playerPositionInSec = playerPositionInSec ?: throw JsonDataException(
            "Required property 'playerPositionInSec' missing at ${reader.path}"),
        amountWatchedInSec = amountWatchedInSec ?: throw JsonDataException(
            "Required property 'amountWatchedInSec' missing at ${reader.path}"),
        contentPlatform = contentPlatform ?: throw JsonDataException(
            "Required property 'contentPlatform' missing at ${reader.path}"),
        viewedComplete = viewedComplete ?: throw JsonDataException(
            "Required property 'viewedComplete' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: ViewingMetricsBody?) {
    // Writing a null body is refused, so callers that need null output must use nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("episode")
    stringAdapter.toJson(writer, value.videoId)
    writer.name("playerPosition")
    longAdapter.toJson(writer, value.playerPositionInSec)
    writer.name("amountWatched")
    longAdapter.toJson(writer, value.amountWatchedInSec)
    writer.name("contentPlatform")
    stringAdapter.toJson(writer, value.contentPlatform)
    writer.name("viewedComplete")
    booleanAdapter.toJson(writer, value.viewedComplete)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ViewingMetricsBody)"
}
