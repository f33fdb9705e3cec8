/*
 * Supplies the account screen's view state by returning a fresh AccountView$$State whenever a view
 * state is requested.
 */
package tv.dradaro.app.android.ui.screens.account

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `AccountPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `AccountView$$State`()
    }
}
