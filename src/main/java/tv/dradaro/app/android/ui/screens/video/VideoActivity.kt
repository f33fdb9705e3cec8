/*
 * Hosts a video player with a scrollable playlist, handing playback to a Controller obtained from
 * a bound VideoService and screen decisions to VideoPresenter. Each onStart binds the service.
 * onServiceConnected either rebinds the existing controller or creates one, seeds it with the
 * start video, speed and position, and launches coroutines that forward the controller's channels
 * to the presenter and views. The presenter calls back through the VideoView methods, which update
 * the adapter, menu items and controller; many of these keep pending values in fields until the
 * controller or menu exists. onStop unbinds and onDestroy cancels every launched coroutine through
 * the shared job.
 */
package tv.dradaro.app.android.ui.screens.video

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.MenuItemCompat
import androidx.core.view.isVisible
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.adapters.model.AutoBindModel
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.annotations.OmegaHomeIndicator
import com.garmevex.base.annotations.OmegaMenu
import com.garmevex.base.launchers.ActivityLauncher
import com.garmevex.base.tools.put
import com.garmevex.libs.extensions.common.ifNull
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.setText
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.UriVideo
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoClosedCaption
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.entity.VideoSpeed
import tv.dradaro.app.android.extensions.getCompatDrawable
import tv.dradaro.app.android.extensions.currentPositionInSec
import tv.dradaro.app.android.extensions.orientation
import tv.dradaro.app.android.extensions.isAutoRotateEnabled
import tv.dradaro.app.android.extensions.isTablet
import tv.dradaro.app.android.service.video_service.Controller
import tv.dradaro.app.android.service.video_service.VideoService
import tv.dradaro.app.android.tools.ScreenTask
import tv.dradaro.app.android.ui.binders.BaseBinders
import tv.dradaro.app.android.ui.binders.toViewHolderFactory
import tv.dradaro.app.android.ui.dialogs.ThemedCastDialogFactory
import tv.dradaro.app.android.ui.screens.base.list.BaseListActivity
import tv.dradaro.app.android.ui.widgets.VideoPlayerView

@OmegaContentView(R.layout.activity_video)
@OmegaHomeIndicator
@OmegaMenu(R.menu.menu_video)
class VideoActivity :
    BaseListActivity<Video>(),
    VideoView,
    VideoPlayerView.Callback,
    ServiceConnection,
    CoroutineScope {

    companion object {
        /**
         * On tablets in landscape the player and playlist share the row by weight, 0.65 to 0.35,
         * so the player takes about two thirds of the width.
         */
        private const val PLAYER_WEIGHT = 0.65f
        private const val PLAYLIST_WEIGHT = 1 - PLAYER_WEIGHT


        /**
         * EXTRA_VIDEO is used both as an intent extra and as a saved-state key, and
         * onSaveInstanceState also writes the playing video back into the intent under it.
         */
        private const val EXTRA_VIDEO = "video"
        private const val EXTRA_VIDEO_TASK = "videoTask"
        private const val EXTRA_COURSE_ID = "courseId"
        private const val EXTRA_VIDEO_GROUP = "videoGroup"
        private const val EXTRA_VIDEO_LAST_PLAYER_POSITION = "videoLastPlayedPosition"
        private const val EXTRA_SCREEN_MODE = "screenMode"

        /**
         * javaClass here is the companion's class, so declaringClass yields this activity's class.
         * Every argument is optional and is stored under its own extra.
         */
        @Suppress("UNCHECKED_CAST")
        fun createLauncher(video: Video? = null, videoGroup: VideoGroup? = null, courseId: String? = null, videoTask: ScreenTask.Video? = null) =
            ActivityLauncher(
                javaClass.declaringClass as Class<Activity>,
                put(EXTRA_VIDEO, video),
                put(EXTRA_VIDEO_TASK, videoTask),
                put(EXTRA_VIDEO_GROUP, videoGroup),
                put(EXTRA_COURSE_ID, courseId),
                flags = 0
            )
    }

    /**
     * Created through providePresenter, whose arguments come from the restored state and the
     * launch intent.
     */
    @InjectPresenter
    override lateinit var presenter: VideoPresenter

    @ProvidePresenter
    internal fun providePresenter(): VideoPresenter {
        // startVideo, restored from saved state, wins over the intent video, so a recreated screen
        // resumes the video that was playing rather than the one it was launched with.
        return VideoPresenter(
            startVideo ?: intent.getSerializableExtra(EXTRA_VIDEO) as? Video,
            intent.getSerializableExtra(EXTRA_VIDEO_TASK) as? ScreenTask.Video,
            intent.getSerializableExtra(EXTRA_VIDEO_GROUP) as? VideoGroup,
            intent.getStringExtra(EXTRA_COURSE_ID),
        )
    }

    /**
     * Runs once when the view is bound: it routes player callbacks to this activity and hides
     * every optional button until setFeatures or isAutoPlayWorking turns them on.
     */
    internal val videoPlayerView: VideoPlayerView by bind(R.id.videoplayerview) {
        callback = this@VideoActivity
        setNextEpisodeVisible(false)
        setAutoPlayVisible(false)
        setCourseVisible(false)
        setDashboardVisible(false)
    }
    /**
     * These views may be missing from the inflated layout, so every use goes through a null-safe
     * call.
     */
    private val contentLinearLayout: LinearLayout? by bindOrNull(R.id.layout_content)
    private val playerContentLinearLayout: LinearLayout? by bindOrNull(R.id.layout_player_content)
    private val playlistViewGroup: ViewGroup by bind(R.id.layout_playlist)
    private val titleContentViewGroup: ViewGroup? by bindOrNull(R.id.layout_title_content)
    private val dividerView: View? by bindOrNull(R.id.view_divider)

    private val titleOverviewLayout: View by bind(R.id.layout_overview_title)
    private val valueOverviewTextView: TextView by bind(R.id.textview_overview_value)
    private val titlePlaylistTextView: TextView by bind(R.id.textview_playlist_title)

    private val videoBinder: AutoBindModel<Video> = AutoBindModel.Builder<Video>(BaseBinders.videoBinder).apply {
        // The row whose id matches the controller's current video is marked selected.
        // setCurrentVideo rebinds all rows so the mark follows playback.
        bindCustom(R.id.layout_video) { view: View, video: Video ->
            view.isSelected = controller?.currentVideo?.id == video.id
        }
    }.build()
    /**
     * Tapping a row switches the controller's video, which does nothing before the service
     * connects, and always informs the presenter.
     */
    override val adapter = OmegaAutoAdapter(videoBinder.toViewHolderFactory(R.layout.item_video_vertical_selected) {
        controller?.currentVideo = it
        presenter.onVideoChanged(it)
    })
    private val recyclerView: RecyclerView by bind(R.id.recyclerview, adapter)

    private lateinit var castContext: CastContext
    private lateinit var orientationListener: OrientationEventListener
    /**
     * -1 means no flags are saved. hideSystemUI saves the decor flags only once and showSystemUI
     * restores them and resets this to -1.
     */
    private var oldSystemUiVisibility = -1
    private var isVideoServiceBounded = false
    /**
     * False between onStart and onStop, true otherwise, including before the first start.
     */
    internal var isStopped = true
    /**
     * Null until the first service connection. It is kept across stop and start, so a reconnect
     * rebinds it instead of building a new one.
     */
    internal var controller: Controller? = null

    /**
     * The player view is touched only when the value actually changes.
     */
    internal var isAutoPlayWorking: Boolean = false
        set(value) {
            if (value == field) return
            field = value
            videoPlayerView.setAutoPlayVisible(value)
        }

    // Save states
    private var startPositionSec = 0L
    /**
     * Position captured in onPause; onSaveInstanceState falls back to it when the controller is
     * not connected.
     */
    private var lastCurrentPosition = 0L
    /**
     * Video restored from saved state; it takes priority when the presenter and controller are
     * created and when play is clicked.
     */
    private var startVideo: Video? = null
    /**
     * Last video requested by the presenter, used as the final fallback when a new controller
     * picks its first video.
     */
    private var playVideo: Video? = null

    // Menu
    private var hearingMenuItem: MenuItem? = null
    /**
     * Applies the current closedCaptionsEnabled when the menu item arrives, because setFeatures
     * may run before the menu exists; the two setters keep the item in sync in either order.
     */
    private var closedCaptionsMenuItem: MenuItem? = null
        set(value) {
            field = value
            value?.isVisible = closedCaptionsEnabled
        }
    private var autoPlayMenuItem: MenuItem? = null
    private var closedCaptionsEnabled = false
        set(value) {
            field = value
            closedCaptionsMenuItem?.isVisible = value
        }

    /**
     * Null until the controller reports a value; while null, the autoplay menu toggle does
     * nothing.
     */
    private var autoPlayEnable: Boolean? = null

    /**
     * Kept so that a fallback VideoGroup can be titled when the intent carries no group.
     */
    private var videoGroupTitle: Text? = null


    /**
     * Speed requested before the controller existed; applied once on connection and then cleared.
     */
    private var startVideoSpeed: VideoSpeed? = null

    /**
     * Parent of every coroutine launched here; coroutines run on the main thread.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    /**
     * Child of job that owns only the channel consumers, so they can be cancelled and relaunched
     * for a new controller without touching job. Being a supervisor, one failing consumer does not
     * cancel its siblings.
     */
    private val channelsJob = SupervisorJob(job)

    override fun onCreate(savedInstanceState: Bundle?) {
        castContext = CastContext.getSharedInstance(this)
        // Restored before super.onCreate so that startVideo and startPositionSec are already set
        // when the base class sets the screen up.
        savedInstanceState?.let {
            if (it.containsKey(EXTRA_SCREEN_MODE)) {
                videoPlayerView.isFullScreenMode = it.getBoolean(EXTRA_SCREEN_MODE)
            }
            if (it.containsKey(EXTRA_VIDEO_LAST_PLAYER_POSITION)) {
                this.startPositionSec = it.getLong(EXTRA_VIDEO_LAST_PLAYER_POSITION)
            }
            if (it.containsKey(EXTRA_VIDEO)) {
                startVideo = it.getSerializable(EXTRA_VIDEO) as Video
            }
        }
        super.onCreate(savedInstanceState)
        // Releases the lock set by setFullScreen: once the device is physically turned the way the
        // requested orientation expects, the request goes back to UNSPECIFIED and the listener
        // stops.
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || !isAutoRotateEnabled()) return
                // Once the device is turned the requested way, the sensor takes over again
                val isDeviceLandscape = orientation in 45..135 || orientation in 225..315
                val isLandscapeRequested = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                if (isDeviceLandscape == isLandscapeRequested) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    disableOrientationListener()
                }
            }
        }
        // Phones start in full screen when opened in landscape; tablets never start in full screen
        // here.
        videoPlayerView.isFullScreenMode = !isTablet() && orientation == Configuration.ORIENTATION_LANDSCAPE
        titleContentViewGroup?.isVisible = true

        // Volume keys adjust media volume on this screen.
        volumeControlStream = AudioManager.STREAM_MUSIC
        title = null

        setMenuListener(R.id.action_more, presenter::onOpenVideoSettings)
        setMenuListener(R.id.action_hearing) {
            // Ignored until a controller exists; the presenter receives the controller's connected
            // state.
            controller?.let { controller ->
                presenter.onHearingClick(controller.connected)
            }
        }
        setMenuListener(R.id.action_autoPlay) {
            // Flips the stored preference and pushes it to the controller and icon; does nothing
            // while the value is still unknown.
            autoPlayEnable?.also {
                autoPlayEnable = !it
                setAutoPlayEnable()
            }
        }
        setMenuListener(R.id.action_closed_caption, presenter::onClosedCaptionClicked)
        // Overview
        setOnClickListener(titleOverviewLayout) {
            valueOverviewTextView.visibility = if (titleOverviewLayout.isActivated) View.VISIBLE else View.GONE
            titleOverviewLayout.isActivated = !titleOverviewLayout.isActivated
        }
        updateViewsPosition()
    }

    /**
     * Saves the playing video and its position so onCreate can restore them. The video is also put
     * in the intent, so the intent-based fallbacks used later pick up the same video.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        controller?.currentVideo?.also {
            // Reads the live player position only while the controller is connected; otherwise it
            // uses the value captured in onPause.
            val lastPosition = if (controller != null && controller!!.connected) controller?.player?.currentPositionInSec ?: lastCurrentPosition else lastCurrentPosition
            savedInstanceState.putLong(EXTRA_VIDEO_LAST_PLAYER_POSITION, lastPosition)
            savedInstanceState.putSerializable(EXTRA_VIDEO, it)
            intent.putExtra(EXTRA_VIDEO, it)
            // A UriVideo also carries its own last played position.
            if (it is UriVideo) {
                it.apply {
                    lastPlayedPositionInSec = lastPosition
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
        // The service is bound on every start; BIND_AUTO_CREATE creates it if it is not running.
        bindService(VideoService.createIntent(this), this, Context.BIND_AUTO_CREATE)
        // If a full-screen landscape lock is still pending, the listener is restarted so it can
        // release that lock.
        if (videoPlayerView.isFullScreenMode!! && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            enableOrientationListener()
        }
    }

    override fun onPause() {
        super.onPause()
        // Captured before pausing so onSaveInstanceState still has a position if the controller
        // disconnects; 0 when there is no controller.
        lastCurrentPosition = controller?.currentPositionInSec ?: 0
        controller?.requestPause()
    }

    /**
     * Unbinds the controller and the service, and stops the orientation listener, which onStart
     * re-enables only if needed.
     */
    override fun onStop() {
        super.onStop()
        isStopped = true
        controller?.unbind()
        unbindService(this)
        disableOrientationListener()
    }

    /**
     * Pushes the stored preference to the controller and swaps the menu icon to match.
     */
    private fun setAutoPlayEnable() {
        autoPlayEnable?.also {
            controller?.autoPlayEnabled = it
            autoPlayMenuItem?.icon = getDrawable(when (autoPlayEnable) {
                true -> R.drawable.ic_autoplay_on
                else -> R.drawable.ic_autoplay_off
            })
        }
    }

    private fun enableOrientationListener() {
        // Left off on devices whose sensor cannot report orientation, so any lock set by
        // setFullScreen stays in place there.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable()
        }
    }

    internal fun disableOrientationListener() {
        orientationListener.disable()
    }

    /**
     * There are two paths. With an existing controller, it is rebound if needed and its quality
     * list is re-sent. Otherwise a controller is created, configured, given channel consumers and
     * then stored.
     */
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        isVideoServiceBounded = true
        binder as VideoService.ControllerManager
        controller?.let { controller ->
            if (!controller.binded) {
                binder.bindController(controller)
            }
            presenter.onReceiveAvailableVideoQuality(controller.currentVideoQuality, controller.availableVideoQualities)
        } ?: let {
            // Clears any consumers left from an earlier controller so each channel is read by one
            // consumer only.
            channelsJob.cancelChildren()

            controller = binder.createAndBindController(
                intent.getSerializableExtra(EXTRA_VIDEO_GROUP) as? VideoGroup ?: VideoGroup.Mutable("", videoGroupTitle, null, adapter.list.toMutableList(), null)
            ).apply {
                // The hearing state is set to the inverse of whether the controller is connected.
                setHearingEnabled(!connected)
            }.also { controller ->
                startVideoSpeed?.let {
                    controller.videoSpeed = it
                    startVideoSpeed = null
                } ?: let {
                    presenter.onSpeedVideoChanged(controller.videoSpeed)
                }
                // Priority is restored video, then intent video, then the last video the presenter
                // asked to play.
                val videoToLaunch = startVideo ?: intent.getSerializableExtra(EXTRA_VIDEO) as? Video ?: playVideo
                // Only a different video is assigned, so a controller already on the same id is
                // not restarted; the start position is applied only together with a new video.
                if (controller.currentVideo?.id != videoToLaunch?.id) {
                    controller.currentVideo = videoToLaunch
                    controller.startPositionInSec = startPositionSec
                }
                // The view gets the player only while connected and is cleared otherwise.
                if (controller.connected) {
                    videoPlayerView.setPlayer(controller.player)
                } else {
                    videoPlayerView.setPlayer(null)
                }

                // Each consumer runs under channelsJob and lasts until its channel closes or
                // channelsJob is cancelled.
                launch(this@VideoActivity.channelsJob) {
                    controller.videoQualityChannel.consumeEach { (currentVideoQuality, availableVideoQualities) ->
                        presenter.onReceiveAvailableVideoQuality(currentVideoQuality, availableVideoQualities)
                    }
                }
                launch(this@VideoActivity.channelsJob) {
                    controller.autoPlayChannel.consumeEach { isAutoPlay ->
                        isAutoPlayWorking = isAutoPlay
                    }
                }
                launch(this@VideoActivity.channelsJob) {
                    controller.playChannel.consumeEach { setCurrentVideo(it) }
                }
                launch(this@VideoActivity.channelsJob) {
                    controller.closedCaptionChannel.consumeEach { setClosedCaptions(it) }
                }
                launch(this@VideoActivity.channelsJob) {
                    controller.speedChannel.consumeEach { presenter.onSpeedVideoChanged(it) }
                }
                // The position, connection and error observers also run under channelsJob, so they
                // are cancelled along with the channel consumers.
                launch(this@VideoActivity.channelsJob) { PositionObserver(controller, this@VideoActivity).run() }
                launch(this@VideoActivity.channelsJob) { observeConnected(controller) }
                launch(this@VideoActivity.channelsJob) { observeErrors(controller) }

            }.also {
                // The field is assigned only after setup; coroutines launched on Main during setup
                // run after this callback returns and so see the assigned controller.
                this@VideoActivity.controller = it
            }
        }

        // Loads the controller's autoplay preference, if it has one, into the menu toggle after
        // every connection.
        launch {
            controller?.let {
                it.autoPlayEnabled?.also {
                    autoPlayEnable = it
                    setAutoPlayEnable()
                }
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the selected mark moves to the new video; the
     * autoplay overlay is hidden.
     */
    internal fun setCurrentVideo(video: Video) {
        presenter.onVideoChanged(video)
        adapter.notifyDataSetChanged()
        isAutoPlayWorking = false
    }

    internal fun setClosedCaptions(captions: Controller.ClosedCaption) {
        presenter.onClosedCaptionChanged(captions.current, captions.list)
    }

    /**
     * Only the flag is cleared; the controller is kept for the next connection.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        isVideoServiceBounded = false
    }

    /**
     * Stores the menu items so the property setters and later calls can update them, and applies
     * the hearing state if a controller already exists. The media route item gets the Cast button
     * with a themed dialog.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        hearingMenuItem = menu.findItem(R.id.action_hearing)
        closedCaptionsMenuItem = menu.findItem(R.id.action_closed_caption)
        autoPlayMenuItem = menu.findItem(R.id.action_autoPlay)
        controller?.let {
            setHearingEnabled(!it.connected)
        }
        CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, R.id.action_media_route)
        val mediaRouteMenuItem = menu.findItem(R.id.action_media_route)
        // Assumes the media route item's action provider is a MediaRouteActionProvider; otherwise
        // the cast throws.
        val mediaRouteActionProvider = MenuItemCompat.getActionProvider(mediaRouteMenuItem) as MediaRouteActionProvider
        mediaRouteActionProvider.dialogFactory = ThemedCastDialogFactory(R.style.CastDialogTheme)

        return result
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // With auto-rotate off, orientation changes leave the mode and layout alone.
        if (!isAutoRotateEnabled()) return
        when (newConfig.orientation) {
            // Portrait always leaves full screen and restores the system bars.
            Configuration.ORIENTATION_PORTRAIT -> {
                videoPlayerView.isFullScreenMode = false
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                showSystemUI()
            }
            // Landscape forces full screen only on phones; tablets hide the bars only if already
            // in full screen.
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (!isTablet()) {
                    videoPlayerView.isFullScreenMode = true
                }
                if (videoPlayerView.isFullScreenMode!!) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    hideSystemUI()
                }
            }
        }
        updateViewsPosition()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Reapplies immersive mode when focus returns, because the bars may have been shown in
            // the meantime.
            if (videoPlayerView.isFullScreenMode!!) {
                hideSystemUI()
            }
        }
    }

    private fun hideSystemUI() {
        // Enables sticky immersive mode.
        if (oldSystemUiVisibility == -1) {
            oldSystemUiVisibility = window.decorView.systemUiVisibility
        }
        window.decorView.systemUiVisibility = (
            window.decorView.systemUiVisibility
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
    }

    private fun showSystemUI() {
        // Does nothing unless flags were saved by hideSystemUI.
        if (oldSystemUiVisibility != -1) {
            window.decorView.systemUiVisibility = oldSystemUiVisibility
            oldSystemUiVisibility = -1
        }
    }

    private val isPortrait: Boolean
        get() = orientation == Configuration.ORIENTATION_PORTRAIT

    private fun updateViewsPosition() = updateViewsPosition(isPortrait, videoPlayerView.isFullScreenMode!!)

    /**
     * Phones keep their layout as it is. On tablets, portrait stacks the views vertically at full
     * width, while landscape puts them side by side, with width 0 so the weights split the space.
     * The playlist and divider appear only outside full screen and only when the list has more
     * than one video.
     */
    private fun updateViewsPosition(isPortrait: Boolean, isFullScreenMode: Boolean) {
        if (!isTablet()) return
        val multiplePlaylist = adapter.list.size > 1
        dividerView?.isVisible = !isPortrait && !isFullScreenMode && multiplePlaylist

        contentLinearLayout?.orientation = if (isPortrait) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        titleContentViewGroup?.isVisible = isPortrait || !isFullScreenMode
        playlistViewGroup.apply {
            (layoutParams as LinearLayout.LayoutParams).apply {
                width = if (isPortrait) ViewGroup.LayoutParams.MATCH_PARENT else 0
                weight = if (isPortrait) 0f else PLAYLIST_WEIGHT
                // Reassigning the params makes the view take the new width and weight into
                // account.
                layoutParams = this
            }
            isVisible = !isFullScreenMode && multiplePlaylist
        }

        playerContentLinearLayout?.apply {
            gravity = if (isFullScreenMode) { Gravity.CENTER } else { Gravity.TOP}

            (layoutParams as LinearLayout.LayoutParams).apply {
                width = if (isPortrait) ViewGroup.LayoutParams.MATCH_PARENT else 0
                height = if (isPortrait) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                weight = if (isPortrait) 0f else PLAYER_WEIGHT
                layoutParams = this
            }
            isActivated = isFullScreenMode
        }
        // With a single video, a non-empty overview, landscape and no full screen, the player
        // fills the remaining height through weight 1 and height 0; in every other case it wraps
        // its content.
        if (!multiplePlaylist && valueOverviewTextView.text.isNotEmpty() && !isPortrait && !isFullScreenMode) {
            videoPlayerView.layoutParams = (videoPlayerView.layoutParams as LinearLayout.LayoutParams).apply {
                weight = 1f
                height = 0
            }
        } else {
            videoPlayerView.layoutParams = (videoPlayerView.layoutParams as LinearLayout.LayoutParams).apply {
                weight = 0f
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun onBackPressed() {
        // Back first leaves full screen and only closes the screen when not in full screen.
        if (videoPlayerView.isFullScreenMode!!) {
            videoPlayerView.isFullScreenMode = false
            setFullScreen(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Locks orientation to match the mode: sensor landscape for full screen, free sensor on
     * tablets, sensor portrait on phones. The listener is then enabled so the lock is released
     * once the device is turned to match.
     */
    override fun setFullScreen(fullScreen: Boolean) {
        requestedOrientation = when {
            fullScreen -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            isTablet() -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        if (fullScreen) {
            hideSystemUI()
        } else {
            showSystemUI()
        }
        updateViewsPosition()
        enableOrientationListener()
    }

    // callbacks for playerviews
    override fun onPlayClicked() {
        // Resumes playback. If the current video is not a UriVideo, the controller is switched
        // back to the restored or intent video.
        controller?.also {
            it.player.playWhenReady = true
            if (it.currentVideo !is UriVideo) {
                val videoToLaunch = startVideo ?: intent.getSerializableExtra(EXTRA_VIDEO) as? Video
                it.currentVideo = videoToLaunch
            }
        }
    }

    override fun onDashboardClicked() {
        presenter.onDashboardClicked()
    }

    override fun onNextEpisodeClicked() {
        controller?.nextVideo()
    }

    override fun onCourseClicked() {
        presenter.onCourseClicked()
    }

    override fun setOverview(overview: Text?) {
        valueOverviewTextView.setText(overview)
        // Only an empty Text hides these views; a null overview leaves them visible. The value
        // stays hidden while the title is collapsed.
        valueOverviewTextView.visibility = if (titleOverviewLayout.isActivated || overview?.isEmpty() == true) View.GONE else View.VISIBLE
        titleOverviewLayout.visibility = if (overview?.isEmpty() == true) View.GONE else View.VISIBLE
        updateViewsPosition()
    }

    override fun setPlaylistTitle(title: Text?) {
        // Kept for the fallback group built when the controller is created.
        videoGroupTitle = title
        titlePlaylistTextView.setText(title)
        titlePlaylistTextView.visibility = if (title != null) View.VISIBLE else View.GONE
    }

    /**
     * Also feeds the controller, and relays the views because the list size decides whether the
     * playlist and divider are shown.
     */
    override fun setList(list: List<Video>) {
        adapter.list = list
        controller?.list = list
        updateViewsPosition()
    }

    override fun moveToVideo(position: Int) {
        (recyclerView.layoutManager as? LinearLayoutManager)?.run {
            scrollToPositionWithOffset(position, 0)
        }.ifNull {
            recyclerView.scrollToPosition(position)
        }
    }

    override fun setVideoSpeed(speed: VideoSpeed) {
        // Without a controller, the speed is held in startVideoSpeed until the service connects.
        controller?.let {
            it.videoSpeed = speed
        } ?: let {
            startVideoSpeed = speed
        }
    }

    override fun setVideoName(name: Text?) {
        videoPlayerView.setVideoName(name)
    }

    override fun seekStartTo(timeInSec: Long) {
        // Used only when a new controller is given a video different from its current one.
        startPositionSec = timeInSec
    }

    /**
     * Each optional player button and the captions menu item is shown only if its feature is in
     * the array.
     */
    override fun setFeatures(features: Array<VideoView.Feature>) {
        videoPlayerView.setNextEpisodeVisible(features.contains(VideoView.Feature.NEXT_EPISODE))
        videoPlayerView.setCourseVisible(features.contains(VideoView.Feature.GO_TO_COURSE))
        videoPlayerView.setDashboardVisible(features.contains(VideoView.Feature.GO_TO_DASHBOARD))
        closedCaptionsEnabled = features.contains(VideoView.Feature.CLOSED_CAPTIONS)
    }

    override fun setCurrentClosedCaptions(newCurrent: VideoClosedCaption?) {
        // A selected caption turns the icon orange and no selection restores the plain icon; the
        // choice is then passed to the controller's caption state, if any.
        if (newCurrent == null) {
            closedCaptionsMenuItem?.setIcon(R.drawable.ic_closed_caption)
        } else {
            closedCaptionsMenuItem?.icon = getCompatDrawable(R.drawable.ic_closed_caption,
                R.color.orange
            )
        }
        controller?.closedCaption?.apply {
            current = newCurrent
        }
    }

    /**
     * Hearing mode hides the autoplay item and tints the hearing icon orange. Leaving it restores
     * the icon and reloads the controller's autoplay preference in a coroutine that runs after
     * this call.
     */
    internal fun setHearingEnabled(hearingEnabled: Boolean) {
        presenter.onHearingChanged(hearingEnabled)
        autoPlayMenuItem?.isVisible = !hearingEnabled
        if (!hearingEnabled) {
            hearingMenuItem?.setIcon(R.drawable.ic_hearing)
            launch {
                controller?.let {
                    it.autoPlayEnabled?.also {
                        autoPlayEnable = it
                        setAutoPlayEnable()
                    }
                }
            }
        } else if (hearingEnabled) {
            hearingMenuItem?.icon = getCompatDrawable(R.drawable.ic_hearing,
                R.color.orange
            )
        }
    }

    override fun setPreferredQuality(quality: String?) {
        // Ignored when no controller exists yet.
        controller?.preferredQuality = quality
    }

    override fun playVideo(video: Video) {
        // Remembered so a controller created later can still start with this video.
        playVideo = video
        controller?.let {
            it.currentVideo = video
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling job also cancels channelsJob and every consumer and coroutine launched by
        // this activity.
        job.cancel()
    }
}
