package tv.dradaro.app.android.service.video_service

import kotlinx.coroutines.CoroutineScope
import tv.dradaro.app.android.entity.Video

private suspend fun CoroutineScope.currentVideoIfNonActiveController(
    presenter: VideoServicePresenter,
    controller: VideoServicePresenter.ServiceController,
    currentVideo: Video
) {
    // Falls back to the given video when no URI video is found; presenter.currentVideo is not
    // changed.
    val uriVideo = presenter.getUriVideo(currentVideo, controller = controller)
    controller.currentVideo = uriVideo ?: currentVideo
    controller.currentVideoChannel.send(uriVideo ?: currentVideo)
}
