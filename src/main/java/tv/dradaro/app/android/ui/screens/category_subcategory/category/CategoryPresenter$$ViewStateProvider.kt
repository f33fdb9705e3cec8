package tv.dradaro.app.android.ui.screens.category_subcategory.category

import com.pelvera.mvp.MvpView
import com.pelvera.mvp.ViewStateProvider
import com.pelvera.mvp.viewstate.MvpViewState

class `CategoryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CategoryView$$State`()
}
