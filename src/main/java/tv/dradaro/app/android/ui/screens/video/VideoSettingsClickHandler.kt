/*
 * Dispatches a tapped video-settings entry to the presenter by its id: quality shows waiting and
 * opens a sub-chooser, download starts downloading the current video, speed opens a speed chooser
 * handled by VideoSpeedSelection, and any other or null id shows a coming-soon notice.
 */
package tv.dradaro.app.android.ui.screens.video

import android.content.DialogInterface
import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.entity.VideoSettings
import tv.dradaro.app.android.entity.VideoSpeed

internal class VideoSettingsClickHandler(private val presenter: VideoPresenter) :
  (DialogInterface, ChooserItem<VideoSettings>) -> Unit {

  override fun invoke(dialog: DialogInterface, settings: ChooserItem<VideoSettings>) {
    when (settings.data?.id) {
      "quality" -> {
        presenter.viewState.setWaiting(true)
        presenter.onOpenVideoSettingsChooser(presenter.viewState, dialog, settings)
      }
      "download" -> {
        presenter.currentVideo?.let { video ->
          presenter.request(presenter.bucket.downloadRepository, { startDownload(video, null) }) { presenter.onDownloadStarted() }
        }
        // Dismisses even when no current video exists.
        dialog.dismiss()
      }
      "speed" -> {
        // Keeps the dialog open and passes it to VideoSpeedSelection.
        presenter.showSelectedChooser(VideoSpeed.SPEED_LIST, presenter.currentVideoSpeed, chooserBlock = VideoSpeedSelection(presenter, dialog, settings))
      }
      else -> presenter.showComingSoon()
    }
  }
}
