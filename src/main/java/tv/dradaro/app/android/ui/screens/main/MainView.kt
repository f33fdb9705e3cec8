/*
 * Extends the base list view for right-panel items with one extra call, update, whose command runs
 * once and is not replayed after delivery.
 */
package tv.dradaro.app.android.ui.screens.main

import com.garmevex.base.enitity.Identifiable
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import tv.dradaro.app.android.ui.screens.base.list.BaseListView

interface MainView : BaseListView<RightPanelViewModel<out Identifiable<String>>> {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun update()

}
