/*
 * Declares the downloads screen as a list view of videos.
 */
package tv.dradaro.app.android.ui.screens.downloads

import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.ui.screens.base.list.BaseListView

interface DownloadsView : BaseListView<Video>
