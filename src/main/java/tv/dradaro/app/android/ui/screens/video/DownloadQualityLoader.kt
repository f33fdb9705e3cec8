package tv.dradaro.app.android.ui.screens.video

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tv.dradaro.app.android.data.source.SettingsSource

context(scope: CoroutineScope)
fun VideoPresenter.loadDownloadQuality() {
    scope.launch {
        request(bucket.settingsRepository, SettingsSource::getCurrentDownloadQuality) { value ->
            setPreferredQuality(value)
            // first throws NoSuchElementException when no setting has id "quality", so that entry
            // must exist before this value arrives.
            settings.first { it.id == "quality" }.value = value
        }
    }
}
