package tv.dradaro.app.android.ui.screens.downloads

import com.pelvera.mvp.MvpView
import com.pelvera.mvp.ViewStateProvider
import com.pelvera.mvp.viewstate.MvpViewState

open class `DownloadsPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new state object is returned on every call; nothing is cached.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DownloadsView$$State`()
    }
}
