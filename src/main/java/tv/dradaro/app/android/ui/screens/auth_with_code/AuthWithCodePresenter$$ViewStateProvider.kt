/*
 * Gives the MVP library a new AuthWithCodeView$$State, which records view commands and replays
 * them to attached views.
 */
package tv.dradaro.app.android.ui.screens.auth_with_code

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AuthWithCodePresenter$$ViewStateProvider` : ViewStateProvider() {

	override fun getViewState(): MvpViewState<out MvpView> {
		return `AuthWithCodeView$$State`()
	}
}
