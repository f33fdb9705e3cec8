package tv.dradaro.app.android.ui.screens.video

import com.pelvera.mvp.MvpView
import com.pelvera.mvp.ViewStateProvider
import com.pelvera.mvp.viewstate.MvpViewState

/**
 * Each call returns a new VideoView$$State for the presenter.
 */
class `VideoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>? {
        return `VideoView$$State`()
    }
}
