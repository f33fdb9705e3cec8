/*
 * Holds the playback sources response and flattens it for callers. video turns the video entries
 * into a label-to-URL map, captions turns the caption entries into VideoClosedCaption objects, and
 * expires passes the expiry through. Entries lacking a label or a URL are dropped in both.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.dradaro.app.android.entity.VideoClosedCaption
import java.util.Date

@JsonClass(generateAdapter = true)
data class SourcesBody(
    @Json(name = "sources") internal val sources: InnerSourcesBody? = null
) {
    /**
     * Built once on first access. A repeated label keeps the last URL; for example, two "720p"
     * entries leave the second one's URL.
     */
    val video: Map<String, String> by lazy {
        val result = HashMap<String, String>()
        sources?.video?.forEach { body ->
            if (body.label != null && body.url != null) {
                result[body.label] = body.url
            }
        }
        return@lazy result
    }

    /**
     * Null when sources or its caption list is null, but an empty list when every entry is
     * incomplete.
     */
    val captions: List<VideoClosedCaption>? by lazy {
        sources?.caption?.mapNotNull { body ->
           if (body.label != null && body.url != null) {
              VideoClosedCaption(body.label, body.url)
           } else {
              null
           }
        }
    }

    val expires: Date?
        get() = sources?.expires

    @JsonClass(generateAdapter = true)
    data class InnerSourcesBody(
        @Json(name = "expires") val expires: Date? = null,
        @Json(name = "videos") val video: List<Body>? = null,
        @Json(name = "caption") val caption: List<Body>? = null
    )

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "url") val url: String? = null,
        @Json(name = "label") val label: String? = null
    )
}
