/*
 * Keeps the current category and sends its subcategory list to the view each time the category is
 * assigned; a null category sends an empty list.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory.category

import com.arellomobile.mvp.InjectViewState
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.ui.screens.base.BasePresenter

@InjectViewState
class CategoryPresenter(category: Category? = null) : BasePresenter<CategoryView>() {

    private var category: Category? = category
        set(value) {
            field = value
            viewState.setList(value?.list ?: emptyList())
        }

    /**
     * The property initializer skips the setter, so this reassignment delivers the initial list.
     */
    init {
        this.category = category
    }

    fun requestChangeCategory(category: Category?) {
        this.category = category
    }
}
