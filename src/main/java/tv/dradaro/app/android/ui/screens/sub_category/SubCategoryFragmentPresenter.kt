/*
 * Loads the sorted course list for a category and subcategory pair, reloads it when the ids
 * change, and opens a course's screen when one is tapped. Nothing is requested until both ids are
 * known.
 */
package tv.dradaro.app.android.ui.screens.sub_category

import com.arellomobile.mvp.InjectViewState

import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.ui.screens.base.list.BaseListPresenter

@InjectViewState
class SubCategoryFragmentPresenter(
    private var categoryId: String? = null,
    private var subCategoryId: String? = null
) : BaseListPresenter<Course, SubCategoryFragmentView>() {

    fun requestChangeArguments(categoryId: String?, subCategoryId: String?) {
        // Identical ids do nothing, so setting the same arguments again does not refetch.
        // Otherwise the old list is cleared first, so stale courses don't show while the new ones
        // load.
        if (this.categoryId != categoryId || this.subCategoryId != subCategoryId) {
            this.categoryId = categoryId
            this.subCategoryId = subCategoryId
            list = listOf<Course>()
            updateList()
        }
    }

    override fun updateList(showWaiting: Boolean) {
        if (categoryId == null || subCategoryId == null) return
        // The fetched courses are sorted by Course's natural order and replace list.
        request(bucket.videoRepository, { getCourseList(categoryId!!, subCategoryId!!).sorted() },showWaiting = showWaiting) { list = it }
    }

    fun onClickItem(item: Course) {
        openScreen(item)
    }
}
