/*
 * Supplies Moxy with the one presenter field of SearchActivity, a LOCAL-typed field that makes a
 * new SearchPresenter on request and stores the presenter it is given in the activity's presenter
 * property.
 */
package tv.dradaro.app.android.ui.screens.search

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy looks this binder up by its generated class name.
class `SearchActivity$$PresentersBinder` : PresenterBinder<SearchActivity>() {
override fun getPresenterFields(): List<PresenterField<SearchActivity>> {
    // Capacity 1 matches the single field added below.
    val presenterFields: MutableList<PresenterField<SearchActivity>> = java.util.ArrayList(1)
    presenterFields.add(presenterBinder())
    return presenterFields
}

inner class presenterBinder : PresenterField<SearchActivity>(
"presenter", PresenterType.LOCAL, null, SearchPresenter::class.java) {
    override fun bind(activity: SearchActivity, presenter: MvpPresenter<*>?) {
        // A null or non-SearchPresenter argument makes this cast throw.
        activity.presenter = presenter as SearchPresenter
    }

    override fun providePresenter(activity: SearchActivity): MvpPresenter<*> {
        return SearchPresenter()
    }
}
}
