package tv.dradaro.app.android.ui.screens.login

import com.pelvera.mvp.MvpPresenter
import com.pelvera.mvp.PresenterBinder
import com.pelvera.mvp.presenter.PresenterField
import com.pelvera.mvp.presenter.PresenterType

class `LoginDialogFragment$$PresentersBinder` : PresenterBinder<LoginDialogFragment>() {
    override fun getPresenterFields(): List<PresenterField<LoginDialogFragment>> = listOf(presenterBinder())

    inner class presenterBinder : PresenterField<LoginDialogFragment>("presenter", PresenterType.LOCAL, null,
            LoginPresenter::class.java) {
        override fun bind(target: LoginDialogFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(delegateTarget: LoginDialogFragment): MvpPresenter<*> = LoginPresenter()
    }
}
