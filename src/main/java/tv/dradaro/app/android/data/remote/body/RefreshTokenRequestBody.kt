/*
 * Declares the JSON request body for a refresh token; the property grandType is sent under the key
 * grantType.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTokenRequestBody(
    @Json(name = "refreshToken") val refreshToken: String,
    @Json(name = "grantType") val grandType: String
)
