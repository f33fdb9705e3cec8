/*
 * Holds one product record from JSON; all four fields are non-null, so its adapter rejects a body
 * that omits any of them or gives null.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ProductsBody(
    @Json(name = "productName") val productName: String,
    @Json(name = "renewalDate") val renewalDate: Date,
    @Json(name = "billingAmount") val billingAmount: Int,
    @Json(name = "grantStatus") val grantStatus: String
)
