/*
 * A compound view that inflates a video bar layout and shows a VideoBar's title, play state,
 * playback and buffered progress, and the next and autoplay controls. Clicks on the buttons, and
 * on the whole view, are forwarded to callbacks held in the last state passed to setState. Before
 * the first setState call, clicks do nothing because the stored state is null.
 */
package tv.dradaro.app.android.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.garmevex.base.clickers.ClickManager
import com.garmevex.base.clickers.OmegaClickable
import com.garmevex.libs.extensions.view.bind
import com.garmevex.libs.omegatypes.setText
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.VideoBar

class VideoBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OmegaClickable {

    /**
     * Holds the latest VideoBar. Every click handler reads its callback from here, so each
     * setState call rebinds all buttons without registering listeners again.
     */
    private var state: VideoBar? = null

    override val clickManager = ClickManager()

    private val titleTextView by bind<TextView>(R.id.textview_title)
    private val progressBar by bind<ProgressBar>(R.id.progress_bar)
    private val autoPlayButton by bind<ImageButton>(R.id.button_autoPlay_video_bar)
    private val playPauseButton by bind<ImageButton>(R.id.button_play_pause)
    private val nextButton by bind<ImageButton>(R.id.button_next)

    init {
        // The ids bound above and wired below belong to this layout, so inflation has to come
        // first.
        inflate(context, R.layout.view_video_bar, this)

        setOnClickListeners(
            R.id.button_autoPlay_video_bar to this::onAutoPlayClicked,
            R.id.button_close to this::onCloseClicked,
            R.id.button_play_pause to this::onPlayPauseClicked,
            R.id.button_next to this::onNextClicked
        )

        setOnClickListener(this, this::onClick)
    }

    private fun onAutoPlayClicked() {
        state?.autoPlayCallback?.invoke()
    }

    private fun onClick() {
        state?.clickCallback?.invoke()
    }

    private fun onCloseClicked() {
        state?.closeCallback?.invoke()
    }

    private fun onPlayPauseClicked() {
        state?.playToggleCallback?.invoke()
    }

    private fun onNextClicked() {
        state?.nextCallback?.invoke()
    }

    fun setState(state: VideoBar) {
        this.state = state

        titleTextView.setText(state.title)

        playPauseButton.isActivated = state.isPlaying

        // Max is set before progress because ProgressBar clamps progress to the current max, which
        // could be an older, smaller max.
        progressBar.max = state.duration.toInt()
        progressBar.progress = state.progress.toInt()
        progressBar.secondaryProgress = state.bufferedProgress.toInt()

        // GONE takes the next button out of the layout entirely, instead of leaving an empty gap.
        nextButton.visibility = if (state.isNext) View.VISIBLE else View.GONE

        // A null autoPlayEnable leaves the autoplay icon as the previous state set it.
        state.autoPlayEnable?.let { autoPlayEnable ->
            autoPlayButton.setBackgroundResource(
                if (autoPlayEnable) {
                    R.drawable.ic_autoplay_on
                } else {
                    R.drawable.ic_autoplay_off
                }
            )
        }
    }
}
