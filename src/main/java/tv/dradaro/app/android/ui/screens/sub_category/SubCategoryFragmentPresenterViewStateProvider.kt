package tv.dradaro.app.android.ui.screens.sub_category

import com.pelvera.mvp.MvpView
import com.pelvera.mvp.ViewStateProvider
import com.pelvera.mvp.viewstate.MvpViewState

class `SubCategoryFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call creates a new, separate view state.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `SubCategoryFragmentView$$State`()

}
