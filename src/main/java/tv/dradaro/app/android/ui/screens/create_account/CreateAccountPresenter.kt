/*
 * Validates the create-account form and sends every field's result to the view. Only when all
 * fields pass does it call bucket.createAccount in a coroutine, with the view showing a waiting
 * state. A SourceException from that call goes to handleErrors.
 */
package tv.dradaro.app.android.ui.screens.create_account

import com.garmevex.libs.extensions.string.isValidEmail
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.InjectViewState
import kotlinx.coroutines.launch
import tv.dradaro.app.android.R
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.ui.screens.base.BasePresenter
import tv.dradaro.app.android.ui.screens.create_account.CreateAccountView.Field

@InjectViewState
class CreateAccountPresenter : BasePresenter<CreateAccountView>() {

    /**
     * Every field gets its error or null, so errors fixed since the last try are cleared.
     */
    fun requestCreateAccount(values: Map<Field, String>) {
        val password = values.getValue(Field.PASSWORD)
        // The field-specific checks come first, so the blank rule is reached only by the other
        // fields. For example, FIRST_NAME "  " gives error_required, while an empty EMAIL is
        // judged by isValidEmail alone.
        val errors = values.mapValues { (field, value) ->
            when {
                field == Field.EMAIL -> if (value.isValidEmail()) null else Text.from(R.string.error_invalid_email)
                field == Field.PASSWORD -> passwordChecker.getPasswordError(value)
                field == Field.CONFIRM_PASSWORD -> if (value == password) null else Text.from(R.string.error_password_mismatch)
                value.isBlank() -> Text.from(R.string.error_required)
                else -> null
            }
        }
        errors.forEach { (field, error) -> viewState.setError(field, error) }
        // Any non-null error returns here, before setWaiting, so no request is made.
        if (errors.values.any { it != null }) return
        val view = viewState
        view.setWaiting(true)
        launch {
            try {
                bucket.createAccount(values.getValue(Field.FIRST_NAME), values.getValue(Field.LAST_NAME), values.getValue(Field.EMAIL), password)
                exit(true)
            } catch (e: SourceException) {
                handleErrors(e)
            } finally {
                // Runs after success, after a SourceException or after any other exception, so the
                // waiting state set above is cleared on every path.
                view.setWaiting(false)
            }
        }
    }
}
