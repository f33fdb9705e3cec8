/*
 * Supplies the Moxy view state for the video presenter by returning a new VideoView$$State on each
 * call.
 */
package tv.dradaro.app.android.ui.screens.video

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `VideoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>? {
        return `VideoView$$State`()
    }
}
