/*
 * Lets the MVP library create and inject the activity's presenter. The single presenter field is
 * tagged presenter and is of LOCAL type. It gets its instance from the activity's providePresenter
 * and writes it back into the activity.
 */
package tv.dradaro.app.android.ui.screens.sub_category

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SubCategoryActivity$$PresentersBinder` : PresenterBinder<SubCategoryActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<SubCategoryActivity>> =
            mutableListOf(presenterBinder())

    inner class presenterBinder : PresenterField<SubCategoryActivity>(
            "presenter",
            PresenterType.LOCAL,
            null,
            SubCategoryActivityPresenter::class.java) {

        override fun providePresenter(delegate: SubCategoryActivity): MvpPresenter<*> =
                delegate.providePresenter()

        override fun bind(target: SubCategoryActivity, presenter: MvpPresenter<*>) {
            // The cast throws if the library hands over a presenter of any other class.
            target.presenter = presenter as SubCategoryActivityPresenter
        }
    }
}
