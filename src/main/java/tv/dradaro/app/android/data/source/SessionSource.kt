/*
 * Lists the backend session calls: sign in by password or by device code, account creation,
 * refresh and sign-out, each returning a `Session` where one results.
 */
package tv.dradaro.app.android.data.source

import tv.dradaro.app.android.data.remote.body.AuthWihCodeResponseBody
import tv.dradaro.app.android.entity.Code
import tv.dradaro.app.android.entity.Session

interface SessionSource : Source {
    suspend fun getAuthorizationCode(): AuthWihCodeResponseBody
    suspend fun getSession(email: String, password: String, token: String): Session
    suspend fun createSession(
        firstName: String, lastName: String, email: String, password: String
    ): Session

    /**
     * Takes the session held now, which may be null, and returns the refreshed one or null when
     * none can be produced.
     */
    suspend fun refreshSession(currentSession: Session?): Session?

    suspend fun removeSession(currentSession: Session?)

    suspend fun checkAuthorizationCodeStatus(codeParams: Code): Session
}
