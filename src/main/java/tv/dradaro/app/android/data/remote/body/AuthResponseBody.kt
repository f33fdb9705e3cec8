/*
 * Session built from an auth response that may spell its keys in camelCase or snake_case. Each
 * pair is merged into one value: the camelCase token is preferred, and the two download flags of
 * each kind are ORed together.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.dradaro.app.android.entity.GrantedType
import tv.dradaro.app.android.entity.Session

@JsonClass(generateAdapter = true)
data class AuthResponseBody(
    @Json(name = "token") val tokenCamelCase: String?,
    @Json(name = "access_token") val tokenSnakeCase: String?,
    @Json(name = "grantId") override val grantId: String?,
    @Json(name = "canDownloadAudio") val canDownloadAudioCamelCase: Boolean = false,
    @Json(name = "can_download_audio") val canDownloadAudioSnakeCase: Boolean = false,
    @Json(name = "canDownloadVideo") val canDownloadVideoCamelCase: Boolean = false,
    @Json(name = "can_download_video") val canDownloadVideoSnakeCase: Boolean = false,
    @Json(name = "androidIntercomHash") override val chatHash: String? = null,
    @Json(name = "refresh_token") override val refreshToken: String? = null
) : Session {

    /**
     * Throws NullPointerException when neither token key held a value.
     */
    override val token: String
        get() = tokenCamelCase ?: tokenSnakeCase!!

    val canDownloadAudio = canDownloadAudioCamelCase || canDownloadAudioSnakeCase

    val canDownloadVideo = canDownloadVideoCamelCase || canDownloadVideoSnakeCase

    /**
     * Computed once at construction. It must stay below the two flags, because body properties
     * initialize in declaration order. For example, can_download_audio true and both video keys
     * false gives a set holding only DOWNLOAD_AUDIO.
     */
    override val granted: Set<GrantedType> =
        mutableSetOf<GrantedType>().apply {
            if (canDownloadAudio) add(GrantedType.DOWNLOAD_AUDIO)
            if (canDownloadVideo) add(GrantedType.DOWNLOAD_VIDEO)
        }.toSet()
}
