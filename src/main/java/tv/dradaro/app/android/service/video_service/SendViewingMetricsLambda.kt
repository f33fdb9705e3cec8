package tv.dradaro.app.android.service.video_service

import tv.dradaro.app.android.data.repository.Repository
import tv.dradaro.app.android.entity.ViewingMetrics

class SendViewingMetricsLambda(
    private val viewingMetrics: ViewingMetrics,
    private val presenter: VideoServicePresenter
) {

    fun execute() {
        // Sends the metrics through a channel built with the CACHE_AND_REMOTE strategy;
        // sendViewings runs inside the channel block.
        presenter.bucket.videoRepository.createChannel(Repository.Strategy.CACHE_AND_REMOTE) {
            sendViewings(viewingMetrics)
        }
    }
}
