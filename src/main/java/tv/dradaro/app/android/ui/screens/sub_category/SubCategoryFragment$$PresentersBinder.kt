/*
 * Describes SubCategoryFragment's single presenter field to Moxy. getPresenterFields returns one
 * binder for it, whose providePresenter supplies the presenter instance and whose bind casts that
 * instance and stores it on the fragment.
 */
package tv.dradaro.app.android.ui.screens.sub_category

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `SubCategoryFragment$$PresentersBinder` : PresenterBinder<SubCategoryFragment>() {

    override fun getPresenterFields(): List<PresenterField<SubCategoryFragment>> {
        // A capacity of 1 matches the single field added on the next line.
        val presenters = ArrayList<PresenterField<SubCategoryFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * The name "presenter" must match the fragment's lateinit field. Creation goes through the
     * fragment's providePresenter, so its arguments reach the constructor.
     */
    inner class presenterBinder : PresenterField<SubCategoryFragment>("presenter", PresenterType.LOCAL, null, SubCategoryFragmentPresenter::class.java) {
        /**
         * The cast throws if the presenter passed in is not a SubCategoryFragmentPresenter.
         */
        override fun bind(fragment: SubCategoryFragment, presenter: MvpPresenter<*>) { fragment.presenter = presenter as SubCategoryFragmentPresenter }
        override fun providePresenter(fragment: SubCategoryFragment): MvpPresenter<*> = fragment.providePresenter()
    }

}
