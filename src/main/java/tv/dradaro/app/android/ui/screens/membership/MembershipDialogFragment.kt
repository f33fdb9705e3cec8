/*
 * Shows the membership dialog, full screen on phones, whose two buttons hand the tap to
 * MembershipPresenter so it can open the personal or business plans page in a browser.
 */
package tv.dradaro.app.android.ui.screens.membership

import android.os.Bundle
import android.view.View

import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.annotations.OmegaTheme
import com.garmevex.base.launchers.DialogFragmentLauncher
import com.arellomobile.mvp.presenter.InjectPresenter

import tv.dradaro.app.android.R
import tv.dradaro.app.android.ui.screens.base.BaseDialogFragment
import tv.dradaro.app.android.ui.screens.base.PhoneFullScreen

    @PhoneFullScreen
    @OmegaTheme(R.style.AppTheme_Membership)
    @OmegaContentView(R.layout.dialog_membership)
    class MembershipDialogFragment : BaseDialogFragment(), MembershipView {

        /**
         * Assigned by the generated binder's bind method; as a lateinit property, reading it
         * before then throws UninitializedPropertyAccessException.
         */
        @InjectPresenter
        override lateinit var presenter : MembershipPresenter

        companion object {
            /**
             * Callers open this dialog through the returned launcher instead of building the
             * fragment themselves.
             */
            fun createLauncher() : DialogFragmentLauncher {
                return DialogFragmentLauncher(MembershipDialogFragment::class.java)
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Runs after super.onViewCreated so the buttons exist; each presenter::method
            // reference captures the presenter instance held when this line runs.
            setOnClickListeners(
                R.id.button_individual to presenter::requestOpenIndividualMemberships,
                R.id.button_business to presenter::requestOpenBusinessMemberships,
            )
        }
    }
