package tv.dradaro.app.android.service.video_service

import com.pelvera.mvp.MvpView
import com.pelvera.mvp.ViewStateProvider
import com.pelvera.mvp.viewstate.MvpViewState

class `VideoServicePresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		// Returns a new state object on every call, never a shared one.
		return `VideoServiceView$$State`()
	}
}
