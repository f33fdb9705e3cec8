/*
 * Tells the MVP library how to build and attach the activity's one presenter. The library reads
 * the field list, asks the field for a presenter through the activity's providePresenter, then
 * binds the result back into the activity's presenter property.
 */
package tv.dradaro.app.android.ui.screens.video_group

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// The MVP library finds this class by its name.
class `VideoGroupActivity$$PresentersBinder` : PresenterBinder<VideoGroupActivity>() {

    override fun getPresenterFields(): List<PresenterField<VideoGroupActivity>> = listOf(
        presenterBinder()
    ) 

    /**
     * LOCAL with a null tag ties the presenter to this activity rather than sharing it by tag.
     */
    inner class presenterBinder : PresenterField<VideoGroupActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        VideoGroupPresenter::class.java
    ) {

        override fun bind(target: VideoGroupActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as VideoGroupPresenter
        }

        override fun providePresenter(delegateProvider: VideoGroupActivity): MvpPresenter<*> {
            return delegateProvider.providePresenter()
        }
    }

}
