/*
 * Connects VideoService to its presenter for the MVP library. The library reads the fields from
 * getPresenterFields, builds the presenter through the service's own providePresenter method, and
 * then bind assigns it to the service's presenter property.
 */
package tv.dradaro.app.android.service.video_service

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `VideoService$$PresentersBinder` : PresenterBinder<VideoService>() {

    inner class presenterBinder :
        PresenterField<VideoService>("presenter", PresenterType.LOCAL, null, VideoServicePresenter::class.java) {

        override fun bind(target: VideoService, presenter: MvpPresenter<*>) {
            target.presenter = presenter as VideoServicePresenter
        }

        override fun providePresenter(delegateProvider: VideoService): MvpPresenter<*> {
            return delegateProvider.providePresenter()
        }
    }

    /**
     * Builds a new field binder on each call. The list has one entry because the service declares
     * one injected presenter.
     */
    override fun getPresenterFields(): MutableList<PresenterField<VideoService>> {
        return mutableListOf(presenterBinder())
    }


}
