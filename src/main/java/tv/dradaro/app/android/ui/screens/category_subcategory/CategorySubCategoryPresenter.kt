/*
 * Tracks the selected subcategory of one category and tells the view when the selection changes.
 * The first subcategory in the category's list is selected at construction, or null if there is
 * none. requestOpenSubCategory opens a separate screen and leaves the selection unchanged.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory

import com.arellomobile.mvp.InjectViewState
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.entity.SubCategory
import tv.dradaro.app.android.ui.screens.base.BasePresenter

@InjectViewState
class CategorySubCategoryPresenter(
    private val category: Category
) : BasePresenter<CategorySubCategoryView>() {

    private var currentSubCategory: SubCategory? = null

    init {
        setCurrentSubCategory(category.list?.firstOrNull())
    }

    private fun setCurrentSubCategory(value: SubCategory?) {
        // An equal value is skipped, so the view is not sent the same subcategory twice in a row.
        if (currentSubCategory != value) {
            currentSubCategory = value
            viewState.setCurrentSubCategory(value)
        }
    }

    fun requestOpenSubCategory(subCategory: SubCategory) {
        openScreen(category, subCategory)
    }

    fun requestChangeSubCategory(subCategory: SubCategory) {
        setCurrentSubCategory(subCategory)
    }

}
