/*
 * Declares the JSON request body that carries a grant id and a device name, serialized with Moshi.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshRequestBody(
    @Json(name = "grantId") val grantId: String,
    @Json(name = "deviceName") val deviceName: String
)
