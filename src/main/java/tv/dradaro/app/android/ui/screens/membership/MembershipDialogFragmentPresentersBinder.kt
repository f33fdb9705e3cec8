/*
 * Tells Moxy about the fragment's one presenter field: how to create its MembershipPresenter and
 * how to store it back on the fragment.
 */
package tv.dradaro.app.android.ui.screens.membership

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

    // Moxy finds this binder by its class name
    class `MembershipDialogFragment$$PresentersBinder` : PresenterBinder<MembershipDialogFragment>() {
        /**
         * Describes the field named presenter as a LOCAL presenter of class MembershipPresenter
         * with a null tag.
         */
        inner class presenterBinder : PresenterField<MembershipDialogFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            MembershipPresenter::class.java
        ) {
            override fun bind(target: MembershipDialogFragment, presenter: MvpPresenter<*>) {
                // Stores the presenter Moxy supplies; the cast throws if it is not a
                // MembershipPresenter.
                target.presenter = presenter as MembershipPresenter
            }

            /**
             * Builds a new presenter with no arguments; the fragment passed in is not used.
             */
            override fun providePresenter(delegateProvider: MembershipDialogFragment): MvpPresenter<*> = MembershipPresenter()
        }

        override fun getPresenterFields(): MutableList<PresenterField<MembershipDialogFragment>>
                = mutableListOf(presenterBinder())
    }
