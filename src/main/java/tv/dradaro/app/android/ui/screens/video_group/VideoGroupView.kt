/*
 * Declares the video group screen's view as a list view of Video items.
 */
package tv.dradaro.app.android.ui.screens.video_group

import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.ui.screens.base.list.BaseListView

interface VideoGroupView : BaseListView<Video>
