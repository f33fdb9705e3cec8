/*
 * Opens a quality chooser from the video settings dialog. A new choice becomes the preferred
 * quality and is saved, then the settings entry is updated and the settings reopen.
 */
package tv.dradaro.app.android.ui.screens.video

import android.content.DialogInterface
import com.garmevex.base.mvp.views.OmegaView
import kotlinx.coroutines.launch
import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.entity.VideoSettings

internal fun VideoPresenter.onOpenVideoSettingsChooser(
    view: OmegaView,
    dialog: DialogInterface,
    item: ChooserItem<VideoSettings>
) {
    launch {
        try {
            // With no available qualities the coroutine returns early.
            val qualities = availableQuality?.toList() ?: return@launch
            // An explicitly set current quality wins over the preferred one when marking the
            // selection.
            val currentPreference = currentQuality?.quality ?: preferredQuality
            val current = qualities.find { it.quality == currentPreference }
            showSelectedChooser(qualities, current) {
                // Choosing the already marked quality does nothing and leaves the dialog open.
                if (current?.quality == it.quality) return@showSelectedChooser
                // Clearing this lets preferredQuality decide the next lookup.
                currentQuality = null
                preferredQuality = it.quality
                request(bucket.settingsRepository, { setCurrentDownloadQuality(it.quality) }, showWaiting = false) { }
                item.data?.value = it.quality
                dialog.dismiss()
                onOpenVideoSettings()
            }
        } finally {
            // Clears the waiting state however the block exits.
            view.setWaiting(false)
        }
    }
}
