/*
 * Tells the Moxy MVP library how to fill CoursesFragment's presenter field: one local field entry
 * creates a new CoursesPresenter and binds it by casting it and assigning it to the fragment.
 */
package tv.dradaro.app.android.ui.screens.courses

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CoursesFragment$$PresentersBinder` : PresenterBinder<CoursesFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<CoursesFragment>> = arrayListOf(
        presenterBinder()
    )

    inner class presenterBinder : PresenterField<CoursesFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        CoursesPresenter::class.java
    ) {

        override fun providePresenter(fragment: CoursesFragment): MvpPresenter<*> {
            return CoursesPresenter()
        }

        override fun bind(fragment: CoursesFragment, presenter: MvpPresenter<*>) {
            // The cast always holds, because providePresenter only returns a CoursesPresenter.
            fragment.presenter = presenter as CoursesPresenter
        }

    }

}
