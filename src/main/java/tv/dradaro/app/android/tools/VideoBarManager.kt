/*
 * Shows a floating video bar in whichever BaseActivity is resumed, driven by a Controller obtained
 * by binding to VideoService. show starts the bind or reuses an existing controller,
 * VideoServiceConnection hands the controller over, and the controller setter launches main-thread
 * collectors that redraw the bar or react to disconnects and auto-play. ActivityPitfall records
 * the resumed activity so updateVideoBar knows which view to draw into. hide tears down the
 * controller, the binding and the collectors.
 */
package tv.dradaro.app.android.tools

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.core.view.isVisible
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import tv.dradaro.app.android.entity.VideoBar
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.entity.ViewingMetrics
import tv.dradaro.app.android.extensions.state
import tv.dradaro.app.android.service.video_service.Controller
import tv.dradaro.app.android.service.video_service.VideoService
import tv.dradaro.app.android.ui.screens.base.BaseActivity
import tv.dradaro.app.android.ui.screens.video.VideoActivity
import tv.dradaro.app.android.ui.widgets.VideoBarView

class VideoBarManager(application: Application) : CoroutineScope {

    /**
     * With a SupervisorJob, a failing collector does not cancel its sibling coroutines.
     */
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    private val context = application

    private val activityPitfall = ActivityPitfall()

    private val currentActivity: BaseActivity?
        get() = activityPitfall.currentActivity

    /**
     * A non-null value starts five collectors; assigning null starts none, and old collectors stop
     * only through hide's cancelChildren.
     */
    private var controller: Controller? = null
        set(value) {
            field = value

            field?.let {
                it.showNotification = true

                launch {
                    // A false value calls hide, which also cancels this coroutine.
                    it.connectedChannel.consumeEach { connected ->
                        if (!connected) hide()
                    }
                }

                launch {
                    it.currentVideoChannel.consumeEach {
                        updateVideoBar()
                    }
                }

                launch {
                    it.positionChannel.consumeEach {
                        updateVideoBar()
                    }
                }

                launch {
                    it.errorChannel.consumeEach {
                        updateVideoBar()
                    }
                }

                launch {
                    it.autoPlayChannel.consumeEach { autoPlay ->
                        if (autoPlay) onNext()
                    }
                }
            }
        }

    private var serviceConnection: ServiceConnection? = null
    private var videoGroup: VideoGroup? = null

    /**
     * The bar is redrawn only when the value actually changes; null means unknown, and onAutoPlay
     * ignores taps while it is null.
     */
    var autoPlayEnable: Boolean? = null
        set(value) {
            if (field != value) {
                field = value
                updateVideoBar()
            }
        }

    /**
     * autoPlayEnable is still null here; updateVideoBar copies its current value into the bar on
     * each redraw.
     */
    private val videoBar = VideoBar.Mutable(
        ::onPlayToggle,
        ::onClose,
        ::onClick,
        ::onNext,
        ::onAutoPlay,
        autoPlayEnable
    )

    /**
     * This is true while a bind is pending, before any controller exists.
     */
    val showing: Boolean
        get() = controller != null || serviceConnection != null

    init {
        application.registerActivityLifecycleCallbacks(activityPitfall)
    }

    fun show(videoGroup: VideoGroup) {
        this.videoGroup = videoGroup
        // An existing controller only gets the new list; otherwise any old binding is dropped and
        // a new bind starts, and the controller arrives later in onServiceConnected.
        controller?.apply {
            list = videoGroup.list ?: listOf()
        } ?: run {
            serviceConnection?.let { context.unbindService(it) }
            serviceConnection = VideoServiceConnection(videoGroup)
            context.bindService(VideoService.createIntent(context), serviceConnection!!, Context.BIND_AUTO_CREATE)
        }
        // If controller is null when this coroutine runs, autoPlayEnable keeps its value.
        launch {
            controller?.autoPlayEnabled?.let {
                autoPlayEnable = it
            }
        }
    }

    fun hide() {
        controller?.unbind()
        controller = null

        serviceConnection?.let {
            context.unbindService(it)
            serviceConnection = null
        }

        currentActivity?.videoBarView?.isVisible = false

        // The job stays active, so later show calls and controller assignments can still launch
        // coroutines.
        job.cancelChildren()
        videoGroup = null
    }

    /**
     * For example, true becomes false both here and on the controller.
     */
    private fun onAutoPlay() {
        autoPlayEnable?.let {
            autoPlayEnable = !it
            controller?.autoPlayEnabled = !it
        }
    }

    private fun onPlayToggle() {
        controller?.let {
            // The bar is redrawn at once rather than waiting for a channel event.
            it.player.playWhenReady = !it.player.playWhenReady
            updateVideoBar()
        }
    }

    private fun onClose() {
        hide()
    }

    private fun onClick() {
        // Nothing opens while VideoActivity is already resumed.
        if (currentActivity !is VideoActivity) {
            controller?.let {
                // Falls back to the group's first video when the controller has no current video.
                val video = it.currentVideo ?: videoGroup!!.list!!.first()
                val launcher = VideoActivity.createLauncher(video, videoGroup)
                // Uses the application context when no BaseActivity is resumed.
                launcher.launch(currentActivity ?: context)
            }
        }
    }

    private fun onNext() {
        controller?.nextVideo()
    }

    private fun updateVideoBar() {
        currentActivity?.videoBarView?.apply {
            // While a bind is pending, the bar is shown with whatever values it last held.
            if (showing) {
                controller?.apply {
                    videoBar.progress = currentPositionInSec
                    videoBar.bufferedProgress = bufferPositionInSec
                    videoBar.duration = durationInSec
                    videoBar.isNext = isNextVideo()
                    // REQUEST_PLAY also counts as playing, so the button reflects a requested
                    // start before playback begins.
                    videoBar.isPlaying = player.state == ViewingMetrics.State.PLAYING || player.state == ViewingMetrics.State.REQUEST_PLAY
                    videoBar.title = currentVideo?.title
                    videoBar.autoPlayEnable = autoPlayEnable
                }
                visibility = View.VISIBLE
                setState(videoBar)
            } else {
                visibility = View.GONE
            }
        }
    }

    // Tracks the currently resumed BaseActivity, which hosts the video bar view.
    private inner class ActivityPitfall : Application.ActivityLifecycleCallbacks {

        var currentActivity: BaseActivity? = null

        /**
         * Any pause clears the reference, so nothing draws into an activity that is not in front.
         */
        override fun onActivityPaused(activity: Activity) {
            currentActivity = null
        }

        override fun onActivityResumed(activity: Activity) {
            // A resumed activity that is not a BaseActivity leaves this null.
            currentActivity = activity as? BaseActivity
            // Redraws so the newly resumed activity's bar matches the current state.
            updateVideoBar()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

    }

    private inner class VideoServiceConnection(private val videoGroup: VideoGroup) : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            val boundController = (service as? VideoService.ControllerManager)
                ?.createAndBindController(videoGroup)
            // If the binder is not a ControllerManager or yields no controller, the binding is
            // dropped and showing becomes false.
            if (boundController == null) {
                context.unbindService(this)
                serviceConnection = null
            } else {
                // Assigning the controller starts its collectors before connect is called.
                controller = boundController
                boundController.showNotification = true
                boundController.connect()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Only the connection is cleared; the controller stays set until hide runs.
            serviceConnection = null
        }

    }

}
