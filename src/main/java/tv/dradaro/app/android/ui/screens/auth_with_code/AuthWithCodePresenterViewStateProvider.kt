package tv.dradaro.app.android.ui.screens.auth_with_code

import com.pelvera.mvp.MvpView
import com.pelvera.mvp.ViewStateProvider
import com.pelvera.mvp.viewstate.MvpViewState

class `AuthWithCodePresenter$$ViewStateProvider` : ViewStateProvider() {

	/**
	 * Each call returns a new state object for the presenter.
	 */
	override fun getViewState(): MvpViewState<out MvpView> {
		return `AuthWithCodeView$$State`()
	}
}
