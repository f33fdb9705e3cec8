package tv.dradaro.app.android.ui.screens.video

import kotlinx.coroutines.channels.consumeEach
import tv.dradaro.app.android.service.video_service.Controller

internal class CurrentVideoObserver(
    private val controller: Controller,
    private val activity: VideoActivity
) {
    /**
     * Runs until the channel closes. consumeEach then cancels it, so the channel cannot be read
     * again.
     */
    suspend fun run() =
        controller.currentVideoChannel.consumeEach { video ->
            controller.closedCaption?.let(activity::setClosedCaptions)
            activity.setCurrentVideo(video)
            activity.presenter.onReceiveAvailableVideoQuality(
                controller.currentVideoQuality,
                controller.availableVideoQualities
            )
        }
}
