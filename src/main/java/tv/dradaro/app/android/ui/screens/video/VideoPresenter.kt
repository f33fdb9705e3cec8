/*
 * Runs the video player screen: it holds the current video and its playlist, and tracks which
 * toolbar features the view shows, along with playback speed, download quality and closed
 * captions. It also turns player errors into messages. The constructor picks the start video and
 * either uses the given group or loads the course. It also reads stored speed, quality, audio
 * description and caption preferences in the background. View callbacks such as onVideoChanged,
 * onReceiveAvailableVideoQuality, onClosedCaptionChanged and onVideoError then feed player state
 * back in. The features set and the settings list are shared state: features pushes to the view
 * only on change, and settings backs the settings chooser.
 */
package tv.dradaro.app.android.ui.screens.video

import android.content.Intent
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.InjectViewState
import kotlinx.coroutines.launch
import tv.dradaro.app.android.Const
import tv.dradaro.app.android.R
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.entity.DownloadQuality
import tv.dradaro.app.android.entity.GrantedType
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoClosedCaption
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.entity.VideoSettings
import tv.dradaro.app.android.entity.VideoSpeed
import tv.dradaro.app.android.entity.convert
import tv.dradaro.app.android.entity.copy
import tv.dradaro.app.android.extensions.findIndexById
import tv.dradaro.app.android.tools.ScreenTask
import tv.dradaro.app.android.ui.screens.base.list.BaseVideoListPresenter
import tv.dradaro.app.android.ui.screens.main.MainActivity
import tv.dradaro.app.android.ui.screens.video_group.VideoGroupActivity

@InjectViewState
class VideoPresenter(
    startVideo: Video? = null,
    private val startVideoTask: ScreenTask.Video? = null,
    videoGroup: VideoGroup?,
    possibleCourseId: String?
) : BaseVideoListPresenter<VideoView>() {

    companion object {

        /**
         * Null and blank ids both become null, so a blank id gives neither the GO_TO_COURSE
         * feature nor a course request.
         */
        private fun checkCourseId(courseId: String?): String? {
            return if (courseId.isNullOrBlank()) {
                null
            } else {
                courseId
            }
        }

        /**
         * These ids find entries in settings and, after convert, in the chooser items through
         * data?.id.
         */
        private const val SETTING_QUALITY = "quality"
        private const val SETTING_SPEED = "speed"
        private const val SETTING_DOWNLOAD = "download"

        /**
         * Order is speed, quality, download; only speed starts with a value, and quality gets its
         * value from the stored preference or from the player.
         */
        private val DEFAULT_SETTINGS = ArrayList<VideoSettings>().apply {
            add(
                VideoSettings(
                    id = SETTING_SPEED,
                    iconRes = R.drawable.ic_settings_video_speed,
                    nameRes = R.string.action_settings_playback_seped,
                    value = VideoSpeed.DEFAULT_SPEED.getValueAsString()
                )
            )
            add(
                VideoSettings(
                    id = SETTING_QUALITY,
                    iconRes = R.drawable.ic_settings_video_quality,
                    nameRes = R.string.action_settings_quality
                )
            )
            add(
                VideoSettings(
                    id = SETTING_DOWNLOAD,
                    iconRes = R.drawable.ic_download,
                    nameRes = R.string.action_downloads
                )
            )
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Settings
    ////////////////////////////////////////////////////////////////////////////

    val settings = DEFAULT_SETTINGS.copy()

    ////////////////////////////////////////////////////////////////////////////
    // Closed caption
    ////////////////////////////////////////////////////////////////////////////

    private var closedCaptions: List<VideoClosedCaption>? = null
    /**
     * Id of the captions last chosen on the account; while it equals OFF.id,
     * onClosedCaptionChanged never auto-selects a language.
     */
    var defaultClosedCaptionLanguage: Long = VideoClosedCaption.OFF.id

    /**
     * Set plus and minus build new sets, so adding a feature already present compares equal and
     * sends nothing to the view.
     */
    private var features: Set<VideoView.Feature> = HashSet()
        set(value) {
            if (field != value) {
                field = value
                viewState.setFeatures(field.toTypedArray())
            }
        }

    /**
     * Kept even when its list is too short to become the playlist, so onHearingClick can still
     * show the whole group.
     */
    private var lastVideoGroup : VideoGroup? = null
    var currentVideo: Video? = null
        /**
         * Example: in a three-video list, index 1 is below 2 so NEXT_EPISODE is added, while index
         * 2 removes it.
         */
        private set(value) {
            field = value
            value?.run {
                viewState.setVideoName(title)
                viewState.setOverview(description)
            } ?: run {
                viewState.setVideoName(null)
                viewState.setOverview(null)
            }
            features = if (list.findIndexById(field) < list.size - 1) {
                features + VideoView.Feature.NEXT_EPISODE
            } else {
                features - VideoView.Feature.NEXT_EPISODE
            }
        }
    /**
     * Changes are written to global storage and, when present, account storage, but init only
     * reads the global key back.
     */
    var currentVideoSpeed: VideoSpeed = VideoSpeed.DEFAULT_SPEED
        set(value) {
            if (field != value) {
                field = value
                viewState.setVideoSpeed(field)
                launch {
                    bucket.globalKeyValueStorage[Const.Preferences.KEY_VIDEO_SPEED] = value.value
                    bucket.accountKeyValueStorage?.set(Const.Preferences.KEY_VIDEO_SPEED, value.value)
                }
            }
        }

    var currentQuality: DownloadQuality? = null
    /**
     * Unlike the other setters, this pushes to the view on every assignment, even an unchanged
     * value.
     */
    var preferredQuality: String? = null
        set(value) {
            field = value
            viewState.setPreferredQuality(value)
        }
    /**
     * Holds an OPEN_SETTINGS request from the start task until quality options exist to show.
     */
    private var requestOpenSettings = false
    private val courseId: String? =
        checkCourseId(possibleCourseId)

    var availableQuality: List<DownloadQuality>? = null
    private var hearingEnabled: Boolean = false
    var currentClosedCaptions: VideoClosedCaption =
        VideoClosedCaption.OFF

    init {
        // This runs before the list is filled, so NEXT_EPISODE is worked out against an empty
        // list. The check after updateVideoGroup below adds it back unless the video is the
        // group's last.
        currentVideo = startVideo
        features += VideoView.Feature.GO_TO_DASHBOARD
        if (courseId != null) {
            features += VideoView.Feature.GO_TO_COURSE
        }
        // A given group is used at once even when a course id is also set; otherwise the group
        // arrives later through the course request.
        if (videoGroup == null && courseId != null) {
            updateList(false)
        } else {
            updateVideoGroup(videoGroup)
            if (list.findIndexById(currentVideo) < list.size - 1) {
                features += VideoView.Feature.NEXT_EPISODE
            }
        }
        launch {
            // A stored speed is matched against SPEED_LIST by value, and an unknown value falls
            // back to the default. Going through onSpeedVideoChanged also updates the speed
            // settings entry.
            bucket.globalKeyValueStorage[Const.Preferences.KEY_VIDEO_SPEED]?.apply {
                onSpeedVideoChanged(
                    VideoSpeed.SPEED_LIST.firstOrNull { it.value == this } ?: VideoSpeed.DEFAULT_SPEED
                )
            }
        }
        // Runs without a waiting indicator and fills both the view's preferred quality and the
        // quality settings entry.
        request(bucket.settingsRepository, { getCurrentDownloadQuality() }, showWaiting = false) { value ->
            preferredQuality = value
            settings.first { it.id == SETTING_QUALITY }.value = value
        }
        launch {
            bucket.globalKeyValueStorage[Const.Preferences.KEY_SHOW_AUDIO_DESCRIPTION]?.apply {
                // Audio description mode hides the closed captions feature.
                setHearingEnabled(this)
            }
        }
        launch {
            bucket.accountKeyValueStorage?.get(Const.Preferences.KEY_LAST_SELECTED_CAPTIONS)?.apply {
                // The stored text is the caption id written by onClosedCaptionClicked.
                defaultClosedCaptionLanguage = toLong()
            }
        }
        // The actual opening waits for onReceiveAvailableVideoQuality, since the quality entry
        // needs available qualities.
        requestOpenSettings = startVideoTask?.command == ScreenTask.Video.Command.OPEN_SETTINGS
        startVideoTask?.timeSec?.let { viewState.seekStartTo(it) }
    }

    private fun setClosedCaptions(value: List<VideoClosedCaption>?) {
        closedCaptions = value
        // Captions are offered only when the list is non-empty and hearing mode is off; the list
        // is cached so setHearingEnabled can re-run this check.
        features = if (!value.isNullOrEmpty() && !hearingEnabled) {
            features + VideoView.Feature.CLOSED_CAPTIONS
        } else {
            features - VideoView.Feature.CLOSED_CAPTIONS
        }
    }

    private fun setHearingEnabled(value: Boolean) {
        hearingEnabled = value
        setClosedCaptions(closedCaptions)
    }

    /**
     * Without a course id there is nothing to load and the list stays as it is.
     */
    override fun updateList(showWaiting: Boolean) {
        courseId?.let {
            request(
                bucket.videoRepository,
                { getCourse(it) },
                showWaiting = showWaiting
            ) {
                updateVideoGroup(it)
            }
        }
    }

    fun updateVideoGroup(videoGroup: VideoGroup?) {
        lastVideoGroup = videoGroup
        viewState.setPlaylistTitle(videoGroup?.title)
        // A group with zero or one video is not shown as a playlist: its title is cleared and list
        // becomes empty, which also drops NEXT_EPISODE on the next currentVideo change.
        list = if (videoGroup?.list?.size ?: 0 > 1) {
            viewState.setPlaylistTitle(videoGroup?.title)
            videoGroup?.list ?: emptyList()
        } else {
            viewState.setPlaylistTitle(null)
            emptyList()
        }
        // A known current video is located by equality. Otherwise the start task's videoId is
        // matched by id, and the match becomes current and starts playing.
        currentVideo?.apply {
            if (list.indexOf(this) != -1) {
                viewState.moveToVideo(list.indexOf(this))
            }
        } ?: startVideoTask?.apply {
            val index = list.indexOfFirst {
                it.id == videoId
            }
            if (index != -1) {
                viewState.moveToVideo(index)
                currentVideo = list[index]
                viewState.playVideo(currentVideo!!)
            }
        }
    }

    fun onOpenVideoSettings() {
        val result = settings.convert().toMutableList()
        // Download is offered only for not yet downloaded recordings the account may download
        if (currentVideo?.downloaded == true || !(currentVideo?.type == Video.Type.RECORDING && bucket.grantedPermissionsSet.contains(
                GrantedType.DOWNLOAD_VIDEO
            ))) {
            result.remove(result.firstOrNull { it.data?.id == SETTING_DOWNLOAD })
        }
        // Quality stays hidden until the player reports available qualities.
        if (availableQuality == null) {
            result.remove(result.firstOrNull { it.data?.id == SETTING_QUALITY })
        }
        viewState.showBottomChooser(result, null, VideoSettingsClickHandler(this))
    }

    fun handleVideoThrowable(
        error: Text?, exception: Throwable?
    ) {
        // A ready message wins over the exception; when both are null, nothing is shown.
        error?.let {
            viewState.showMessage(it)
        } ?: run {
            (exception)?.let {
                handleErrors(it)
            }
        }
    }

    fun onVideoChanged(video: Video?) {
        currentVideo = video
    }

    fun onHearingClick(hearing: Boolean) {
        if (hearing) {
            // Without a group, the current video is wrapped in a one-item group; with no current
            // video, the function returns and nothing is shown.
            videoBarManager.show(lastVideoGroup ?: VideoGroup.Mutable(
                "singleVideo",
                null,
                null,
                mutableListOf(currentVideo?: return),
                null
            ))
        } else {
            videoBarManager.hide()
        }
    }

    fun onVideoError(exception: Throwable) {
        if (exception is SourceException) {
            when (exception.error) {
                // Auth errors open the sign-in or upgrade prompts instead of an error message.
                SourceError.NOT_AUTHORIZED -> showSignInQueryForVideo()
                SourceError.ACCESS_DENIED -> showUpgradeAccountQueryForVideo()
                else -> handleErrors(exception)
            }
        } else if (exception is ExoPlaybackException) {
            val cause = exception.cause

            var errorString: Text? = null
            when (exception.type) {
                ExoPlaybackException.TYPE_RENDERER -> {
                    // Renderer errors with any other cause set no message and show nothing.
                    if (cause is MediaCodecRenderer.DecoderInitializationException) {
                        // Special case for decoder initialization failures.
                        when {
                            // No codec name means no decoder could be used, and the message then
                            // depends on the query failing, a secure decoder being required, or
                            // neither.
                            cause.codecInfo?.name == null -> {
                                errorString = when {
                                    cause.cause is MediaCodecUtil.DecoderQueryException -> {
                                        Text.from(R.string.error_querying_decoders)
                                    }
                                    cause.secureDecoderRequired -> {
                                        Text.from(R.string.error_no_secure_decoder,
                                                  cause.mimeType)
                                    }
                                    else -> Text.from(
                                        R.string.error_no_decoder,
                                        cause.mimeType
                                    )
                                }
                            }
                                cause.codecInfo?.name != null ->
                                errorString = Text.from(
                                    R.string.error_instantiating_decoder, cause.codecInfo?.name
                                )

                        }
                    }
                }
                // Running out of memory is an unexpected error with that cause since ExoPlayer 2.12
                ExoPlaybackException.TYPE_UNEXPECTED.takeIf { cause is OutOfMemoryError } -> {
                    errorString = Text.from(R.string.error_out_of_memory)
                }
                ExoPlaybackException.TYPE_REMOTE -> {
                    errorString = Text.from(R.string.error_server_problem)
                }
                else -> {
                    // The else branch reports its error itself, so errorString stays null there.
                    exception.cause?.apply {
                        handleErrors(this)
                    } ?: run {
                        viewState.showMessage(createErrorText(SourceError.UNKNOWN_ERROR))
                    }
                }
            }

            errorString?.apply {
                viewState.showMessage(this)
            }
        } else {
            handleErrors(exception)
        }
    }

    fun onReceiveAvailableVideoQuality(
        currentQuality: DownloadQuality?,
        availableQuality: Set<DownloadQuality>?
    ) {
        // The set's iteration order is reversed when copied into a list.
        this.availableQuality = availableQuality?.toList()?.asReversed()
        this.currentQuality = currentQuality
        settings.first { it.id == SETTING_QUALITY }.value = currentQuality?.quality
        // Opens the chooser automatically only once, on the first report that has qualities.
        if (requestOpenSettings && availableQuality != null) {
            requestOpenSettings = false
            onOpenVideoSettings()
        }
    }

    fun onDashboardClicked() {
        launch(MainActivity.createLauncher(MainActivity.ScreenType.DASHBOARD))
    }

    fun onCourseClicked() {
        courseId?.run {
            // CLEAR_TOP reuses an existing course screen in the task, and this screen then exits.
            launch(VideoGroupActivity.createLauncher(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            viewState.exit()
        }
    }

    fun onSpeedVideoChanged(videoSpeed: VideoSpeed) {
        // Skips the settings entry update when the speed is unchanged.
        if (currentVideoSpeed != videoSpeed) {
            currentVideoSpeed = videoSpeed
            settings.firstOrNull { it.id == SETTING_SPEED }?.value = videoSpeed.getValueAsString()
        }
    }

    fun onClosedCaptionClicked() {
        // Nothing opens until the player has reported a caption list; OFF is always offered first.
        closedCaptions?.apply {
            showSelectedChooser(
                list = mutableListOf(VideoClosedCaption.OFF) + this,
                selected = currentClosedCaptions,
                title = Text.from(R.string.title_subtitles),
                chooserBlock = {
                    launch {
                        // The chosen id is saved to account storage so the next presenter can
                        // auto-select it.
                        currentClosedCaptions = it
                        // OFF stays on the presenter but reaches the view as null.
                        viewState.setCurrentClosedCaptions(if (it == VideoClosedCaption.OFF) null else it)
                        bucket.accountKeyValueStorage?.setEventually(
                            Const.Preferences.KEY_LAST_SELECTED_CAPTIONS,
                            currentClosedCaptions.id.toString())
                    }
                })
        }
    }

    /**
     * Example: with a saved id of 5, list ids 3 and 5, and no current caption, id 5 is selected
     * and sent to the view. With a list of only 3, OFF is chosen and sent as it is.
     */
    fun onClosedCaptionChanged(current: VideoClosedCaption?, list: List<VideoClosedCaption>) {
        setClosedCaptions(list)
        if (defaultClosedCaptionLanguage != VideoClosedCaption.OFF.id && list.isNotEmpty() && current == null) {
            currentClosedCaptions = list.firstOrNull { it.id == defaultClosedCaptionLanguage } ?: VideoClosedCaption.OFF
            viewState.setCurrentClosedCaptions(currentClosedCaptions)
        } else {
            currentClosedCaptions = current ?: VideoClosedCaption.OFF
        }
    }

    /**
     * Called from the view when hearing mode changes, and re-evaluates whether captions can be
     * offered.
     */
    fun onHearingChanged(hearingEnabled: Boolean) {
        setHearingEnabled(hearingEnabled)
    }


}
