/*
 * Supplies the dashboard presenter's view state, and each getViewState call returns a new
 * DashboardView$$State command queue.
 */
package tv.dradaro.app.android.ui.screens.dashboard

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DashboardPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `DashboardView$$State`()
}
