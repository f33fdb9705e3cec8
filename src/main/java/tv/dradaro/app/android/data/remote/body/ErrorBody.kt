/*
 * Moshi shape of an error response, which may carry its text under any of three keys.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorBody(
        @Json(name = "message") val message: String?,
        @Json(name = "error") val error: String?,
        @Json(name = "name") val name: String?,
) {

    /**
     * First non-null of message, error, name; message null with error "x" gives "x".
     */
    val errorMessage: String?
        get() = message ?: error ?: name
}
