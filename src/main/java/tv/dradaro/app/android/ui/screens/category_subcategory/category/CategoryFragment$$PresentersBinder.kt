/*
 * Connects the fragment to its presenter through the MVP framework. getPresenterFields returns one
 * field named "presenter", whose providePresenter hands creation to the fragment itself. Its bind
 * then stores the returned object back into the fragment's presenter property.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory.category

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CategoryFragment$$PresentersBinder` : PresenterBinder<CategoryFragment>() {
    override fun getPresenterFields(): List<PresenterField<CategoryFragment>> = listOf(presenterBinder())

    /**
     * The fragment's providePresenter builds the presenter with the category of its arguments.
     */
    inner class presenterBinder : PresenterField<CategoryFragment>("presenter", PresenterType.LOCAL, null,
            CategoryPresenter::class.java) {
        override fun bind(target: CategoryFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the fragment's providePresenter ever returns a
            // presenter of another type.
            target.presenter = presenter as CategoryPresenter
        }

        override fun providePresenter(delegateTarget: CategoryFragment): MvpPresenter<*> = delegateTarget.providePresenter()
    }
}
