package tv.dradaro.app.android.ui.screens.courses

import com.pelvera.mvp.MvpView
import com.pelvera.mvp.ViewStateProvider
import com.pelvera.mvp.viewstate.MvpViewState

class `CoursesPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * A new state object is returned on each call.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CoursesView$$State`()
    }

}
