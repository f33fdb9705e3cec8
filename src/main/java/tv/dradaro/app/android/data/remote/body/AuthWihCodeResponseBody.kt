package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.dradaro.app.android.entity.Code

/**
 * Data class representing an authentication response with a device code.
 *
 * @property deviceCode The unique code assigned to the device for authentication.
 * @property expiresIn How long the device code stays valid.
 * @property verificationUri The URI where the user can verify the device code.
 * @property interval The polling interval for checking the authentication status.
 * @property userCode The user-friendly code to be entered in the verification URI.
 * @property isLocal Always false for codes received from the server.
 */
@JsonClass(generateAdapter = true)
data class AuthWihCodeResponseBody(
    @Json(name = "device_code")
    override val deviceCode: String,
    @Json(name = "expires_in")
    override val expiresIn: Long,
    @Json(name = "verification_uri")
    val verificationUri: String,
    @Json(name = "interval")
    override val interval: Int,
    @Json(name = "user_code")
    override val userCode: String,
) : Code {
    /**
     * Computed rather than stored, so it is not part of the JSON. The adapter never reads or
     * writes it, and every decoded response reports false.
     */
    override val isLocal: Boolean
        get() = false
}
