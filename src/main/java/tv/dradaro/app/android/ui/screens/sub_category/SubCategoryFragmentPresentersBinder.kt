package tv.dradaro.app.android.ui.screens.sub_category

import com.pelvera.mvp.MvpPresenter
import com.pelvera.mvp.PresenterBinder
import com.pelvera.mvp.presenter.PresenterField
import com.pelvera.mvp.presenter.PresenterType

import java.util.ArrayList

class `SubCategoryFragment$$PresentersBinder` : PresenterBinder<SubCategoryFragment>() {

    override fun getPresenterFields(): List<PresenterField<in SubCategoryFragment>> {
        val presenters = ArrayList<PresenterField<in SubCategoryFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * The name "presenter" must match the fragment's lateinit field. Creation goes through the
     * fragment's providePresenter, so its arguments reach the constructor.
     */
    inner class presenterBinder : PresenterField<SubCategoryFragment>("presenter", PresenterType.LOCAL, null, SubCategoryFragmentPresenter::class.java) {
        override fun bind(fragment: SubCategoryFragment, presenter: MvpPresenter<*>) { fragment.presenter = presenter as SubCategoryFragmentPresenter }
        override fun providePresenter(fragment: SubCategoryFragment): MvpPresenter<*> = fragment.providePresenter()
    }

}
