/*
 * Converts UserDataBody to and from a JSON object through Moshi. fromJson reads names in any
 * order, routes each matched value to a String adapter or a List<ProductsBody> adapter, and skips
 * unmatched names along with their values. A missing key leaves its property null, so {} gives all
 * three as null. toJson writes the three keys in fixed order and passes null values on to those
 * adapters.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class UserDataBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserDataBody>() {
  /**
   * selectName returns a position in this list, so the when branches 0, 1 and 2 depend on this
   * exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "name",
      "currentProducts")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "email")

  private val nullableListOfProductsBodyAdapter: JsonAdapter<List<ProductsBody>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductsBody::class.java),
      emptySet(), "currentProducts")

  @Suppress("UNCHECKED_CAST", "UNREACHABLE_CODE")
  override fun fromJson(reader: JsonReader): UserDataBody? {
    var email: String? = null
    var name: String? = null
    var currentProducts: List<ProductsBody>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> email = nullableStringAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> currentProducts = nullableListOfProductsBodyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserDataBody(
        email = email,
        name = name,
        currentProducts = currentProducts
    )
  }

  override fun toJson(writer: JsonWriter, value: UserDataBody?) {
    // A null value is refused here, so a nullable UserDataBody needs the nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("currentProducts")
    nullableListOfProductsBodyAdapter.toJson(writer, value.currentProducts)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UserDataBody)"
}
