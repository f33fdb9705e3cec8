/*
 * Holds a username, password, device details and a token, serialized by Moshi with device under
 * "hardwareName" and token under "reCaptchaToken".
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthRequestBody(
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String,
    @Json(name = "hardwareName") val device: String,
    @Json(name = "osName") val osName: String,
    @Json(name = "friendlyName") val friendlyName: String,
    @Json(name = "reCaptchaToken") val token: String,
)
