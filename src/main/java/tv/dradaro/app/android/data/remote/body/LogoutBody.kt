/*
 * Logout request body holding one grantId, sent under the key "grantId".
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogoutBody(
    @Json(name = "grantId") val grantId: String,
)
