/*
 * List presenter narrowed to videos, adding no behaviour of its own.
 */
package tv.dradaro.app.android.ui.screens.base.list

import tv.dradaro.app.android.entity.Video

abstract class BaseVideoListPresenter<VIEW: BaseListView<Video>> : BaseListPresenter<Video, VIEW>()
