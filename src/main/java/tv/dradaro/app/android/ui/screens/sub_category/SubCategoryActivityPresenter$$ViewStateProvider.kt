package tv.dradaro.app.android.ui.screens.sub_category

import com.pelvera.mvp.MvpView
import com.pelvera.mvp.ViewStateProvider
import com.pelvera.mvp.viewstate.MvpViewState

class `SubCategoryActivityPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Supplies the state object that queues and replays this presenter's view commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `SubCategoryActivityView$$State`()
}
