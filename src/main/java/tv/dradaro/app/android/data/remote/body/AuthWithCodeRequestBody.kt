package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class representing the request body for authenticating using a code.
 *
 * @property clientId The unique identifier for the client.
 * @property friendlyName A user-friendly name for the client.
 * @property osName The name of the operating system being used.
 * @property hardware The hardware information of the client device.
 */
@JsonClass(generateAdapter = true)
data class AuthWithCodeRequestBody(
    @param:Json(name = "clientId")
    val clientId: String,
    @param:Json(name = "friendlyName")
    val friendlyName: String,
    @param:Json(name = "osName")
    val osName: String,
    @param:Json(name = "hardware")
    val hardware: String
)
