package tv.dradaro.app.android.service.video_service

import tv.dradaro.app.android.entity.Video

private class ActiveControllerLambda(private val video: Video, private val presenter: VideoServicePresenter, private val controller: VideoServicePresenter.ServiceController) {
    operator suspend fun invoke() {
        presenter.currentVideo = presenter.getUriVideo(video)
        presenter.currentSpeed = controller.videoSpeed
        // Copies video, speed and current caption from the controller into the presenter, but the
        // caption list flows the other way.
        controller.closedCaption.list = presenter.closedCaption.list
        presenter.currentClosedCaptions = controller.closedCaption.current
    }

}
