/*
 * Handles the login dialog's requests. requestSignIn first checks the email and password locally
 * and shows each error on its own field; only when both pass does it authorize through bucket with
 * a captcha token while the view shows waiting. A SourceException goes to handleErrors, and an
 * authorization failure is shown on the password field. The other two requests open the
 * device-code sign-in and account-creation screens.
 */
package tv.dradaro.app.android.ui.screens.login

import com.garmevex.libs.extensions.string.isValidEmail
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.InjectViewState
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import tv.dradaro.app.android.R
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.ui.screens.auth_with_code.AuthWithCodeActivity
import tv.dradaro.app.android.ui.screens.base.BasePresenter
import tv.dradaro.app.android.ui.screens.create_account.CreateAccountActivity
import tv.dradaro.app.android.ui.screens.login.LoginView.Field
import tv.dradaro.app.android.captcha.CaptchaClient

@InjectViewState
class LoginPresenter : BasePresenter<LoginView>() {

    init {
        // The dialog closes on a sign-in made here, with a device code or by a new account.
        launch {
            bucket.authorizedChannel.consumeEach { authorized ->
                if (authorized) exit(true)
            }
        }
    }

    fun requestSignIn(email: String, password: String) {
        val emailError = if (email.isValidEmail()) null else Text.from(R.string.error_invalid_email)
        val passwordError = passwordChecker.getPasswordError(password)
        emailError?.let { viewState.setError(Field.EMAIL, it) }
        passwordError?.let { viewState.setError(Field.PASSWORD, it) }
        // Both errors are set before this check, so a bad email and a bad password both show at
        // once rather than one at a time.
        if (emailError != null || passwordError != null) return
        // viewState is read once here, so the same object that turned waiting on is the one
        // cleared in finally.
        val view = viewState
        view.setWaiting(true)
        launch {
            try {
                bucket.authorize(email, password, CaptchaClient.getToken())
            } catch (e: SourceException) {
                handleErrors(e)
            } finally {
                // finally clears waiting after success, after a SourceException and after any
                // other exception thrown in the block.
                view.setWaiting(false)
            }
        }
    }

    // A rejected email and password is shown on the password field.
    override fun handleSourceError(sourceError: SourceError) =
        if (sourceError == SourceError.AUTHORIZATION_FAILED) viewState.setError(Field.PASSWORD, createErrorText(sourceError))
        else super.handleSourceError(sourceError)

    fun requestSignInWithCode() {
        launch(AuthWithCodeActivity.createLauncher())
    }

    fun requestCreateAccount() {
        launch(CreateAccountActivity.createLauncher())
    }
}
