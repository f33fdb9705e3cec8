package tv.dradaro.app.android.service.video_service

import tv.dradaro.app.android.entity.UriVideo

private class OnPlayerErrorLambda(private val video: UriVideo,
                                  private val presenter: VideoServicePresenter
) {

    suspend operator fun invoke() {
        // Skipped when there is no active controller or channel; send may suspend.
        presenter.activeController?.currentVideoChannel?.send(video)
    }

}
