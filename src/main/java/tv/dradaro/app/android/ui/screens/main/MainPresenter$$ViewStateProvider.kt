/*
 * Gives the MVP library a new MainView$$State to carry MainPresenter's calls to its view.
 */
package tv.dradaro.app.android.ui.screens.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MainView$$State`()
}
