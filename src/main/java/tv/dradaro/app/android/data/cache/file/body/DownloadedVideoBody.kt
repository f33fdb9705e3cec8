/*
 * Extends Video with the local File and quality string of a download, so a downloaded video can be
 * stored with metadata copied from its source Video. The copy constructor takes both extra values
 * as separate arguments. innerId and downloadId are outside the constructors and must be set
 * afterwards.
 */
package tv.dradaro.app.android.data.cache.file.body

import com.garmevex.libs.omegatypes.Text

import java.io.File

import tv.dradaro.app.android.entity.Thumbnail
import tv.dradaro.app.android.entity.Video

open class DownloadedVideoBody(
    override var id: String = "",
    override var title: Text? = null,
    override var description: Text? = null,
    override var thumbnail: Thumbnail? = null,
    override var length: Long? = null,
    override var lastPlayedPositionInSec: Long? = null,
    override var courseName: String? = null,
    override var free: Boolean? = null,
    override var locked: Boolean? = null,
    override var type: Video.Type = Video.Type.RECORDING,
    override var downloaded: Boolean? = null,
    override val videoGroupId: String? = null,
    var file: File? = null,
    var quality: String? = null,
) : Video() {

    var innerId: Long = 0

    /**
     * Null until assigned; neither constructor sets it.
     */
    var downloadId: Long? = null

    /**
     * Every overridden Video property is read from video, so a null file or quality only affects
     * the two download fields.
     */
    constructor(video: Video, file: File?, quality: String?) : this(
        id = video.id,
        title = video.title,
        description = video.description,
        thumbnail = video.thumbnail,
        length = video.length,
        lastPlayedPositionInSec = video.lastPlayedPositionInSec,
        courseName = video.courseName,
        free = video.free,
        locked = video.locked,
        type = video.type,
        downloaded = video.downloaded,
        videoGroupId = video.videoGroupId,
        file = file,
        quality = quality
    )
}
