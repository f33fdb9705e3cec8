/*
 * Extends BaseView with setList, whose AddToEndSingle strategy keeps only the most recent list
 * call for replay to views that attach later.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory.category

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import tv.dradaro.app.android.entity.SubCategory
import tv.dradaro.app.android.ui.screens.base.BaseView

interface CategoryView : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setList(list: List<SubCategory>)

}
