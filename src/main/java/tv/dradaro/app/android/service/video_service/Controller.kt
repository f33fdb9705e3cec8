package tv.dradaro.app.android.service.video_service

import com.google.android.exoplayer2.Player

import kotlinx.coroutines.channels.ReceiveChannel

import tv.dradaro.app.android.entity.DownloadQuality
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoClosedCaption
import tv.dradaro.app.android.entity.VideoSpeed
import tv.dradaro.app.android.extensions.findIndexById

interface Controller {

    val availableVideoQualities: Set<DownloadQuality>?

    var currentVideo: Video?

    val currentVideoChannel: ReceiveChannel<Video>

    var list: List<Video>

    val positionChannel: ReceiveChannel<Void?>

    var videoSpeed: VideoSpeed

    var autoPlayEnabled: Boolean?

    val autoPlayChannel: ReceiveChannel<Boolean>

    var showNotification: Boolean

    var preferredQuality: String?

    var startPositionInSec: Long

    val connectedChannel: ReceiveChannel<Boolean>

    val connected: Boolean

    val closedCaption: ClosedCaption

    val errorChannel: ReceiveChannel<Throwable>

    fun unbind()

    /**
     * True while the current video is not the last; with three items, index 1 gives 1 < 2, index 2
     * gives false.
     */
    fun isNextVideo(): Boolean = list.findIndexById(currentVideo) < list.size - 1

    fun requestPause()

    val player: Player

    val bufferPositionInSec: Long

    val currentPositionInSec: Long

    val durationInSec: Long

    val binded: Boolean

    val currentVideoQuality: DownloadQuality?

    /** The current quality and the available ones, sent each time the current video is resolved. */
    val videoQualityChannel: ReceiveChannel<Pair<DownloadQuality?, Set<DownloadQuality>?>>

    /** The current video, sent each time it is resolved and playing starts on it. */
    val playChannel: ReceiveChannel<Video>

    /** The captions of the current video, sent each time their list is replaced. */
    val closedCaptionChannel: ReceiveChannel<ClosedCaption>

    /** The playback speed, sent each time it changes. */
    val speedChannel: ReceiveChannel<VideoSpeed>

    /**
     * Moves to the next entry only when the index is in 0..size-2 and returns the index before the
     * move. With three items and index 1, the current video becomes list[2] and 1 is returned.
     */
    fun nextVideo(): Int {
        val oldIndex = list.findIndexById(currentVideo)
        if (oldIndex in 0 until list.size - 1) {
            currentVideo = list[oldIndex + 1]
        }
        return oldIndex
    }

    fun connect()

    open class ClosedCaption(
        open var current: VideoClosedCaption? = null,
        var list: List<VideoClosedCaption> = listOf()
    )
}
