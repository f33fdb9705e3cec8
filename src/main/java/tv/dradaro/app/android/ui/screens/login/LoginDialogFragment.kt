/*
 * Shows the sign-in dialog and passes its three buttons to LoginPresenter, which the MVP library
 * sets on presenter through the generated binder. The presenter reports invalid input back through
 * setError, which shows it on one of the two input layouts.
 */
package tv.dradaro.app.android.ui.screens.login

import android.os.Bundle
import android.view.View
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.launchers.DialogFragmentLauncher
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.presenter.InjectPresenter
import tv.dradaro.app.android.R
import tv.dradaro.app.android.ui.screens.base.BaseDialogFragment
import tv.dradaro.app.android.ui.widgets.TextInputLayout

@OmegaContentView(R.layout.dialog_login)
class LoginDialogFragment : BaseDialogFragment(), LoginView {

    @InjectPresenter
    override lateinit var presenter: LoginPresenter

    private val emailInputLayout: TextInputLayout by bind(R.id.textinputlayout_email)
    private val passwordInputLayout: TextInputLayout by bind(R.id.textinputlayout_password)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sign-in reads both fields' text when the button is clicked, so the presenter checks
        // whatever is typed at that moment; the other two buttons pass no input.
        setOnClickListeners(
            R.id.button_sign_in to { presenter.requestSignIn(emailInputLayout.text, passwordInputLayout.text) },
            R.id.button_sign_in_with_code to presenter::requestSignInWithCode,
            R.id.button_create_account to presenter::requestCreateAccount
        )
    }

    override fun setError(field: LoginView.Field, error: Text) {
        val inputLayout = when (field) {
            LoginView.Field.EMAIL -> emailInputLayout
            LoginView.Field.PASSWORD -> passwordInputLayout
        }
        // The Text becomes a string through this fragment's context, and requireContext throws if
        // the fragment is not attached when setError runs.
        inputLayout.error = error.getString(requireContext())
    }

    companion object {

        fun createLauncher(): DialogFragmentLauncher = DialogFragmentLauncher(LoginDialogFragment::class.java)

    }
}
