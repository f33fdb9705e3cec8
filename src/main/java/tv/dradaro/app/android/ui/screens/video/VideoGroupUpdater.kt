package tv.dradaro.app.android.ui.screens.video

import tv.dradaro.app.android.entity.VideoGroup

internal class VideoGroupUpdater(
  private val presenter: VideoPresenter,
  private val showWaiting: Boolean,
) : suspend (VideoView, VideoGroup) -> Unit {

  /**
   * Only the group reaches the presenter, through this suspend callback shape.
   */
  override suspend fun invoke(view: VideoView, group: VideoGroup) {
    presenter.updateVideoGroup(group)
  }
}
