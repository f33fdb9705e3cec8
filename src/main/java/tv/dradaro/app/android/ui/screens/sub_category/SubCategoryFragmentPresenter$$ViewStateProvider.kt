/*
 * Gives the MVP library a new `SubCategoryFragmentView$$State` on each call, through which the
 * presenter's view commands reach attached views.
 */
package tv.dradaro.app.android.ui.screens.sub_category

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SubCategoryFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `SubCategoryFragmentView$$State`()

}
