/*
 * Tells the MVP library how to create and attach the fragment's presenter: getPresenterFields
 * returns one field descriptor for the property named "presenter", whose providePresenter builds a
 * fresh DownloadsPresenter and whose bind stores the instance it is handed into the fragment.
 */
package tv.dradaro.app.android.ui.screens.downloads

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `DownloadsFragment$$PresentersBinder` : PresenterBinder<DownloadsFragment>() {
    override fun getPresenterFields() = listOf<PresenterField<DownloadsFragment>>(presenterBinder())

    inner class presenterBinder : PresenterField<DownloadsFragment>("presenter", PresenterType.LOCAL, null, DownloadsPresenter::class.java) {

        override fun bind(target: DownloadsFragment, presenter: MvpPresenter<*>) {
            // The cast succeeds because the library passes back the instance made by
            // providePresenter.
            target.presenter = presenter as DownloadsPresenter
        }

        override fun providePresenter(delegateProvider: DownloadsFragment) = DownloadsPresenter()

    }
}
