/*
 * Declares the search screen's view contract, adding a query setter to the list-view methods
 * inherited from BaseListView.
 */
package tv.dradaro.app.android.ui.screens.search

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import tv.dradaro.app.android.ui.screens.base.list.BaseListView

interface SearchView: BaseListView<Any> {

    /**
     * Under this strategy the view state keeps only the most recent query, which
     * SearchView$$State's SetQueryCommand reflects.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setQuery(query: String)

}
