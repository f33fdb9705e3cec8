/*
 * Tells the MVP framework how to create MainActivity's presenter and how to put it into the
 * activity's presenter field. The field is registered as LOCAL with a null tag, and each
 * providePresenter call builds a new MainPresenter.
 */
package tv.dradaro.app.android.ui.screens.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<MainActivity>> =
        ArrayList<PresenterField<MainActivity>>(1).apply {
            add(presenterBinder())
        }

    inner class presenterBinder : PresenterField<MainActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        MainPresenter::class.java
    ) {
        override fun providePresenter(target: MainActivity): MvpPresenter<*> =
            MainPresenter()

        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            // The cast expects the presenter made by providePresenter, and any other type throws
            // ClassCastException.
            target.presenter = presenter as MainPresenter
        }
    }
}
