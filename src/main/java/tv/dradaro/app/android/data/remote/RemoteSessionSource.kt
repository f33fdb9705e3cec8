/*
 * Implements the session source over the auth HTTP API. Each method builds a request body from its
 * arguments plus device details fixed at construction, then awaits the API's reply. Sign-in,
 * account creation and code polling return a Session. Refresh picks a call based on which
 * credential the current session holds, and logout sends the grant id.
 * checkAuthorizationCodeStatus polls with a Code's device code until the server returns a session.
 */
package tv.dradaro.app.android.data.remote

import android.os.Build
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import retrofit2.Retrofit
import tv.dradaro.app.android.data.remote.api.AuthApi
import tv.dradaro.app.android.data.remote.body.AuthRequestBody
import tv.dradaro.app.android.data.remote.body.AuthWihCodeResponseBody
import tv.dradaro.app.android.data.remote.body.AuthWithCodeRequestBody
import tv.dradaro.app.android.data.remote.body.AuthWithCodeStatusRequest
import tv.dradaro.app.android.data.remote.body.CreateAccountRequestBody
import tv.dradaro.app.android.data.remote.body.LogoutBody
import tv.dradaro.app.android.data.remote.body.RefreshRequestBody
import tv.dradaro.app.android.data.remote.body.RefreshTokenRequestBody
import tv.dradaro.app.android.data.source.SessionSource
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.entity.Code
import tv.dradaro.app.android.entity.Session

private const val PLATFORM_NAME = "Android"

private const val CLIENT_ID = "YOUR_CLIENT_ID"

class RemoteSessionSource(
    retrofit: Retrofit,
    private val userDeviceName: String
) : RemoteBaseSource(), SessionSource {

    companion object {
        const val MILLISECONDS_IN_SECOND = 1000
        const val GRANT_TYPE = "refresh_token"
    }

    /**
     * Computed once at construction from Build fields, then reused in login, sign-up and
     * authorization-code requests.
     */
    private val deviceName = getDeviceName()
    private val authApi = retrofit.create(AuthApi::class.java)

    override suspend fun getSession(email: String, password: String, token: String): Session {
        // The OS field joins the platform name and the OS release, e.g. "Android 14".
        val authRequestBody = AuthRequestBody(
            email,
            password,
            deviceName,
            PLATFORM_NAME + " " + Build.VERSION.RELEASE,
            userDeviceName,
            token
        )
        return authApi.loginAsync(authRequestBody).await()
    }

    override suspend fun refreshSession(currentSession: Session?): Session? {
        // A refresh token takes precedence over the grant id. A null session, or one with neither
        // credential, yields null without any network call.
        return when {
            currentSession?.refreshToken != null -> {
                val refreshTokenRequestBody = RefreshTokenRequestBody(currentSession.refreshToken!!, GRANT_TYPE)
                authApi.refreshTokenAsync(refreshTokenRequestBody).await()
            }

            currentSession?.grantId != null -> {
                val refreshRequestBody = RefreshRequestBody(currentSession.grantId!!, userDeviceName)
                authApi.refreshLoginAsync(refreshRequestBody).await()
            }

            else -> null
        }
    }

    override suspend fun createSession(firstName: String, lastName: String, email: String, password: String): Session {
        val createAccountRequestBody = CreateAccountRequestBody(
            firstName,
            lastName,
            email,
            password,
            "ExampleApp",
            PLATFORM_NAME,
            deviceName,
            userDeviceName
        )
        return authApi.createAccountAsync(createAccountRequestBody).await()
    }

    override suspend fun removeSession(currentSession: Session?) {
        // Without a grant id nothing is sent, so a null session or one lacking a grant id is
        // removed silently.
        currentSession?.grantId?.let {
            val logoutBody = LogoutBody(it)
            authApi.logoutAsync(logoutBody).await()
        }
    }

    override suspend fun getAuthorizationCode(): AuthWihCodeResponseBody {
        val authWithCodeRequest =
            AuthWithCodeRequestBody(CLIENT_ID, userDeviceName, PLATFORM_NAME + " " + Build.VERSION.RELEASE, deviceName)
        return authApi.getAuthCodeAsync(authWithCodeRequest).await()
    }

    override suspend fun checkAuthorizationCodeStatus(codeParams: Code): Session {
        // Stays null across pending checks. The loop ends only by returning a session or by an
        // exception escaping.
        var session: Session? = null
        val interval = codeParams.interval
        val authWithCodeStatusRequest = AuthWithCodeStatusRequest(CLIENT_ID, codeParams.deviceCode)
        var first = true
        while (true) {
            // A local code is checked once right away; every other check waits for the interval first.
            if (codeParams.isLocal && first) {
                first = false
            } else {
                // The interval is in seconds, so 5 becomes a 5000 ms wait. A non-local code waits
                // even before its first check.
                delay(interval.seconds.inWholeMilliseconds)
            }
            try {
                session = authApi.checkAuthorizationCodeStatusAsync(authWithCodeStatusRequest).await()
            } catch (ex: SourceException) {
                // A pending-authorization error is swallowed so polling continues. Any other error
                // ends the call.
                if (ex.error != SourceError.AUTHORIZATION_PENDING) {
                    throw ex
                }
            }
            if (session != null) {
                return session
            }
        }
    }

    /**
     * Avoids repeating the brand when the model already begins with it: manufacturer "acme" with
     * model "acme x1" gives "Acme X1", while "acme" with "Z9" gives "Acme Z9". The prefix check is
     * case-sensitive.
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer)) {
            capitalizePhrase(model)
        } else {
            capitalizePhrase(manufacturer) + " " + model
        }
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves all other
     * characters as they are. A leading non-letter does not use up the capitalization, so "1ab cd"
     * becomes "1Ab Cd".
     */
    private fun capitalizePhrase(phrase: String): String {
        if (phrase.isEmpty()) return phrase
        return buildString {
            var capitalize = true
            for (char in phrase) {
                if (capitalize && char.isLetter() || char.isWhitespace()) {
                    // Whitespace re-arms capitalization for the next letter, and an uppercased
                    // letter disarms it.
                    capitalize = char.isWhitespace()
                    append(if (capitalize) char else char.uppercaseChar())
                } else {
                    append(char)
                }
            }
        }
    }
}
