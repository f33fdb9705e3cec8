/*
 * Declares the Retrofit endpoints for login, logout, token refresh, account creation and
 * device-code sign-in, each returning a Deferred to await in a coroutine. Every endpoint except
 * logout sends the header TOKEN: NO.
 */
package tv.dradaro.app.android.data.remote.api

import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import tv.dradaro.app.android.data.remote.body.AuthRequestBody
import tv.dradaro.app.android.data.remote.body.AuthResponseBody
import tv.dradaro.app.android.data.remote.body.AuthWihCodeResponseBody
import tv.dradaro.app.android.data.remote.body.AuthWithCodeRequestBody
import tv.dradaro.app.android.data.remote.body.AuthWithCodeStatusRequest
import tv.dradaro.app.android.data.remote.body.CreateAccountRequestBody
import tv.dradaro.app.android.data.remote.body.LogoutBody
import tv.dradaro.app.android.data.remote.body.RefreshRequestBody
import tv.dradaro.app.android.data.remote.body.RefreshTokenRequestBody

interface AuthApi {

    /**
     * A path that begins with a slash resolves from the host root and ignores any path segment in
     * the base URL, while a path like v1/logout is appended relative to the base URL.
     */
    @Headers("TOKEN: NO")
    @POST("/api/urza/v3/mobile/android/login")
    fun loginAsync(@Body authRequestBody: AuthRequestBody): Deferred<AuthResponseBody>

    /**
     * Deferred<Void> means the response body is not converted, so only completion or failure
     * matters.
     */
    @POST("v1/logout")
    fun logoutAsync(@Body logoutBody: LogoutBody): Deferred<Void>

    @Headers("TOKEN: NO")
    @POST("v1/refresh_login")
    fun refreshLoginAsync(
        @Body authRefreshRequestBody: RefreshRequestBody
    ): Deferred<AuthResponseBody>

    @Headers("TOKEN: NO")
    @POST("v1/user")
    fun createAccountAsync(
        @Body createAccountRequestBody: CreateAccountRequestBody
    ): Deferred<AuthResponseBody>

    @Headers("TOKEN: NO")
    @POST("/api/urza/v3/android/refresh-token")
    fun refreshTokenAsync(@Body refreshTokenRequestBody: RefreshTokenRequestBody): Deferred<AuthResponseBody>

    /**
     * Returns AuthWihCodeResponseBody, while the status check below returns the same
     * AuthResponseBody as login.
     */
    @Headers("TOKEN: NO")
    @POST("/api/urza/v3/android/device")
    fun getAuthCodeAsync(@Body authWithCodeRequestBody: AuthWithCodeRequestBody): Deferred<AuthWihCodeResponseBody>

    @Headers("TOKEN: NO")
    @POST("/api/urza/v3/android/token")
    fun checkAuthorizationCodeStatusAsync(@Body authWithCodeRequestBody: AuthWithCodeStatusRequest): Deferred<AuthResponseBody>
}
