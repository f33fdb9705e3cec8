/*
 * Runs sign-in by code. On creation it fetches an authorization code from bucket, shows its user
 * code and waits on the code's status. A second coroutine listens on the authorized channel and
 * opens the dashboard when true arrives. If the status check fails because the code expired or the
 * grant is invalid, the whole fetch starts again with a new code. Any other source error is
 * rethrown.
 */
package tv.dradaro.app.android.ui.screens.auth_with_code

import com.arellomobile.mvp.InjectViewState
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.launch
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.ui.screens.base.BasePresenter
import tv.dradaro.app.android.ui.screens.main.MainActivity

@InjectViewState
class AuthWithCodePresenter : BasePresenter<AuthWithCodeView>() {

    private var codeJob: Job? = null

    init {
        loadCode()
        subscribeOnAuthorizationStatus()
    }

    private val channel: BroadcastChannel<Boolean> = bucket.authorizedChannel

    private fun loadCode() {
        launch {
            val code = bucket.getAuthorizationCode()
            viewState.setCode(code.userCode)
            try {
                bucket.checkAuthorizationCodeStatus(code)
            } catch (e: SourceException) {
                when (e.error) {
                    // The code is no longer valid, request a new one
                    SourceError.EXPIRED_TOKEN, SourceError.INVALID_GRANT -> loadCode()
                    else -> throw e
                }
            }
        }
    }

    private fun subscribeOnAuthorizationStatus() {
        launch {
            // consume cancels the subscription once the loop ends or throws.
            channel.openSubscription().consume {
                for (authorized in this) {
                    if (authorized) {
                        // Runs for every true value received; false values are ignored.
                        launch(MainActivity.createLauncher(MainActivity.ScreenType.DASHBOARD))
                    }
                }
            }
        }
    }

}
