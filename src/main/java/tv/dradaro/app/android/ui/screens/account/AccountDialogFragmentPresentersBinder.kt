package tv.dradaro.app.android.ui.screens.account

import com.pelvera.mvp.MvpPresenter
import com.pelvera.mvp.PresenterBinder
import com.pelvera.mvp.presenter.PresenterField
import com.pelvera.mvp.presenter.PresenterType

class `AccountDialogFragment$$PresentersBinder` : PresenterBinder<AccountDialogFragment>() {
	override fun getPresenterFields(): List<PresenterField<in AccountDialogFragment>> {
		val presenterFields = ArrayList<PresenterField<in AccountDialogFragment>>(1)
		presenterFields.add(presenterBinder())
		return presenterFields
	}

	/**
	 * A LOCAL presenter belongs to this fragment. providePresenter builds a fresh
	 * AccountPresenter, and bind casts it back onto the target.
	 */
	inner class presenterBinder : PresenterField<AccountDialogFragment>("presenter", PresenterType.LOCAL, null,
			AccountPresenter::class.java) {
		override fun bind(target: AccountDialogFragment, presenter: MvpPresenter<*>) {
			target.presenter = presenter as AccountPresenter
		}

		override fun providePresenter(delegateTarget: AccountDialogFragment): MvpPresenter<*> {
			return AccountPresenter()
		}
	}
}
