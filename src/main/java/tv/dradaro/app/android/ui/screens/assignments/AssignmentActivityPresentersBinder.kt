/*
 * Tells the Moxy library that AssignmentActivity has a single local presenter field named
 * "presenter". When the library needs it, providePresenter creates it through the activity's own
 * factory method. bind then writes the result into the field.
 */
package tv.dradaro.app.android.ui.screens.assignments

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

public class `AssignmentActivity$$PresentersBinder` : PresenterBinder<AssignmentActivity>() {
    override fun getPresenterFields() : List<PresenterField<AssignmentActivity>> {
        val presenterFields : ArrayList<PresenterField<AssignmentActivity>> = ArrayList(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    inner public class presenterBinder() : PresenterField<AssignmentActivity>("presenter", PresenterType.LOCAL, null, AssignmentPresenter::class.java) {
        /**
         * The cast holds because providePresenter below always returns an AssignmentPresenter.
         */
        override fun bind(target: AssignmentActivity, presenter: MvpPresenter<*>) { target
                .presenter = presenter as AssignmentPresenter }

        override fun providePresenter(delegate: AssignmentActivity) : MvpPresenter<*> = delegate
                .providePresenter()
    }
}
