/*
 * Supplies this presenter's view state by returning a new `DownloadsView$$State` on each
 * getViewState call.
 */
package tv.dradaro.app.android.ui.screens.downloads

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `DownloadsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DownloadsView$$State`()
    }
}
