/*
 * Gives Moxy a new CoursesView$$State whenever the view state for CoursesPresenter is requested.
 */
package tv.dradaro.app.android.ui.screens.courses

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CoursesPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `CoursesView$$State`()
    }

}
