/*
 * Gives the MVP framework a new CategoryView$$State each time it asks for this presenter's view
 * state.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory.category

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CategoryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CategoryView$$State`()
}
