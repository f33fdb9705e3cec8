/*
 * Fills the presenter's default closed caption language from saved settings without blocking the
 * caller.
 */
package tv.dradaro.app.android.ui.screens.video

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tv.dradaro.app.android.data.source.SettingsSource

fun VideoPresenter.loadClosedCaptionLanguage(scope: CoroutineScope) {
    scope.launch {
        request(bucket.settingsRepository, SettingsSource::getVideoClosedCaptionLanguageId) {
            // Set only once the callback runs, so earlier reads still see the previous value.
            defaultClosedCaptionLanguage = it
        }
    }
}
