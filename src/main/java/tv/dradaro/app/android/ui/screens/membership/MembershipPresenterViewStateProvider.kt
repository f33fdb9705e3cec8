/*
 * Gives Moxy the view state for MembershipPresenter, returning a new MembershipView$$State on each
 * call.
 */
package tv.dradaro.app.android.ui.screens.membership

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

    class `MembershipPresenter$$ViewStateProvider` : ViewStateProvider() {
        override fun getViewState(): MvpViewState<out MvpView> = `MembershipView$$State`()
    }
