/*
 * Supplies the MVP library with the view state for VideoServicePresenter by returning a
 * VideoServiceView$$State.
 */
package tv.dradaro.app.android.service.video_service

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `VideoServicePresenter$$ViewStateProvider` : ViewStateProvider() {
	override fun getViewState(): MvpViewState<out MvpView> {
		// Builds a new state object on every call rather than sharing one instance.
		return `VideoServiceView$$State`()
	}
}
