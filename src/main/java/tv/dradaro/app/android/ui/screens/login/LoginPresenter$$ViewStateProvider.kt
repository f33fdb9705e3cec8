/*
 * Gives the MVP library a new LoginView$$State to carry LoginPresenter's calls to its view.
 */
package tv.dradaro.app.android.ui.screens.login

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `LoginPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `LoginView$$State`()
}
