/*
 * Launches a coroutine on the given scope that reads the saved video speed and passes it to
 * onSpeedVideoChanged.
 */
package tv.dradaro.app.android.ui.screens.video

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tv.dradaro.app.android.data.source.SettingsSource

fun VideoPresenter.loadVideoSpeed(scope: CoroutineScope) {
    scope.launch {
        request(bucket.settingsRepository, SettingsSource::getVideoSpeed) { onSpeedVideoChanged(it) }
    }
}
