/*
 * Gives the sub-category presenter a new view-state object that queues and replays its screen
 * commands.
 */
package tv.dradaro.app.android.ui.screens.sub_category

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SubCategoryActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SubCategoryActivityView$$State`()
}
