package tv.dradaro.app.android.ui.screens.video_group

import com.pelvera.mvp.MvpView
import com.pelvera.mvp.ViewStateProvider
import com.pelvera.mvp.viewstate.MvpViewState

// The MVP library finds this class by its name.
class `VideoGroupPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * A new state object is made on each call.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `VideoGroupView$$State`()

}
