/*
 * Supplies Moxy with a new `SearchView$$State` whenever SearchPresenter's view state is requested.
 */
package tv.dradaro.app.android.ui.screens.search

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SearchView$$State`()
}
