package tv.dradaro.app.android.service.video_service

import com.garmevex.base.mvp.presenters.OmegaPresenter
import com.garmevex.base.mvp.views.OmegaView
import tv.dradaro.app.android.entity.UriVideo
import tv.dradaro.app.android.entity.Video

class UpdatePreferredQualityLambda(
    private val view: OmegaView,
    private val basePresenter: OmegaPresenter,
    private val video: UriVideo,
    private val presenter: VideoServicePresenter
) {
    /**
     * Any exception from getUriVideo or setCurrentVideo still reaches the caller; the finally
     * block only makes sure the indicator is cleared first.
     */
    suspend fun execute() {
        // The waiting indicator is turned off whether or not loading succeeds
        try {
            presenter.setCurrentVideo(presenter.getUriVideo(video as Video))
        } finally {
            view.setWaiting(false)
        }
    }
}
