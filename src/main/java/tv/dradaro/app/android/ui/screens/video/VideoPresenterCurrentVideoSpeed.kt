/*
 * Saves the chosen playback speed through the settings repository in a coroutine.
 */
package tv.dradaro.app.android.ui.screens.video

import kotlinx.coroutines.launch
import tv.dradaro.app.android.entity.VideoSpeed

internal fun VideoPresenter.currentVideoSpeed(speed: VideoSpeed) {
    launch {
        request(bucket.settingsRepository,
            { setCurrentVideoSpeed(speed) }) { }
    }
}
