/*
 * Wraps an ExoPlayer PlayerView in a RelativeLayout and adds a fullscreen toggle, a thin progress
 * bar for when the controls are hidden in portrait, end-of-playback buttons (dashboard, course,
 * next episode) and a timed auto-play countdown. setPlayer attaches eventListener, and each new
 * playback state reaches updateControlsVisibility. That method decides which button row shows by
 * reading the button visibilities set through the setXVisible methods, so those should be set
 * before playback ends. Assigning isFullScreenMode runs updateViews, which moves the time bar
 * between two containers and resizes the view. User actions go out through Callback.
 */
package tv.dradaro.app.android.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.garmevex.base.clickers.ClickManager
import com.garmevex.base.clickers.OmegaClickable
import com.garmevex.libs.extensions.common.ifNull
import com.garmevex.libs.extensions.view.bind
import com.garmevex.libs.extensions.view.setDrawableTop
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.setText
import tv.dradaro.app.android.R

class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), PlayerControlView.VisibilityListener, OmegaClickable {

    companion object {
        /**
         * Initial ratio given to the content frame in init.
         */
        private const val DEFAULT_ASPECT_RATIO = 16f / 9f

        /**
         * Scale of the auto-play bar, so its progress runs from 0 to 100.
         */
        private const val MAX_PERCENT_PROGRESS_BAR = 100

        /**
         * Total countdown length in milliseconds before the next episode is requested.
         */
        private const val DELAY_BEFORE_AUTO_PLAY: Long = 5000
        /**
         * Passed to CountDownTimer as the tick interval in milliseconds, so onTick recomputes the
         * bar many times per second.
         */
        private const val DEFAULT_COUNT_DOWN_INTERVAL: Long = 3
    }

    override val clickManager: ClickManager = ClickManager()

    /**
     * Height captured from the first layout params whose height is non-zero; setHeightParams
     * restores it when fullscreen is left.
     */
    private var initHeightParams = 0

    private val timeBar by bind<DefaultTimeBar>(R.id.exo_progress)
    private val progressLayout by bind<ViewGroup>(R.id.layout_progress)
    private val controlLayout by bind<ViewGroup>(R.id.layout_control)
    private val playerView by bind<PlayerView>(R.id.playerview)
    private val disabledProgressBar by bind<ProgressBar>(R.id.progressbar_disabled_progress)
    private val fullscreenButton by bind<View>(R.id.button_fullscrenn)
    private val aspectRatioFrameLayout by bind<AspectRatioFrameLayout>(R.id.exo_content_frame)
    private val buttonsLayout by bind<View>(R.id.layout_buttons)
    private val timeBarLayout by bind<View>(R.id.layout_timebar)
    private val videoNameTextView by bind<TextView>(R.id.textview_name)
    private val buttonEndLayout by bind<View>(R.id.layout_buttons_end)
    private val nextEpisodeButton by bind<Button>(R.id.button_next_episode)
    private val autoPlayProgressBar by bind<ProgressBar>(R.id.progress_bar_autoPlay)
    private val afterNextEpisodeSpaceView by bind<View>(R.id.view_space_after_next_episode)
    private val beforeNextEpisodeSpaceView by bind<View>(R.id.view_space_before_next_episode)
    private val courseButton by bind<Button>(R.id.button_course)
    private val dashboardButton by bind<Button>(R.id.button_dashboard)

    /**
     * When null, button taps and fullscreen requests are simply dropped.
     */
    var callback: Callback? = null

    /**
     * Last playback state handled, used to skip repeated callbacks that report the same state, for
     * example when only playWhenReady changes.
     */
    private var previosPlayState: Int? = null

    /**
     * Stays null until assigned, and the fullscreen click handler dereferences it with !!, so it
     * must be set before that button is tapped. The setter calls updateViews only on a real
     * change; going from true to null applies the windowed layout.
     */
    var isFullScreenMode: Boolean? = null
        set(value) {
            if (field != value) {
                field = value
                updateViews(field == true)
            }
        }
    /**
     * Last height applied by setHeightParams. Zero means none yet, so setLayoutParams leaves
     * incoming params alone; MATCH_PARENT is -1 and so counts as set.
     */
    private var heightParams: Int = 0
    private var autoPlayWorking: Boolean = false

    private val eventListener: Player.EventListener = object : Player.EventListener {

        // The screen is kept on only while playback is requested and the state is neither idle nor
        // ended.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            setKeepScreenOn(
                !(playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED)
                        && playWhenReady
            )
            // Returning here comes after the screen flag update, so that flag still follows
            // playWhenReady even when the state repeats.
            previosPlayState?.let { lastState ->
                if (lastState == playbackState) return
            }

            previosPlayState = playbackState
            updateControlsVisibility()
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            setKeepScreenOn(false)
        }
    }

    /**
     * Drives the auto-play bar for DELAY_BEFORE_AUTO_PLAY and then requests the next episode.
     */
    private var autoPlayTimer: CountDownTimer = object :
        CountDownTimer(DELAY_BEFORE_AUTO_PLAY, DEFAULT_COUNT_DOWN_INTERVAL) {
        override fun onTick(millisUntilFinished: Long) {
            // Elapsed share of the delay scaled to 100; with 2000 ms left: (3000 * 100) / 5000 =
            // 60.
            autoPlayProgressBar.progress =
                (((DELAY_BEFORE_AUTO_PLAY - millisUntilFinished) * MAX_PERCENT_PROGRESS_BAR) / DELAY_BEFORE_AUTO_PLAY).toInt()
        }

        override fun onFinish() {
            // stopAutoPlayCountdown hides the bar, so this check skips the request if auto-play
            // was switched off.
            if (autoPlayProgressBar.visibility == View.VISIBLE) {
                callback?.onNextEpisodeClicked()
                autoPlayProgressBar.progress = MAX_PERCENT_PROGRESS_BAR
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this)

        // Styled attributes are read only when the view is inflated from XML with attributes.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.VideoPlayerView,
                defStyleAttr,
                0
            )
            // Reads bufferingColor, defaulting to white, to tint the buffering spinner.
            val epCircleColor = typedArray.getColor(
                R.styleable.VideoPlayerView_bufferingColor,
                Color.WHITE
            )
            // findViewById returns null when the inflated layout has no buffering spinner, and
            // then no tint is applied.
            findViewById<ProgressBar>(R.id.exo_buffering)?.indeterminateTintList = ColorStateList.valueOf(epCircleColor)

            typedArray.recycle()
        }

        aspectRatioFrameLayout.setAspectRatio(DEFAULT_ASPECT_RATIO)
        // End-of-playback buttons stay hidden until updateControlsVisibility finds playback ended.
        buttonEndLayout.visibility = GONE

        playerView.setControllerVisibilityListener(this)

        val config = context.resources.configuration
        fullscreenButton.isActivated = config.orientation == Configuration.ORIENTATION_LANDSCAPE

        // The time bar starts in controlLayout, the windowed position. Outside portrait the
        // landscape text sizes and icons are applied at once, because no configuration change will
        // arrive for the starting orientation.
        if (controlLayout === timeBar.parent) {
            if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
                onConfigurationChanged(config)
            }
        }

        setOnClickListener(fullscreenButton) {
            // Toggles the mode, which runs updateViews through the setter, then hands the new
            // value to the callback.
            isFullScreenMode = !isFullScreenMode!!
            callback?.setFullScreen(isFullScreenMode!!)
        }

        findViewById<View>(R.id.toolbar)?.let { toolbar ->
            setOnClickListener(toolbar) {
                // controllerHideOnTouch is false while the end buttons are shown, so tapping the
                // toolbar then leaves the controls up.
                if (playerView.player != null && playerView.controllerHideOnTouch) {
                    playerView.hideController()
                }
            }
        }

        setOnClickListener(R.id.button_dashboard) { callback?.onDashboardClicked() }
        setOnClickListener(R.id.button_next_episode) { callback?.onNextEpisodeClicked() }
        setOnClickListener(R.id.button_course) { callback?.onCourseClicked() }
        findViewById<MultiClickListenerImageButton>(R.id.exo_play)?.addOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                callback?.onPlayClicked()
            }
        })
    }

    /**
     * The listener moves from the old player to the new one before the swap, so only the attached
     * player's events update this view. Passing null shows the controller without a time bar and
     * hides the video frame.
     */
    fun setPlayer(player: Player?) {
        playerView.player?.removeListener(eventListener)
        player?.addListener(eventListener)

        playerView.player = player

        if (player != null) {
            playerView.hideController()
            timeBar.visibility = View.VISIBLE
            timeBarLayout.visibility = View.VISIBLE
        } else {
            playerView.showController()
            timeBar.visibility = View.GONE
            timeBarLayout.visibility = View.GONE
        }

        updateControlsVisibility()

        aspectRatioFrameLayout.visibility = if (player != null) VISIBLE else GONE
    }

    fun setVideoName(name: Text?) {
        videoNameTextView.setText(name)
    }

    /**
     * Worked cases: with at least one button visible and playback ended, the normal row hides, the
     * end row shows, touch no longer hides the controller and the controller is forced visible.
     * With no player, isPlayFinished is false, so both rows are gone.
     */
    private fun updateControlsVisibility() {
        val canShowButtons =
            dashboardButton.visibility == VISIBLE ||
                    nextEpisodeButton.visibility == VISIBLE ||
                    courseButton.visibility == VISIBLE
        val isPlayFinished = playerView.player?.playbackState == Player.STATE_ENDED
        buttonsLayout.visibility =
            if (canShowButtons && isPlayFinished || playerView.player == null) GONE else VISIBLE
        buttonEndLayout.visibility =
            if (canShowButtons && isPlayFinished) VISIBLE else GONE
        playerView.controllerHideOnTouch = !canShowButtons ||
                playerView.player?.playbackState != Player.STATE_ENDED
        if (playerView.player?.playbackState == Player.STATE_ENDED && !playerView.isControllerVisible) {
            playerView.showController()
        }
    }

    /**
     * Progress restarts from zero, so calling this again restarts the full countdown.
     */
    private fun startAutoPlayCountdown() {
        autoPlayWorking = true
        autoPlayProgressBar.progress = 0
        autoPlayTimer.start()
    }

    private fun stopAutoPlayCountdown() {
        autoPlayWorking = false
        autoPlayTimer.cancel()
        autoPlayProgressBar.visibility = GONE
    }

    /**
     * The base call runs first so that getLayoutParams() returns these params. Once a height has
     * been applied, later params are overwritten with it, which keeps the fullscreen or restored
     * height when the parent sets new params.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)

        if (initHeightParams == 0) {
            initHeightParams = getLayoutParams().height
        }

        if (heightParams != 0) {
            params?.height = heightParams
        }
    }

    /**
     * The inner player view always gets the height, and the outer view requests a layout only when
     * its own height actually changes.
     */
    private fun setHeightParams(heightParams: Int) {
        playerView.getLayoutParams().height = heightParams
        if (getLayoutParams() != null && getLayoutParams().height != heightParams) {
            getLayoutParams().height = heightParams
            requestLayout()
        }
        this.heightParams = heightParams
    }

    /**
     * Called when the controller shows or hides. When it hides in portrait, the thin progress bar
     * takes its place.
     */
    override fun onVisibilityChange(visibility: Int) {
        if (visibility == View.VISIBLE) {
            hideDisabledProgress()
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                showDisabledProgress()
            }
        }
    }

    private fun showDisabledProgress() {
        disabledProgressBar.visibility = VISIBLE
    }

    private fun hideDisabledProgress() {
        disabledProgressBar.visibility = GONE
    }

    /**
     * Values are in seconds and cast to Int; with duration 600, position 90 and buffer 120 the bar
     * spans 0–600 with 90 played and 120 buffered.
     */
    fun updateDisabledProgressBar(currentPositionInSec: Long, bufferPositionInSec: Long, durationInSec: Long) {
        disabledProgressBar.max = durationInSec.toInt()
        disabledProgressBar.progress = currentPositionInSec.toInt()
        disabledProgressBar.secondaryProgress = bufferPositionInSec.toInt()
    }

    /**
     * Spacers appear only between two visible buttons. setCourseVisible and setDashboardVisible
     * check this button too, so the three setters give the same spacers in any call order.
     */
    fun setNextEpisodeVisible(isVisible: Boolean) {
        nextEpisodeButton.visibility = if (isVisible) VISIBLE else GONE
        afterNextEpisodeSpaceView.visibility =
            if (isVisible && courseButton.visibility == VISIBLE) VISIBLE else GONE
        beforeNextEpisodeSpaceView.visibility =
            if (isVisible && dashboardButton.visibility == VISIBLE) VISIBLE else GONE
    }

    fun setCourseVisible(isVisible: Boolean) {
        courseButton.visibility = if (isVisible) VISIBLE else GONE
        afterNextEpisodeSpaceView.visibility =
            if (isVisible && nextEpisodeButton.visibility == VISIBLE) VISIBLE else GONE
    }

    fun setDashboardVisible(isVisible: Boolean) {
        dashboardButton.visibility = if (isVisible) VISIBLE else GONE
        beforeNextEpisodeSpaceView.visibility =
            if (isVisible && nextEpisodeButton.visibility == VISIBLE) VISIBLE else GONE
    }

    /**
     * Showing the bar starts a fresh countdown and hiding it cancels the countdown.
     */
    fun setAutoPlayVisible(isVisible: Boolean) {
        autoPlayProgressBar.visibility = if (isVisible) VISIBLE else GONE
        if (isVisible) {
            startAutoPlayCountdown()
        } else {
            stopAutoPlayCountdown()
        }
    }

    /**
     * Sizes and icons are reloaded so that resources matching the new configuration apply.
     * getDimension returns pixels, hence COMPLEX_UNIT_PX.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val textSize = resources.getDimension(R.dimen.text_size_player_button)
        dashboardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        courseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        nextEpisodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        dashboardButton.setDrawableTop(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_player_dashboard
            )
        )
        courseButton.setDrawableTop(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_player_course
            )
        )
        nextEpisodeButton.setDrawableTop(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_player_next
            )
        )
    }

    /**
     * A view can have only one parent, so the time bar is detached before it is added to the other
     * container.
     */
    private fun updateViews(isFullScreenMode: Boolean) {
        fullscreenButton.isActivated = isFullScreenMode
        videoNameTextView.visibility = if (!isFullScreenMode) VISIBLE else GONE

        if (isFullScreenMode) {
            (timeBar.parent as ViewGroup).removeView(timeBar)
            progressLayout.addView(timeBar)
            hideDisabledProgress()
            setHeightParams(ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            (timeBar.parent as ViewGroup).removeView(timeBar)
            controlLayout.addView(timeBar)
            if (!playerView.isControllerVisible) {
                showDisabledProgress()
                // When params are missing, WRAP_CONTENT params are created instead. The
                // setHeightParams call below then replaces this height with the initial one.
                layoutParams?.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }.ifNull {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                requestLayout()
            }
            setHeightParams(initHeightParams)
        }
    }

    /**
     * Implemented by the host to receive fullscreen requests and button taps.
     */
    interface Callback {
        fun setFullScreen(fullScreen: Boolean)

        fun onDashboardClicked()

        fun onCourseClicked()

        fun onNextEpisodeClicked()

        fun onPlayClicked()
    }
}
