/*
 * Creates a fresh CreateAccountView$$State on each getViewState call, so the presenter gets a new
 * command queue.
 */
package tv.dradaro.app.android.ui.screens.create_account

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CreateAccountPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CreateAccountView$$State`()
}
