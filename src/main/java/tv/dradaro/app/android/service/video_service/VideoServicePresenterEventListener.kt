package tv.dradaro.app.android.service.video_service

import android.os.SystemClock
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import tv.dradaro.app.android.entity.ViewingMetrics
import tv.dradaro.app.android.extensions.currentPositionInSec
import tv.dradaro.app.android.extensions.getCurrentPositionInSecWithDefault
import tv.dradaro.app.android.extensions.state

class VideoServicePresenterEventListener(private val presenter: VideoServicePresenter) : Player.EventListener {
    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {

        if (timeline != null && !timeline.isEmpty) {
            presenter.player.currentWindowIndex.let { timeline.getWindow(it, presenter.window) }
            val activeController: VideoServicePresenter.ServiceController? = presenter.activeController
            if (activeController != null) {
                // Microseconds to whole seconds, dropping fractions: 125_400_000 µs gives 125 s.
                val duration = (C.usToMs(presenter.window.durationUs) / 1000)
                activeController.durationInSec = duration
                // The restart check runs once per video change and only once a positive duration
                // is known.
                if (activeController.durationInSec > 0 && presenter.previousVideo != presenter.currentVideo) {
                    // Negative when the position is past the duration, so no seek happens then.
                    val aboutLeft = duration - presenter.player.getCurrentPositionInSecWithDefault(presenter.currentVideo)
                    // A new video that is almost finished starts again from the beginning
                    if (aboutLeft in 0L..15L) {
                        presenter.player.seekTo(0)
                    }
                    // Set only after the check, so a timeline without a usable duration retries on
                    // the next change.
                    presenter.previousVideo = presenter.currentVideo
                }
            }
        }
        if (timeline != null) {
            // Cancels the old poller so only one loop updates the position.
            presenter.positionJob?.cancel()
            presenter.positionJob = presenter.launch {
                while (isActive) {
                    // Whole seconds, refreshed every 200 ms.
                    presenter.position = (presenter.player.currentPosition / 1000)
                    delay(200)
                }
            }
        }

    }

    /**
     * Copies the local seek position to the cast player.
     */
    override fun onSeekProcessed() {
        presenter.castPlayer.seekTo(presenter.player.currentPosition)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Cleared first so periodicUpdate is never queued twice when PLAYING posts it again.
        presenter.handler.removeCallbacks(presenter.periodicUpdate)

        // Read before overwriting, to detect a move out of PLAYING.
        val prevState = presenter.playerState
        presenter.playerState = presenter.player.state

        // The timestamp changes only when the cast player's playWhenReady actually changes.
        if (presenter.castPlayer.playWhenReady != playWhenReady) {
            presenter.lastPlayerStateChanged = SystemClock.elapsedRealtime()
            presenter.castPlayer.playWhenReady = playWhenReady
        }

        val currentAnotherState = presenter.player.state

        when (currentAnotherState) {
            ViewingMetrics.State.PLAYING -> {
                presenter.lastMetricPosition = presenter.player.currentPositionInSec
                presenter.handler.post(presenter.periodicUpdate)
            }
            ViewingMetrics.State.PAUSE, ViewingMetrics.State.STOP -> {
                // Metrics go out only when leaving PLAYING, so repeated pause or stop events send
                // nothing.
                if (prevState == ViewingMetrics.State.PLAYING) {
                    presenter.sendViewingMetrics()
                    presenter.launch {
                        presenter.currentViewingMetric?.let {
                            it.cancel()
                            presenter.cleanMetrics()
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        presenter.onPlayerError(error)
    }
}
