/*
 * Extends BaseView with one call that sets the current, possibly null, subcategory; the annotation
 * makes AddToEndSingleStrategy the default strategy for its commands.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import tv.dradaro.app.android.entity.SubCategory
import tv.dradaro.app.android.ui.screens.base.BaseView

@StateStrategyType(AddToEndSingleStrategy::class)
interface CategorySubCategoryView : BaseView {

    fun setCurrentSubCategory(subCategory: SubCategory?)
}
