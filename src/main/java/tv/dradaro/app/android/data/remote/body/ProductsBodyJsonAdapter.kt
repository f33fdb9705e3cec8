/*
 * Turns a JSON object into a ProductsBody and back, treating productName, renewalDate,
 * billingAmount and grantStatus as required. fromJson stores each known key in a nullable local as
 * it appears and throws at once on an explicit null. It checks for absent keys only after
 * endObject, so the two failures report different paths. The String adapter serves both
 * productName and grantStatus, and the Date adapter is whatever the given Moshi instance resolves
 * for Date.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

public class ProductsBodyJsonAdapter(moshi: Moshi) : JsonAdapter<ProductsBody>() {
    /**
     * Position in this list is the selectName result handled below: 0 productName, 1 renewalDate,
     * 2 billingAmount, 3 grantStatus.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productName", "renewalDate",
            "billingAmount", "grantStatus")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "productName")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
            "renewalDate")

    /**
     * Int::class.java is the primitive int class, so this is Moshi's int adapter, which fails on
     * numbers that are not whole or do not fit in an int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "billingAmount")

    public override fun fromJson(reader: JsonReader): ProductsBody {
        var productName: String? = null
        var renewalDate: Date? = null
        var billingAmount: Int? = null
        var grantStatus: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> productName = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'productName' was null at ${reader.path}")
                1 -> renewalDate = dateAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'renewalDate' was null at ${reader.path}")
                2 -> billingAmount = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'billingAmount' was null at ${reader.path}")
                3 -> grantStatus = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'grantStatus' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and its value together leaves the reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, a body with productName, renewalDate and billingAmount but no grantStatus
        // reads all three, then throws on grantStatus here.
        return ProductsBody(
                productName = productName
                        ?: throw JsonDataException("Required property 'productName' missing at ${reader.path}"),
                renewalDate = renewalDate
                        ?: throw JsonDataException("Required property 'renewalDate' missing at ${reader.path}"),
                billingAmount = billingAmount
                        ?: throw JsonDataException("Required property 'billingAmount' missing at ${reader.path}"),
                grantStatus = grantStatus
                        ?: throw JsonDataException("Required property 'grantStatus' missing at ${reader.path}")
        )
    }

    public override fun toJson(writer: JsonWriter, value: ProductsBody?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productName")
        stringAdapter.toJson(writer, value.productName)
        writer.name("renewalDate")
        dateAdapter.toJson(writer, value.renewalDate)
        writer.name("billingAmount")
        intAdapter.toJson(writer, value.billingAmount)
        writer.name("grantStatus")
        stringAdapter.toJson(writer, value.grantStatus)
        writer.endObject()
    }

    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("ProductsBody")
        append(')')
    }
}
