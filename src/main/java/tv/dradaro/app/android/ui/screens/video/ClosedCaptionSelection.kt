/*
 * Applies a chosen closed-caption track by storing it on the presenter and updating the view, then
 * saves its id through the settings repository in a coroutine.
 */
package tv.dradaro.app.android.ui.screens.video

import kotlinx.coroutines.launch
import tv.dradaro.app.android.entity.VideoClosedCaption

private class ClosedCaptionSelection(private val presenter: VideoPresenter) :
    (VideoClosedCaption) -> Unit {
    override fun invoke(current: VideoClosedCaption) {
        presenter.currentClosedCaptions = current
        // The view gets null for OFF, but the presenter and the saved setting keep the OFF entry.
        if (current == VideoClosedCaption.OFF) {
            presenter.viewState.setCurrentClosedCaptions(null)
        } else {
            presenter.viewState.setCurrentClosedCaptions(current)
        }
        presenter.launch {
            presenter.request(presenter.bucket.settingsRepository, {
                setVideoClosedCaptionLanguageId(current.id)
            }) { }
        }
    }
}
