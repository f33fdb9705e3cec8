/*
 * Supplies DashboardFragment's presenter to the MVP library. getPresenterFields returns a
 * one-element list, whose entry creates a new DashboardPresenter in providePresenter and stores it
 * on the fragment in bind.
 */
package tv.dradaro.app.android.ui.screens.dashboard

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

class `DashboardFragment$$PresentersBinder` : PresenterBinder<DashboardFragment>() {
    override fun getPresenterFields(): List<PresenterField<DashboardFragment>> {
        val presentersFields: MutableList<PresenterField<DashboardFragment>> =
            ArrayList(1)
        presentersFields.add(presenterBinder())
        return presentersFields
    }

    /**
     * Describes the fragment's "presenter" property to the library. It uses LOCAL type, a null tag
     * and the DashboardPresenter class.
     */
    inner class presenterBinder : PresenterField<DashboardFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        DashboardPresenter::class.java
    ) {
        public override fun bind(target: DashboardFragment, presenter: MvpPresenter<*>) {
            // The cast succeeds for instances made by providePresenter below, which only ever
            // returns DashboardPresenter.
            target.presenter = presenter as DashboardPresenter
        }

        public override fun providePresenter(target: DashboardFragment): MvpPresenter<*> {
            return DashboardPresenter()
        }
    }
}
