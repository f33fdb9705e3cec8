/*
 * Binds the activity's single presenter field for the MVP library: it asks the activity for a new
 * presenter through providePresenter, then casts it to VideoPresenter and stores it in the
 * activity's presenter property.
 */
package tv.dradaro.app.android.ui.screens.video

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `VideoActivity$$PresentersBinder` : PresenterBinder<VideoActivity>() {
    override fun getPresenterFields(): List<PresenterField<VideoActivity>> =
        arrayListOf<PresenterField<VideoActivity>>(presenterBinder())

    inner class presenterBinder : PresenterField<VideoActivity>(
        "presenter", PresenterType.LOCAL, null, VideoPresenter::class.java
    ) {

        override fun providePresenter(view: VideoActivity) = view.providePresenter()

        override fun bind(view: VideoActivity, presenter: MvpPresenter<*>) { view.presenter = presenter as VideoPresenter }
    }
}
