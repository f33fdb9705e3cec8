/*
 * Tells the MVP library how to create the presenter for AuthWithCodeActivity and how to inject it.
 * One entry registers the "presenter" field as a LOCAL presenter with a null tag. When asked, it
 * builds a new AuthWithCodePresenter and assigns it to the activity.
 */
package tv.dradaro.app.android.ui.screens.auth_with_code

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AuthWithCodeActivity$$PresentersBinder` : PresenterBinder<AuthWithCodeActivity>() {
	override fun getPresenterFields(): MutableList<PresenterField<AuthWithCodeActivity>> {
		return mutableListOf<PresenterField<AuthWithCodeActivity>>().apply {
			add(presenterBinder())
		}
	}

	inner class presenterBinder : PresenterField<AuthWithCodeActivity>("presenter",
		PresenterType.LOCAL, null, AuthWithCodePresenter::class.java) {

		override fun bind(presenterTarget: AuthWithCodeActivity, presenter: MvpPresenter<*>) {
			// The cast throws if a presenter of another type is passed in.
			presenterTarget.presenter = presenter as AuthWithCodePresenter
		}

		override fun providePresenter(delegateTarget: AuthWithCodeActivity): MvpPresenter<*> {
			return AuthWithCodePresenter()
		}
	}
}
