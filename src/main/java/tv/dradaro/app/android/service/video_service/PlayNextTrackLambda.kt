package tv.dradaro.app.android.service.video_service

import tv.dradaro.app.android.entity.Video

private class PlayNextTrackLambda(private val video: Video, private val presenter: VideoServicePresenter) {
    operator suspend fun invoke() {
        // Unlike the active-controller path, speed and captions are not touched here.
        presenter.currentVideo = presenter.getUriVideo(video)
    }

}
