/*
 * Gives Moxy a new command-recording state object for this presenter's view each time one is
 * requested.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CategorySubCategoryPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `CategorySubCategoryView$$State`()
    }
}
