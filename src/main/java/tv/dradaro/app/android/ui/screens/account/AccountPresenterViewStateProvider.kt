package tv.dradaro.app.android.ui.screens.account

import com.pelvera.mvp.MvpView
import com.pelvera.mvp.ViewStateProvider
import com.pelvera.mvp.viewstate.MvpViewState

/**
 * Gives the presenter a new `AccountView$$State` on every call.
 */
open class `AccountPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `AccountView$$State`()
    }
}
