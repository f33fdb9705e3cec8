package tv.dradaro.app.android.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A device code kept on the device: expiresIn is the absolute expiry in epoch milliseconds, not a
 * lifetime.
 */
@JsonClass(generateAdapter = true)
data class AuthorizationCode(
    @Json(name = "deviceCode") override val deviceCode: String,
    @Json(name = "expiresIn") override val expiresIn: Long,
    @Json(name = "interval") override val interval: Int,
    @Json(name = "userCode") override val userCode: String,
) : Code {

    constructor(code: Code, expiresIn: Long) : this(code.deviceCode, expiresIn, code.interval, code.userCode)

    /**
     * Always true: the code was stored here, not just received from the server.
     */
    override val isLocal: Boolean
        get() = true
}
