/*
 * Tells the MVP library how to fill the activity's presenter property. getPresenterFields returns
 * a single LOCAL field with no tag, providePresenter creates a new CreateAccountPresenter without
 * reading the activity, and bind casts that instance and assigns it to target.presenter.
 */
package tv.dradaro.app.android.ui.screens.create_account

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CreateAccountActivity$$PresentersBinder` : PresenterBinder<CreateAccountActivity>() {
    override fun getPresenterFields(): List<PresenterField<CreateAccountActivity>> = listOf(presenterBinder())

    inner class presenterBinder : PresenterField<CreateAccountActivity>("presenter", PresenterType.LOCAL, null,
            CreateAccountPresenter::class.java) {
        override fun bind(target: CreateAccountActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of any other type is passed in.
            target.presenter = presenter as CreateAccountPresenter
        }

        override fun providePresenter(delegateTarget: CreateAccountActivity): MvpPresenter<*> = CreateAccountPresenter()
    }
}
