/*
 * Holds the JSON body for an account-creation request, with Moshi writing each property under the
 * key named in its annotation, such as firstName as "firstname".
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generator builds an adapter for this class, so it needs no reflection; all eight
 * fields are non-null and must be supplied.
 */
@JsonClass(generateAdapter = true)
data class CreateAccountRequestBody(
    @Json(name = "firstname") val firstName: String,
    @Json(name = "lastname") val lastName: String,
    @Json(name = "username") val username: String,
    @Json(name = "password") val password: String,
    @Json(name = "brand") val brand: String,
    @Json(name = "contentPlatform") val contentPlatform: String,
    @Json(name = "device") val device: String,
    @Json(name = "deviceName") val deviceName: String,
)
