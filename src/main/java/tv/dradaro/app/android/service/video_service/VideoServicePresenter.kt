/*
 * Drives one local ExoPlayer for a background video service and mirrors it onto a cast player,
 * while several controllers take turns steering it. One controller at a time is active: the local
 * player is placed in its wrapper, and its video, captions and speed become the presenter's. The
 * other controllers wait in a deque, and when the active one unbinds, the waiting entry pushed
 * earliest takes its place. Setting currentVideo builds a merged media source of the stream plus
 * subtitle files, seeks to a requested or saved start, loads the same item on the cast device and
 * refreshes the notification. A one-second loop pushes position to the active controller and
 * resyncs cast drift, player listeners keep play state, seeks and viewing metrics in step, and
 * controllers hear about changes through channels filled from the presenter's coroutines.
 */
package tv.dradaro.app.android.service.video_service

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.cast.ExtendedCastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.text.SubtitleDecoderException
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.arellomobile.mvp.InjectViewState
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.CONFLATED
import kotlinx.coroutines.channels.consumeEach
import tv.dradaro.app.android.data.repository.Repository
import tv.dradaro.app.android.audio_control.AudioButtons
import tv.dradaro.app.android.entity.AudioNotification
import tv.dradaro.app.android.entity.DownloadQuality
import tv.dradaro.app.android.entity.UriVideo
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoClosedCaption
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.entity.VideoSpeed
import tv.dradaro.app.android.entity.ViewingMetrics
import tv.dradaro.app.android.entity.indexOf
import tv.dradaro.app.android.entity.getLastPlayedPositionInMillis
import tv.dradaro.app.android.extensions.bufferedPositionInSec
import tv.dradaro.app.android.extensions.currentPositionInSec
import tv.dradaro.app.android.extensions.getCurrentPositionInSecWithDefault
import tv.dradaro.app.android.extensions.getDurationInSecWithDefault
import tv.dradaro.app.android.extensions.selectTextTrack
import tv.dradaro.app.android.extensions.state
import tv.dradaro.app.android.ui.screens.base.BasePresenter
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Both players are built outside and handed in. While a cast session exists the local player is
 * set to volume 0, and it keeps serving as the reference for position and seeks.
 */
@InjectViewState
class VideoServicePresenter(
        private val context: Context,
        internal val player: SimpleExoPlayer,
        private val trackSelector: DefaultTrackSelector,
        private val defaultSourceFactory: DefaultDataSourceFactory,
        internal val castPlayer: ExtendedCastPlayer
) : BasePresenter<VideoServiceView>() {

    companion object {
        /**
         * Interval in ms (30000) between viewing-metrics reports while playing.
         */
        private val PERIOD_UPDATE_LAST_POSITION = TimeUnit.SECONDS.toMillis(30)
        /**
         * Step in ms (10000) used by the rewind buttons, clamped at 0 and at the duration.
         */
        private val REWIND_TIME = TimeUnit.SECONDS.toMillis(10)
        /**
         * Window in seconds for restarting a newly loaded video. E.g. duration 600 and position
         * 590 leaves 10, which is within 0..15, so playback seeks to 0.
         */
        private const val BEFORE_END_SECONDS = 15
    }

    /**
     * Records whether the process is in the foreground; notifications are shown only while it is
     * not.
     */
    private val foregroundDetector = ForegroundDetector()

    /**
     * Uses the looper of the thread that constructed the presenter and schedules periodicUpdate.
     */
    var handler = Handler()
    /**
     * Reports metrics and reschedules itself only while the state is still PLAYING, so the chain
     * stops on its own after a pause; the player listener starts it again.
     */
    internal val periodicUpdate: Runnable = object : Runnable {
        override fun run() {
            if (playerState == ViewingMetrics.State.PLAYING) {
                handler.postDelayed(this, PERIOD_UPDATE_LAST_POSITION)
                sendViewingMetrics()
            }
        }
    }

    /**
     * Quality last set through updatePreferredQuality; each controller made by
     * createAndBindController starts with it.
     */
    private var currentPreferredQuality: String? = null

    /**
     * Resolved videos keyed by id. getUriVideo returns a hit without resolving again, and a
     * quality change clears the whole map so sources are chosen anew.
     */
    private val videoSourceCache = mutableMapOf<String, UriVideo>()

    /**
     * Group of the active controller, taken over whenever a controller becomes active; list
     * prefers it to the controller's own list.
     */
    private var videoGroup: VideoGroup? = null

    /**
     * Registers the observers and starts the position loop before any controller exists; the loop
     * runs until the presenter's coroutine scope is cancelled.
     */
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(foregroundDetector)
        // Reads the auto-play setting back
        bucket.settingsRepository.request({ getAutoPlayEnable() }, waiting = false) { autoPlayEnable = it }
        launch {
            while (isActive) {
                // With no active controller, only the cast resync below runs.
                activeController?.updatePosition()
                // Only a drift over 2000 ms resyncs the cast player, e.g. local 10000, cast 7500
                // seeks to 10500.
                if (castPlayer.isCastSessionAvailable && abs(castPlayer.currentPosition - player.currentPosition) > 2000) {
                    castPlayer.seekTo(player.currentPosition + 500)
                }
                delay(TimeUnit.SECONDS.toMillis(1))
            }
        }
        // Starting a session loads the current video on the receiver at its saved position and
        // silences the local player; ending the session restores volume 1.
        castPlayer.setSessionAvailabilityListener(object : SessionAvailabilityListener {
            override fun onCastSessionAvailable() {
                loadCastPlayerVideo()
                updateNotification()
                player.volume = 0f
            }

            override fun onCastSessionUnavailable() {
                updateNotification()
                player.volume = 1f
            }
        })
        // Worked case for the 3000 ms guard: an item is loaded at t=0 and the receiver reports
        // paused at t=1200, so the cast player is set back to the local playing state. The same
        // report at t=5000 would pause the local player.
        castPlayer.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Only a mismatch is acted on, so echoes of the local state do not loop.
                if (playWhenReady != player.playWhenReady) {
                    // Changes shortly after loading an item come from the load itself, so the local state wins
                    if (SystemClock.elapsedRealtime() - lastPlayerStateChanged > 3000) {
                        player.playWhenReady = playWhenReady
                    } else {
                        castPlayer.playWhenReady = player.playWhenReady
                    }
                }
            }
        })
        // The local player is the source of truth: its state changes drive the cast player, the
        // metrics timer and the notification.
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Assigning playerState refreshes the notification and reapplies the caption
                // track, but only when the state differs.
                playerState = player.state
                if (castPlayer.playWhenReady != playWhenReady) {
                    // Stamped before forwarding, so the cast listener treats the echo that follows
                    // as stale for 3000 ms.
                    lastPlayerStateChanged = SystemClock.elapsedRealtime()
                    castPlayer.playWhenReady = playWhenReady
                }
                // The pending callback is removed before posting, so at most one 30 s report is
                // queued; any state other than PLAYING reports at once.
                if (playerState == ViewingMetrics.State.PLAYING) {
                    handler.removeCallbacks(periodicUpdate)
                    handler.postDelayed(periodicUpdate, PERIOD_UPDATE_LAST_POSITION)
                } else {
                    sendViewingMetrics()
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                this@VideoServicePresenter.onPlayerError(error)
            }

            // Reads the current window to get the duration, which is written straight into the
            // active controller.
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                // An empty timeline, e.g. after stop, has no window to read.
                if (timeline.isEmpty) return
                timeline.getWindow(player.currentWindowIndex, window)
                val activeController = activeController ?: return
                // Microseconds become ms, then whole seconds by truncation; e.g. 125400000 us
                // gives 125.
                val duration = C.usToMs(window.durationUs) / 1000
                activeController.durationInSec = duration
                // Runs once per video change, because previousVideo records the video whose
                // near-end check was already made.
                if (duration > 0 && previousVideo != currentVideo) {
                    // A new video that is almost finished starts again from the beginning
                    if (duration - player.getCurrentPositionInSecWithDefault(currentVideo) in 0L..BEFORE_END_SECONDS.toLong()) {
                        player.seekTo(0)
                    }
                    previousVideo = currentVideo
                }
            }

            // After each local seek the cast player follows to the same millisecond position.
            override fun onSeekProcessed() {
                castPlayer.seekTo(player.currentPosition)
            }
        })
    }

    /**
     * Caption state on the presenter side. Setting current hands the caption id as text, or null,
     * to selectTextTrack on trackSelector.
     */
    internal val closedCaption = object : Controller.ClosedCaption() {
        override var current: VideoClosedCaption? = null
            set(value) {
                field = value
                setCurrentClosedCaptions(value)
            }
    }

    /**
     * Waiting controllers. push adds at the front and unbind promotes with pollLast from the back,
     * so the earliest pushed waiting controller is promoted first.
     */
    private val controllerQueue = ArrayDeque<ServiceController>()
    /**
     * Videos used for next/previous and the notification: the group's list, else the active
     * controller's list, else an empty list.
     */
    private val list get() = videoGroup?.list ?: activeController?.list ?: emptyList()

    /**
     * One reused Timeline.Window that getWindow overwrites in onTimelineChanged.
     */
    internal val window = Timeline.Window()

    /**
     * Swapping controllers moves the local player into the new controller's wrapper, updates both
     * connection flags, and syncs video, captions and speed. A new controller with no video adopts
     * the presenter's video. One holding a UriVideo replaces the presenter's video, and any other
     * Video is resolved in a coroutine first.
     */
    private var activeController: ServiceController? = null
        set(value) {
            val oldController = field
            field = value
            // The old wrapper loses the player before the new one receives it, so at most one
            // controller holds it.
            oldController?.connected = false
            oldController?.let {
                it.player.originalPlayer = null
            }
            value?.let { controller ->
                videoGroup = controller.videoGroup
                controller.player.originalPlayer = player
                controller.connected = true
                if (controller.currentVideo == null) {
                    controller.currentVideo = currentVideo
                } else {
                    controller.currentVideo?.let { video ->
                        if (video is UriVideo) {
                            currentVideo = video
                        } else {
                            launch {
                                controller.let { service ->
                                    getUriVideo(video, service)
                                }.let {
                                    currentVideo = it
                                }
                            }
                        }
                    }
                }
                // The caption list flows from presenter to controller, but the selected caption
                // flows from controller to presenter, which applies it to the track selector.
                controller.closedCaption.list = closedCaption.list
                closedCaption.current = controller.closedCaption.current
                setCurrentSpeed(controller.videoSpeed)
            }
            // Also runs for null, so losing the active controller refreshes or hides the
            // notification.
            updateNotification()
        }

    /**
     * ServiceController does not override equals, so this compares references.
     */
    private fun isActiveController(controller: Controller) = activeController == controller

    /**
     * The previous active controller goes to the front of the deque, and the requested one is
     * removed from wherever it waited, so no controller is both active and queued. Asking again
     * while already active does nothing.
     */
    private fun requestActive(controller: ServiceController) {
        if (activeController != controller) {
            activeController?.let {
                controllerQueue.push(it)
            }
            controllerQueue.remove(controller)
            activeController = controller
        }
    }


    /**
     * A different non-null video resets the metric counters, reloads the cast item, prepares a new
     * media source, caches the video and seeks. Null stops the player, and an equal value does
     * nothing, so reassigning the same video never restarts playback.
     */
    internal var currentVideo: UriVideo? = null
        set(value) {
            if (field != value) {
                // Zeroed first, then lastMetricPosition is set to the saved position below. E.g.
                // saved 120 s and a first report at 150 counts 30 s.
                lastMetricPosition = 0
                playingCount = 0
                field = value
                if (value != null) {
                    loadCastPlayerVideo()
                    player.prepare(createMediaSource(value))
                    videoSourceCache[value.id] = value
                    lastMetricPosition = value.lastPlayedPositionInSec ?: 0
                    // A start position from the controller wins over the saved one and is reset to
                    // 0 so it applies once; e.g. 45 seeks to 45000 ms.
                    if ((activeController?.startPositionInSec ?: 0L) > 0) {
                        player.seekTo((activeController?.startPositionInSec ?: 0L) * 1000)
                        activeController?.startPositionInSec = 0L
                    } else {
                        // Otherwise the player seeks to the saved position unless it already sits
                        // on that second, and it always seeks when there is no saved position.
                        val currentPosition = player.currentPositionInSec
                        val lastPosition = value.lastPlayedPositionInSec
                        if (lastPosition == null || currentPosition != lastPosition)
                            player.seekTo(value.getLastPlayedPositionInMillis())
                    }
                    // Written back to the active controller. If its field differs, that setter
                    // resolves the video again, gets this same cached instance by id, and assigns
                    // it back here, which changes nothing.
                    activeController?.currentVideo = value
                    activeController?.closedCaption?.list = value.captions ?: emptyList()
                } else {
                    // stop(true) also resets the player's position and timeline.
                    player.stop(true)
                }
                updateNotification()
            }
        }

    private fun setCurrentClosedCaptions(caption: VideoClosedCaption?) {
        trackSelector.selectTextTrack(caption?.id?.toString())
    }

    /**
     * Mirrors currentVideo on the receiver: HLS becomes a live M3U8 stream and anything else a
     * buffered MP4, started at the saved position in ms with the local play flag. With no current
     * video, or when loadItem returns null, the receiver is stopped.
     */
    private fun loadCastPlayerVideo() {
        currentVideo?.run {
            val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
            title?.let {
                mediaMetadata.putString(MediaMetadata.KEY_TITLE, it.getString(context))
            }
            // Shadows the uri property with its string form for MediaInfo.Builder.
            val uri = uri.toString()
            val mediaInfo = if (isHls()) {
                MediaInfo.Builder(uri)
                        .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                        .setContentType(MimeTypes.APPLICATION_M3U8)
                        .setMetadata(mediaMetadata)
                        .build()
            } else {
                MediaInfo.Builder(uri)
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        .setContentType(MimeTypes.VIDEO_MP4)
                        .setMetadata(mediaMetadata)
                        .build()
            }
            // Stamped before loading, so state changes the receiver reports during the load are
            // overridden by the local state for 3000 ms.
            lastPlayerStateChanged = SystemClock.elapsedRealtime()
            // E.g. a saved position of 90 loads at 90000 ms, and no saved position loads at 0.
            if (castPlayer.loadItem(mediaInfo, (lastPlayedPositionInSec ?: 0) * 1000, player.playWhenReady) != null) {
                return
            }
        }
        castPlayer.stop(true)
    }

    /**
     * elapsedRealtime in ms of the last local play-state push or cast load. It starts at 0, so the
     * first cast changes are normally accepted.
     */
    private var lastPlayerStateChanged = 0L

    /**
     * Null until the first local state change, so the first assignment always counts as a change.
     */
    private var playerState: ViewingMetrics.State? = null
        set(value) {
            if (field != value) {
                field = value
                updateNotification()
                setCurrentClosedCaptions(activeController?.closedCaption?.current)
            }
        }

    /**
     * true until init reads the stored setting back. Only actual changes are stored and sent to
     * the active controller.
     */
    var autoPlayEnable = true
        set(value) {
            if (field != value) {
                field = value
                // The active controller's autoPlayChannel is a rendezvous channel, so this
                // coroutine waits until a client receives the value.
                launch { activeController?.autoPlayChannel?.send(value) }
                // The view needs no update once the setting is stored
                bucket.settingsRepository.request({ setAutoPlayEnable(value) }, waiting = false) { }
            }
        }
    /**
     * Video whose timeline was last checked for the near-end restart.
     */
    internal var previousVideo: UriVideo? = null

    /**
     * Builds a controller for videoGroup seeded with the current quality and video. It inherits
     * the active controller's speed and becomes active only if none is; otherwise it waits at the
     * front of the deque. If a video is already loaded, the new controller is sent it as a
     * resolved video.
     */
    fun createAndBindController(videoGroup: VideoGroup): Controller {
        val controller = ServiceController(this, videoGroup, currentPreferredQuality, currentVideo)
        // A controller that begins on the service's resolved video hands it on as a resolved switch does.
        currentVideo?.let { launch { controller.sendResolved(it) } }
        val videoSpeed = activeController?.videoSpeed ?: controller.videoSpeed
        controller.videoSpeed = videoSpeed
        if (activeController == null) {
            activeController = controller
        } else {
            controllerQueue.push(controller)
        }
        return controller
    }

    /**
     * Position in seconds at the last report; the difference to the current position is added to
     * playingCount.
     */
    private var lastMetricPosition: Long = 0
    /**
     * Seconds counted as watched for the current video; reset on every video change.
     */
    private var playingCount: Long = 0

    /**
     * Watched time is the running sum of position differences between reports; e.g. count 30, last
     * 150, position 170 gives 50. A total that would go negative (count 10, last 200, position
     * 100) returns null and leaves both counters unchanged.
     */
    private fun createViewingMetrics(): ViewingMetrics? {
        return currentVideo?.let {
            val currentPosition = player.currentPositionInSec
            val count = playingCount + currentPosition - lastMetricPosition

            if (count < 0) return null

            playingCount = count
            lastMetricPosition = currentPosition

            ViewingMetrics.Mutable(
                    it,
                    currentPosition,
                    count,
                    player.state
            )
        }
    }


    /**
     * The report is built synchronously, so the counters advance before the upload runs. The
     * returned channel is drained only so the request is carried out.
     */
    internal fun sendViewingMetrics() {
        createViewingMetrics()?.let {
            launch {
                bucket.videoRepository.createChannel(Repository.Strategy.CACHE_AND_REMOTE) { sendViewings(it) }.consumeEach { }
            }
        }
    }

    /**
     * Clamps the seek to 0..duration in ms. Without a player duration the video's length in
     * seconds is used, and a duration of 0 skips the upper clamp; e.g. 700 s on a 600 s video
     * seeks to 600000.
     */
    fun seekTo(timeInSec: Long) {
        val time = timeInSec * 1000
        var position = maxOf(0L, time)
        var duration = player.duration
        if (duration == C.TIME_UNSET) {
            duration = currentVideo?.let { (it.length ?: 0) * 1000 } ?: 0
        }
        if (duration != 0L) {
            position = minOf(duration, position)
        }
        player.seekTo(position)
    }

    /**
     * Returns the cached video if present; otherwise the chooser picks a source for the
     * controller's preferred quality. A fresh result takes the input's saved position when the
     * input is already a UriVideo, and its captions replace the presenter's caption list. Nothing
     * is cached here; the currentVideo setter does that.
     */
    internal suspend fun getUriVideo(video: Video, controller: ServiceController? = activeController): UriVideo {
        return videoSourceCache[video.id] ?: videoSourceChooser.chooseVideoSource(video, controller?.preferredQuality).apply {
            if (video is UriVideo)
                lastPlayedPositionInSec = video.lastPlayedPositionInSec
            closedCaption.list = this.captions ?: emptyList()
        }

    }

    /**
     * Buttons act only while a video is loaded. The notification is then refreshed for every
     * button except the two rewinds, which change neither the track nor the play state.
     */
    fun onButtonClicked(button: AudioButtons) {
        if (currentVideo != null) {
            when (button) {
                AudioButtons.REWIND_BACK -> rewindBack(REWIND_TIME)
                AudioButtons.PREVIOUS_TRACK -> playPreviousTrack()
                AudioButtons.PLAY_PAUSE -> switchPlayPause()
                AudioButtons.NEXT_TRACK -> playNextTrack()
                AudioButtons.REWIND_FORWARD -> rewindForward(REWIND_TIME)
                // During a cast session, cancel releases the cast player and clears keep-destroy,
                // and it unbinds the active controller only if that controller showed a
                // notification. Without casting, it just unbinds the active controller.
                AudioButtons.CANCEL -> {
                    if (castPlayer.isCastSessionAvailable) {
                        if (activeController?.showNotification == true)
                            activeController?.unbind()
                        castPlayer.release()
                        viewState.setKeepDestroy(false)
                        updateNotification()
                    } else {
                        activeController?.unbind()
                    }
                }
            }
        }
        if (button != AudioButtons.REWIND_BACK && button != AudioButtons.REWIND_FORWARD)
            updateNotification()
    }


    private fun rewindBack(backTimeInMillis: Long) {
        // E.g. at 4000 ms this seeks to 0, not -6000.
        player.seekTo(max(0L, player.currentPosition - backTimeInMillis))
    }

    /**
     * Uses the same duration fallback as seekTo; with no known duration the skip is dropped.
     */
    private fun rewindForward(forwardTimeInMillis: Long) {
        var duration = player.duration
        if (duration == C.TIME_UNSET) {
            duration = currentVideo?.let { (it.length ?: 0) * 1000 } ?: 0
        }
        if (duration != 0L) {
            val position = player.currentPosition + forwardTimeInMillis
            player.seekTo(min(duration, position))
        }
    }

    private fun switchPlayPause() {
        // A player left idle by an error is retried before the play flag is flipped.
        if (player.playerError != null && player.playbackState == Player.STATE_IDLE) {
            player.retry()
        }
        player.playWhenReady = !player.playWhenReady
    }

    private fun playPreviousTrack() {
        playNextTrack(-1)
    }

    private fun playNextTrack() {
        playNextTrack(1)
    }


    /**
     * Steps by increment through list. A current video that is not in the list starts the first
     * entry, and stepping past either end does nothing (index 0 with -1 gives null). The chosen
     * video is resolved in a coroutine before it becomes current.
     */
    private fun playNextTrack(increment: Int) {
        val currentVideos = list
        val index = currentVideos.indexOf(currentVideo)
        val newIndex = increment + index
        val newVideo: Video? = if (index == -1) {
            currentVideos.firstOrNull()
        } else {
            if (newIndex >= 0 && newIndex <= currentVideos.size - 1) {
                currentVideos[newIndex]
            } else {
                null
            }
        }
        newVideo?.let { video ->
            launch {
                currentVideo = getUriVideo(video)
            }
        }
    }


    /**
     * Passes the cast state to setKeepDestroy on every call. A notification shows only in the
     * background, with a video, and with either a notifying active controller or a cast session; a
     * video missing from the list is treated as index 0 when first and last are worked out.
     */
    private fun updateNotification() {
        viewState.setKeepDestroy(castPlayer.isCastSessionAvailable)
        if (!foregroundDetector.foregrounded && currentVideo != null && (activeController?.showNotification == true || castPlayer.isCastSessionAvailable)) {
            val videos = list
            val index = videos.indexOf(currentVideo!!).let { if (it == -1) 0 else it }
            val first = index == 0
            val last = index == videos.size - 1
            // Both PLAYING and REQUEST_PLAY show as playing.
            val isPlaying = player.state.let { state -> state == ViewingMetrics.State.PLAYING || state == ViewingMetrics.State.REQUEST_PLAY }
            viewState.showNotification(
                    AudioNotification(currentVideo!!, videoGroup
                            ?: VideoGroup.Empty, first, isPlaying, last)
            )
        } else {
            viewState.hideNotification()
        }
    }

    /**
     * A subtitle decode failure drops all captions and prepares the same video again without
     * resetting position or state, then resends it to the active controller. Any other error goes
     * to the active controller's error channel.
     */
    internal fun onPlayerError(e: ExoPlaybackException) {
        if (e.cause is SubtitleDecoderException) {
            closedCaption.list = emptyList()
            activeController?.closedCaption?.list = emptyList()
            setCurrentClosedCaptions(null)
            activeController?.closedCaption?.current = null
            currentVideo?.let { video ->
                launch {
                    player.prepare(createMediaSource(video), false, false)
                    // Skipped when there is no active controller; send may suspend.
                    activeController?.currentVideoChannel?.send(video)
                }
            }
        } else {
            launch { activeController?.errorChannel?.send(e) }
        }
        updateNotification()
    }

    private fun updateCurrentPosition(currentPositionInSec: Long) {
        // Keeps the saved position on the video object in step, so a later reload of the cached
        // object resumes here.
        currentVideo?.lastPlayedPositionInSec = currentPositionInSec
    }

    private fun requestPauseController() {
        // A controller cannot pause playback while casting, whereas requestPauseNotification
        // always pauses.
        if (!castPlayer.isCastSessionAvailable)
            player.playWhenReady = false
    }

    fun requestPauseNotification() {
        player.playWhenReady = false
    }

    fun setCurrentSpeed(currentVideoSpeed: VideoSpeed) {
        // The speed factor comes from the VideoSpeed value.
        player.playbackParameters = PlaybackParameters(currentVideoSpeed.value)
    }

    override fun handleErrors(throwable: Throwable) {
        // Errors from the base presenter reach the active controller and are dropped when none is
        // active.
        launch { activeController?.errorChannel?.send(throwable) }
    }

    /**
     * Clearing activeController detaches the player from its wrapper, and clearing currentVideo
     * stops playback; both happen before the two players are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(foregroundDetector)
        controllerQueue.clear()
        activeController = null
        currentVideo = null
        player.release()
        castPlayer.release()
    }

    /**
     * Re-links a ServiceController to this presenter. It becomes active if none is, otherwise it
     * joins the deque once; any other Controller type is refused with false.
     */
    fun bindController(controller: Controller): Boolean {
        return if (controller is ServiceController) {
            if (controller.bind(this)) {
                if (activeController == null) {
                    activeController = controller
                } else {
                    if (controllerQueue.indexOf(controller) == -1) {
                        controllerQueue.push(controller)
                    }
                }
                true
            } else false
        } else false
    }

    /**
     * The whole cache is cleared because its sources were chosen for the old quality, then the
     * current video is resolved again. The view is read once before launching, so the same view
     * has its waiting indicator turned on and off.
     */
    private fun updatePreferredQuality(preferredQuality: String?) {
        currentPreferredQuality = preferredQuality
        currentVideo?.let { video ->
            videoSourceCache.clear()
            val view = viewState
            launch {
                view.setWaiting(true)
                // The waiting indicator is turned off whether or not loading succeeds
                try {
                    currentVideo = getUriVideo(video)
                } finally {
                    view.setWaiting(false)
                }
            }
        }
    }

    /**
     * Handle a client uses to steer the presenter. Its setters affect playback only while it is
     * the active controller and otherwise just store values, with results reaching the client
     * through channels. The presenter reference is nullable so that unbind can cut the link.
     */
    class ServiceController constructor(
            presenter: VideoServicePresenter,
            val videoGroup: VideoGroup,
            preferredQuality: String?,
            currentVideo: Video?) : Controller {

        private var presenter: VideoServicePresenter? = presenter

        override fun connect() {
            presenter!!.requestActive(this)
        }

        /**
         * Rendezvous channel, so each send from the connected setter suspends its coroutine until
         * a client reads it.
         */
        override val connectedChannel = Channel<Boolean>()
        override var connected: Boolean = false
            set(value) {
                if (field != value) {
                    field = value
                    presenter?.launch { connectedChannel.send(connected) }
                }
            }

        /**
         * Conflated channels keep only the newest value, so a slow reader sees the latest video,
         * quality, captions and speed.
         */
        override val currentVideoChannel = Channel<Video>(CONFLATED)
        /**
         * When inactive, a new video is resolved and stored without touching playback. When
         * active, the raw video is sent first if nothing was stored, then the resolved one becomes
         * the presenter's current video. The field is written only inside the coroutines, so it
         * holds the old value until resolution finishes.
         */
        override var currentVideo: Video? = currentVideo
            set(value) {
                if (field != value) {
                    value?.let { video ->
                        ifNonActiveController { presenter ->
                            presenter.launch {
                                val uriVideo = presenter.getUriVideo(video, this@ServiceController)
                                field = uriVideo
                                sendResolved(uriVideo)
                            }
                        }
                    }
                    ifActiveController { presenter ->
                        presenter.launch {
                            if (field == null) value?.let { currentVideoChannel.send(it) }
                            val uriVideo = value?.let { presenter.getUriVideo(it, this@ServiceController) }
                            field = uriVideo
                            presenter.currentVideo = uriVideo
                            uriVideo?.let { sendResolved(it) }
                        }
                    }
                }
            }
        override val playChannel = Channel<Video>(CONFLATED)
        override val videoQualityChannel = Channel<Pair<DownloadQuality?, Set<DownloadQuality>?>>(CONFLATED)
        override val closedCaptionChannel = Channel<Controller.ClosedCaption>(CONFLATED)
        override val speedChannel = Channel<VideoSpeed>(CONFLATED)

        /**
         * Sends the video, the play request, the quality pair and the caption state in that order;
         * the quality values are read from the stored video.
         */
        internal suspend fun sendResolved(video: UriVideo) {
            currentVideoChannel.send(video)
            playChannel.send(video)
            videoQualityChannel.send(currentVideoQuality to availableVideoQualities)
            closedCaptionChannel.send(closedCaption)
        }

        /**
         * A group with a null list yields an empty list.
         */
        override var list: List<Video> = videoGroup.list ?: emptyList()
        override var currentPositionInSec: Long = 0L
        override var durationInSec: Long = 0L
        override var bufferPositionInSec: Long = 0L
        override var startPositionInSec = 0L
        /**
         * Rendezvous signal that updatePosition sends whenever position, buffer or duration
         * changed.
         */
        override val positionChannel = Channel<Void?>()
        /**
         * Reads always come from the presenter's setting and give null once unbound; writes reach
         * the presenter only from the active controller.
         */
        override var autoPlayEnabled: Boolean? = null
            get() = presenter?.autoPlayEnable
            set(value) {
                field = value
                ifActiveController {
                    value?.let { autoPlayEnable ->
                        presenter?.autoPlayEnable = autoPlayEnable
                    }
                }
            }
        /**
         * Rendezvous channel; autoplay messages wait until a client reads them.
         */
        override val autoPlayChannel = Channel<Boolean>()
        override val errorChannel = Channel<Throwable>(CONFLATED)

        /**
         * Ignored unless active, and the presenter does not pause during casting.
         */
        override fun requestPause() {
            ifActiveController { presenter ->
                presenter.requestPauseController()
            }
        }


        /**
         * Runs block only while bound and active.
         */
        private fun ifActiveController(block: (VideoServicePresenter) -> Unit) {
            if (presenter?.isActiveController(this) == true) {
                block.invoke(presenter!!)
            }
        }

        /**
         * Runs block only while bound and not active; an unbound controller does nothing.
         */
        private fun ifNonActiveController(block: (VideoServicePresenter) -> Unit) {
            if (presenter?.isActiveController(this) != true) {
                presenter?.let {
                    block.invoke(it)
                }
            }
        }

        private fun launchIfActiveController(block: suspend (VideoServicePresenter) -> Unit) {
            ifActiveController { presenter ->
                presenter.launch { block.invoke(presenter) }
            }
        }

        private fun launchIfNonActiveController(block: suspend (VideoServicePresenter) -> Unit) {
            ifNonActiveController { presenter ->
                presenter.launch { block.invoke(presenter) }
            }
        }


        /**
         * true until unbind clears the presenter.
         */
        override val binded: Boolean
            get() = presenter != null

        /**
         * Player handed to clients; the presenter sets its originalPlayer while this controller is
         * active and sets it to null when another takes over.
         */
        override val player: WrapperPlayer = WrapperPlayer()

        /**
         * Always returns true; it only re-links the presenter.
         */
        internal fun bind(presenter: VideoServicePresenter): Boolean {
            this.presenter = presenter
            return true
        }

        /**
         * Leaves the deque, and if it was active, hands the slot to the deque's last element, or
         * to null when the deque is empty, which also detaches the player.
         */
        override fun unbind() {
            presenter?.let { presenter ->
                presenter.controllerQueue.remove(this)
                val wasActive = presenter.isActiveController(this)
                if (wasActive) {
                    presenter.activeController = presenter.controllerQueue.pollLast()
                }
            }
            presenter = null
        }

        /**
         * Only a change on the active controller reloads the current video at the new quality.
         */
        override var preferredQuality: String? = preferredQuality
            set(value) {
                if (field != value) {
                    field = value
                    ifActiveController { presenter ->
                        presenter.updatePreferredQuality(value)
                    }
                }
            }

        /**
         * Each change is published even while inactive, because trySend on a conflated channel
         * always succeeds, but only the active controller changes the playback speed.
         */
        override var videoSpeed = VideoSpeed.DEFAULT_SPEED
            set(value) {
                if (field != value) {
                    field = value
                    speedChannel.trySend(value)
                    ifActiveController { presenter ->
                        presenter.setCurrentSpeed(value)
                    }
                }
            }

        /**
         * Only the active controller triggers a refresh; updateNotification reads this flag to
         * decide whether to show.
         */
        override var showNotification: Boolean = false
            set(value) {
                if (field != value) {
                    field = value
                    ifActiveController { presenter ->
                        presenter.updateNotification()
                    }
                }
            }

        /**
         * A selection here reaches the presenter, and so the track selector, only while this
         * controller is active.
         */
        override val closedCaption = object : Controller.ClosedCaption() {
            override var current: VideoClosedCaption? = null
                set(value) {
                    field = value
                    ifActiveController { presenter ->
                        presenter.closedCaption.current = value
                    }
                }
        }

        /**
         * Called each second by the presenter's loop on the active controller. It caches position,
         * buffer and duration in seconds, stores a position change on the presenter's video, and
         * signals positionChannel when anything changed.
         */
        internal suspend fun updatePosition() {
            val currentVideo = presenter?.currentVideo
            var doUpdate = false
            val durationInSec = player.getDurationInSecWithDefault(currentVideo)
            val bufferedPositionInSec = player.bufferedPositionInSec
            val currentPositionInSec = player.getCurrentPositionInSecWithDefault(currentVideo)
            if (currentPositionInSec != this.currentPositionInSec) {
                this.currentPositionInSec = currentPositionInSec
                presenter!!.updateCurrentPosition(currentPositionInSec)
                doUpdate = true
            }
            if (bufferedPositionInSec != this.bufferPositionInSec) {
                this.bufferPositionInSec = bufferedPositionInSec
                doUpdate = true
            }
            if (durationInSec != this.durationInSec) {
                this.durationInSec = durationInSec
                doUpdate = true
            }
            // Triggers when the buffered and current positions are the same nonzero second and
            // isNextVideo holds, e.g. both 600. With autoplay off the message repeats every tick;
            // with it on, only on ticks where something changed.
            if (bufferedPositionInSec == currentPositionInSec && isNextVideo() && bufferedPositionInSec != 0L) {
                val presenter = presenter
                if (presenter != null && (doUpdate || !presenter.autoPlayEnable)) {
                    autoPlayChannel.send(presenter.autoPlayEnable)
                }
            }
            if (doUpdate)
                // Rendezvous send, so the presenter's one-second loop waits here until the client
                // reads.
                positionChannel.send(null)
        }

        /**
         * Null unless the current video is a resolved UriVideo.
         */
        override val availableVideoQualities: Set<DownloadQuality>?
            get() = (currentVideo as? UriVideo)?.availableVideoQualities?.toSet()

        override val currentVideoQuality: DownloadQuality?
            get() = (currentVideo as? UriVideo)?.quality?.let { DownloadQuality.create(it) }
    }

    /**
     * Observes the whole process lifecycle; each start and stop refreshes the notification.
     */
    private inner class ForegroundDetector : LifecycleObserver {
        var foregrounded: Boolean = true

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onEnterForeground() {
            foregrounded = true
            updateNotification()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onEnterBackground() {
            foregrounded = false
            updateNotification()
        }
    }


    /**
     * The content source is HLS or progressive depending on isHls. Each caption becomes a WebVTT
     * single-sample source labelled by its id and localized language, with unknown duration, and
     * the content source is placed first among the sources that are merged.
     */
    private fun createMediaSource(video: UriVideo): MediaSource {
        val contentMediaSource = if (video.isHls()) {
            HlsMediaSource.Factory(defaultSourceFactory).createMediaSource(video.uri)
        } else {
            ProgressiveMediaSource.Factory(defaultSourceFactory).createMediaSource(video.uri)
        }
        val mediaSources = (video.captions?.map { closedCaption ->
            val textFormat = Format.createTextSampleFormat(
                    closedCaption.id.toString(),
                    MimeTypes.TEXT_VTT, 0, closedCaption.language.getString(context))
            SingleSampleMediaSource.Factory(defaultSourceFactory)
                    .createMediaSource(
                            Uri.parse(closedCaption.link),
                            textFormat, C.TIME_UNSET
                    )
        } ?: emptyList<SingleSampleMediaSource>()).let { listOf<MediaSource>(contentMediaSource).plus(it) }
        return MergingMediaSource(*mediaSources.toTypedArray())
    }
}
