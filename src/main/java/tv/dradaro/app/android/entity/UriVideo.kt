/*
 * Wraps an existing Video with a playable URI string, an optional quality label, the available
 * download qualities and captions, and forwards most other Video properties to the wrapped video
 * on each read. The exception is lastPlayedPositionInSec, which is copied at construction and then
 * kept separately, so playback can update it without changing the wrapped video. Two top-level
 * helpers convert that position to milliseconds and find a video's index in a list by string id.
 */
package tv.dradaro.app.android.entity

import android.net.Uri
import com.garmevex.libs.omegatypes.Text
import java.util.concurrent.TimeUnit
import tv.dradaro.app.android.extensions.isHls

class UriVideo(
    private val video: Video,
    private val uriString: String,
    val quality: String?,
    var availableVideoQualities: Array<DownloadQuality>?,
    val captions: List<VideoClosedCaption>?
) : Video() {

    constructor(video: Video, uri: Uri, quality: String? = null, availableVideoQualities: Array<DownloadQuality>? = null, captions: List<VideoClosedCaption>? = null)
            : this(video, uri.toString(), quality, availableVideoQualities, captions)

    override val id: String
        get() = stringId

    override val stringId: String
        get() = video.stringId

    override val title: Text?
        get() = video.title

    override val description: Text?
        get() = video.description

    override val thumbnail: Thumbnail?
        get() = video.thumbnail

    /**
     * Copied once at construction, so later writes stay in this wrapper, while viewed still reads
     * the wrapped video's own position.
     */
    override var lastPlayedPositionInSec: Long? = video.lastPlayedPositionInSec

    override val length: Long?
        get() = video.length

    override val courseName: String?
        get() = video.courseName

    override val free: Boolean?
        get() = video.free

    override val locked: Boolean?
        get() = video.locked

    override val type: Video.Type
        get() = video.type

    override val downloaded: Boolean?
        get() = video.downloaded

    override val videoGroupId: String?
        get() = video.videoGroupId

    var downloading: Boolean? = null

    override val viewed: Boolean?
        get() = video.viewed

    /**
     * Parsed again from the stored string on every read, so equals and hashCode each parse it too.
     */
    val uri: Uri get() = Uri.parse(uriString)

    fun isHls() = uriString.isHls()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The base check compares stringId first, so wrappers of different videos stay unequal
        // even when they share a URI.
        if (!super.equals(other)) return false

        if (other !is UriVideo) return false

        return this.uri == other.uri
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + video.hashCode()
        result = 31 * result + uri.hashCode()
        return result
    }
}

/**
 * Treats a null receiver or an unknown position as zero; for example, 42 seconds becomes 42000
 * milliseconds.
 */
fun UriVideo?.getLastPlayedPositionInMillis(): Long {
    return TimeUnit.SECONDS.toMillis(this?.lastPlayedPositionInSec ?: 0)
}

/**
 * Matches by stringId rather than equals, so URI and quality differences are ignored; a null video
 * never matches a non-null stringId and yields -1.
 */
fun List<Video>.indexOf(video: UriVideo?): Int {
    for ((i, v) in this.withIndex()) {
        if (v.stringId == video?.stringId)
            return i
    }
    return -1
}
