package tv.dradaro.app.android.ui.screens.video

import kotlinx.coroutines.channels.consumeEach
import tv.dradaro.app.android.service.video_service.Controller

internal class AutoPlayObserver(
    private val controller: Controller,
    private val activity: VideoActivity
) {
    suspend fun run() =
        controller.autoPlayChannel.consumeEach {
            // PositionObserver also sets this flag to false while playback is before the final
            // second.
            activity.setAutoPlayWorking(it)
        }
}
