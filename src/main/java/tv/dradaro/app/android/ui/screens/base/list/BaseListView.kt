/*
 * View contract for list screens. Both commands use AddToEndSingleStrategy, so only the latest
 * call of each is replayed to a reattached view.
 */
package tv.dradaro.app.android.ui.screens.base.list

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import tv.dradaro.app.android.ui.screens.base.BaseView

interface BaseListView<M> : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setList(list: List<M>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmptyView(visible: Boolean)

}
