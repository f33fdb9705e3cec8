/*
 * Forwards each non-null error from the controller's error channel to the presenter, suspending
 * until that channel closes.
 */
package tv.dradaro.app.android.ui.screens.video

import kotlinx.coroutines.channels.consumeEach
import tv.dradaro.app.android.service.video_service.Controller

internal suspend fun VideoActivity.observeErrors(controller: Controller) {
    controller.errorChannel.consumeEach { error ->
        if (error != null) {
            presenter.onVideoError(error)
        }
    }
}
