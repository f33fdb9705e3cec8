package tv.dradaro.app.android.service.video_service

import tv.dradaro.app.android.entity.VideoClosedCaption

class PresenterClosedCaption(private val presenter: VideoServicePresenter):Controller.ClosedCaption() {


    override var current: VideoClosedCaption? = null
        set(value) {
            field = value
            // Every assignment, including null, is mirrored into the presenter's current captions.
            presenter.currentClosedCaptions = value


        }
}
