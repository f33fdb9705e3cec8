/*
 * Drains the controller's position channel; on each update it clears the activity's auto-play flag
 * while playback is short of the end, then refreshes the disabled progress bar from the
 * controller's current values.
 */
package tv.dradaro.app.android.ui.screens.video

import kotlinx.coroutines.channels.consumeEach
import tv.dradaro.app.android.service.video_service.Controller

internal class PositionObserver(
    private val controller: Controller,
    private val activity: VideoActivity
) {
    /**
     * Suspends until the channel closes; the received element is ignored in favour of the
     * controller's properties.
     */
    suspend fun run() =
        controller.positionChannel.consumeEach {
            // Compared in whole seconds
            if (controller.currentPositionInSec.toInt() < controller.durationInSec.toInt()) {
                // With 59.7 s of 60, toInt gives 59 < 60, so the flag is cleared; at 60.4 both
                // give 60 and it stays unchanged.
                activity.isAutoPlayWorking = false
            }
            activity.videoPlayerView.updateDisabledProgressBar(
                controller.currentPositionInSec,
                controller.bufferPositionInSec,
                controller.durationInSec
            )
        }
}
