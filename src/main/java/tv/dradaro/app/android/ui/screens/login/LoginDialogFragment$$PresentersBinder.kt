/*
 * Tells the MVP library that LoginDialogFragment has one LOCAL LoginPresenter field:
 * providePresenter makes a new presenter each time it is asked, and bind sets it on the fragment.
 */
package tv.dradaro.app.android.ui.screens.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LoginDialogFragment$$PresentersBinder` : PresenterBinder<LoginDialogFragment>() {
    override fun getPresenterFields(): List<PresenterField<LoginDialogFragment>> = listOf(presenterBinder())

    inner class presenterBinder : PresenterField<LoginDialogFragment>("presenter", PresenterType.LOCAL, null,
            LoginPresenter::class.java) {
        override fun bind(target: LoginDialogFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter only returns LoginPresenter.
            target.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(delegateTarget: LoginDialogFragment): MvpPresenter<*> = LoginPresenter()
    }
}
