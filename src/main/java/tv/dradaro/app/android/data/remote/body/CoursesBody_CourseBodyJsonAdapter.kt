/*
 * Converts one course object in the JSON to CourseBody and back. fromJson matches eight keys by
 * index: "url" becomes the required id, and the optional keys are title, subtitle, order,
 * thumbnail image and episode count, plus two category strings that must not be null. Unknown keys
 * are skipped. The object is built in three steps: the constructor with id and videoCount, then
 * copy for the defaulted fields whose keys appeared, then direct assignment of the category ids,
 * which live outside the constructor. toJson writes all eight keys.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Image
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import tv.dradaro.app.android.data.remote.body.CoursesBody.CourseBody

class CoursesBody_CourseBodyJsonAdapter(moshi: Moshi) : JsonAdapter<CourseBody>() {
  /**
   * The when branches depend on this order, from 0 for "url" to 7 for "subCategoryId", so
   * inserting a key shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "name", "subtitle",
      "order", "thumbnail", "numberOfEpisodes", "categoryId", "subCategoryId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * One Int? adapter serves both "order" and "numberOfEpisodes".
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "order")

  private val nullableImageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java,
      emptySet(), "image")

  override fun fromJson(reader: JsonReader): CourseBody {
    var id: String? = null
    var title: String? = null
    var subtitle: String? = null
    var order: Int? = null
    var image: Image? = null
    var videoCount: Int? = null
    var categoryId: String? = null
    var subCategoryId: String? = null
    // Only the four constructor parameters that have defaults get set flags, because absence must
    // keep the default rather than force null.
    var titleSet = false
    var subtitleSet = false
    var orderSet = false
    var imageSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
          }
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          titleSet = true
        }
        2 -> {
          subtitle = nullableStringAdapter.fromJson(reader)
          subtitleSet = true
        }
        3 -> {
          order = nullableIntAdapter.fromJson(reader)
          orderSet = true
        }
        4 -> {
          image = nullableImageAdapter.fromJson(reader)
          imageSet = true
        }
        // Unlike order, this has no flag: a missing or null "numberOfEpisodes" both leave
        // videoCount null.
        5 -> videoCount = nullableIntAdapter.fromJson(reader)
        6 -> {
          categoryId = stringAdapter.fromJson(reader)
          // categoryId may be absent but not null: {"categoryId":null} throws, while a missing key
          // leaves the property's initial value untouched.
          if (categoryId == null) {
            throw JsonDataException("Non-null value 'categoryId' was null at ${reader.path}")
          }
        }
        7 -> {
          subCategoryId = stringAdapter.fromJson(reader)
          if (subCategoryId == null) {
            throw JsonDataException("Non-null value 'subCategoryId' was null at ${reader.path}")
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (id == null) {
      throw JsonDataException("Required property 'id' missing at ${reader.path}")
    }
    // videoCount is passed explicitly because its constructor parameter has no default.
    val result = CourseBody(
        id,
        videoCount = videoCount
    )
    val copyResult = result.copy(
        title = if (titleSet) title else result.title,
        subtitle = if (subtitleSet) subtitle else result.subtitle,
        order = if (orderSet) order else result.order,
        image = if (imageSet) image else result.image
    )
    // copy does not carry body properties, so the category ids must be set on copyResult; setting
    // them on result would lose them.
    categoryId?.let { copyResult.categoryId = it }
    subCategoryId?.let { copyResult.subCategoryId = it }
    return copyResult
  }

  override fun toJson(writer: JsonWriter, value: CourseBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value.subtitle)
    writer.name("order")
    nullableIntAdapter.toJson(writer, value.order)
    writer.name("thumbnail")
    nullableImageAdapter.toJson(writer, value.image)
    writer.name("numberOfEpisodes")
    nullableIntAdapter.toJson(writer, value.videoCount)
    writer.name("categoryId")
    // Both category ids are always written as strings, using the property's initial value when the
    // JSON never supplied one.
    stringAdapter.toJson(writer, value.categoryId)
    writer.name("subCategoryId")
    stringAdapter.toJson(writer, value.subCategoryId)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CoursesBody.CourseBody)"
}
