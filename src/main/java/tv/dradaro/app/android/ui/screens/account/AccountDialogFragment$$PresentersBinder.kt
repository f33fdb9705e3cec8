/*
 * Tells Moxy's delegate which presenter fields the fragment has: one entry that names the field
 * presenter, creates its presenter and writes it into the fragment.
 */
package tv.dradaro.app.android.ui.screens.account

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AccountDialogFragment$$PresentersBinder` : PresenterBinder<AccountDialogFragment>() {
	/**
	 * The capacity of 1 matches the single field, and a new list is built on each call.
	 */
	override fun getPresenterFields(): List<PresenterField<AccountDialogFragment>> {
		val presenterFields = ArrayList<PresenterField<AccountDialogFragment>>(1)
		presenterFields.add(presenterBinder())
		return presenterFields
	}

	/**
	 * A LOCAL presenter belongs to this fragment. providePresenter builds a fresh
	 * AccountPresenter, and bind casts it back onto the target.
	 */
	inner class presenterBinder : PresenterField<AccountDialogFragment>("presenter", PresenterType.LOCAL, null,
			AccountPresenter::class.java) {
		/**
		 * A presenter of any other class makes this cast throw ClassCastException.
		 */
		override fun bind(target: AccountDialogFragment, presenter: MvpPresenter<*>) {
			target.presenter = presenter as AccountPresenter
		}

		override fun providePresenter(delegateTarget: AccountDialogFragment): MvpPresenter<*> {
			return AccountPresenter()
		}
	}
}
