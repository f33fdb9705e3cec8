package tv.dradaro.app.android.service.video_service

import kotlinx.coroutines.CoroutineScope
import tv.dradaro.app.android.entity.Video

private suspend fun CoroutineScope.currentVideoIfActiveController(
    presenter: VideoServicePresenter,
    activeController: VideoServicePresenter.ServiceController,
    currentVideo: Video?,
) {
    if (currentVideo == null) {
        presenter.currentVideo = null
    } else {
        if (activeController.currentVideo == null) {
            // A controller without a video first gets the raw video, then the resolved one.
            activeController.currentVideoChannel.send(currentVideo)
        }
        val uriVideo = presenter.getUriVideo(currentVideo)
        activeController.currentVideo = uriVideo ?: currentVideo
        activeController.currentVideoChannel.send(uriVideo ?: currentVideo)
        // This can become null while the controller keeps the fallback.
        presenter.currentVideo = uriVideo
    }
}
