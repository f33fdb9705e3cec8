package tv.dradaro.app.android.ui.screens.video_group

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// The MVP library finds this class by its name.
class `VideoGroupPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * A new state object is made on each call.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `VideoGroupView$$State`()

}
