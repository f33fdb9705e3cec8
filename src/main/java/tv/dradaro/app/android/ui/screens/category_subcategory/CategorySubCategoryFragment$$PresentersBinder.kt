/*
 * Binds the fragment's presenter field for Moxy. It declares a single local presenter field named
 * "presenter", with a null tag. The presenter is built through the fragment's providePresenter and
 * then assigned back to that field.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CategorySubCategoryFragment$$PresentersBinder` : PresenterBinder<CategorySubCategoryFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<CategorySubCategoryFragment>> {
        return mutableListOf(
            presenterBinder()
        )
    }

    inner class presenterBinder : PresenterField<CategorySubCategoryFragment>("presenter", PresenterType.LOCAL, null, CategorySubCategoryPresenter::class.java) {

        override fun bind(target: CategorySubCategoryFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the framework passing in the presenter that this field's
            // providePresenter created.
            target.presenter = presenter as CategorySubCategoryPresenter
        }

        override fun providePresenter(delegated: CategorySubCategoryFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
