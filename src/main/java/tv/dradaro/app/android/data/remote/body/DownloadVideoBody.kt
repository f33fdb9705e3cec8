/*
 * Moshi request body that asks for a video download, carrying the video's url and a content type.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import tv.dradaro.app.android.entity.Video

@JsonClass(generateAdapter = true)
data class DownloadVideoBody(
        @Json(name = "url") val url: String,
        @Json(name = "contentType") val contentType: String = "video",
) {
    /**
     * Sends video.id as "url" and keeps contentType at its "video" default.
     */
    constructor(
            video: Video,
    ) : this(
            url = video.id
    )
}
