/*
 * Gives Moxy a new AssignmentView$$State whenever AssignmentPresenter needs a view state to queue
 * its view calls in.
 */
package tv.dradaro.app.android.ui.screens.assignments

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AssignmentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AssignmentView$$State`()
    }
}
