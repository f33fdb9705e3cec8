package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.JsonClass

/**
 * Data class representing the request body for checking the status of a code authentication.
 *
 * @property clientId The client identifier for the application.
 * @property deviceCode The unique code for the device being authenticated.
 */
@JsonClass(generateAdapter = true)
data class AuthWithCodeStatusRequest(
    val clientId: String,
    val deviceCode: String
)
