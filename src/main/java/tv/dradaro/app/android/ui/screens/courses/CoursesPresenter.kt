/*
 * Loads course categories for CoursesView by calling getCategories on the video repository and
 * storing the result in list.
 */
package tv.dradaro.app.android.ui.screens.courses

import com.arellomobile.mvp.InjectViewState

import tv.dradaro.app.android.data.source.VideoSource
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.ui.screens.base.list.BaseListPresenter

@InjectViewState
class CoursesPresenter : BaseListPresenter<Category, CoursesView>() {

    init {
        // Runs in the constructor, so loading starts as soon as the presenter is created.
        updateList()
    }

    override fun updateList(showWaiting: Boolean) {
        request(bucket.videoRepository, VideoSource::getCategories, showWaiting = showWaiting) {
            list = it
        }
    }
}
