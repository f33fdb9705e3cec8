package tv.dradaro.app.android.ui.screens.membership

import com.pelvera.mvp.MvpView
import com.pelvera.mvp.ViewStateProvider
import com.pelvera.mvp.viewstate.MvpViewState

    class `MembershipPresenter$$ViewStateProvider` : ViewStateProvider() {
        /**
         * Each presenter gets its own state, which holds commands while no view is attached.
         */
        override fun getViewState(): MvpViewState<out MvpView> = `MembershipView$$State`()
    }
