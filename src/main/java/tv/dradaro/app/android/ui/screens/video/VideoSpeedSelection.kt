/*
 * Handles a speed picked from the settings dialog. It applies the speed on the presenter, writes
 * its text into the settings entry, closes the dialog and reopens the settings.
 */
package tv.dradaro.app.android.ui.screens.video

import android.content.DialogInterface
import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.entity.VideoSettings
import tv.dradaro.app.android.entity.VideoSpeed

internal class VideoSpeedSelection(
    private val presenter: VideoPresenter,
    private val dialog: DialogInterface,
    private val settings: ChooserItem<VideoSettings>
) :
    (VideoSpeed) -> Unit {
    override fun invoke(selected: VideoSpeed) {
        presenter.onSpeedVideoChanged(selected)
        (settings.data as VideoSettings).value = selected.getValueAsString()
        dialog.dismiss()
        presenter.onOpenVideoSettings()
    }
}
