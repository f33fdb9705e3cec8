/*
 * Signs outgoing OkHttp requests with a bearer token and refreshes that token once when the server
 * refuses it. The `token` field is sent as it stands, and when `enabled` is false or `token` is
 * null, requests pass through untouched. A 401 or 403 reply, or a refresh already running, leads
 * to `updateToken`, which calls `Callback.updateBackendToken` and retries the request once with
 * the result. `updatedCounter` and the `@Synchronized` lock let concurrent failing requests share
 * one refresh instead of each starting their own.
 */
package tv.dradaro.app.android.data.remote.interceptor

import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.HttpException

import tv.dradaro.app.android.data.source.SourceException

internal const val HTTP_CODE_FORBIDDEN = 403
internal const val HTTP_CODE_UNAUTHORIZED = 401

internal const val HEADER_KEY_AUTHORIZATION = "Authorization"
internal const val TOKEN_TYPE = "Bearer"

/**
 * One instance sits in the client chain and is shared by all calls, so its fields are read and
 * written from many threads.
 */
class AuthenticationInterceptor(private val mCallback: Callback) : Interceptor {

    interface Callback {
        /**
         * Returns the new token, or null when none could be obtained; it may throw the exceptions
         * that `updateToken` catches.
         */
        fun updateBackendToken(): String?
    }

    var enabled = false
    var token: String? = null
    /**
     * True only while a thread is inside the callback, so `intercept` can wait for that refresh
     * rather than send a token it expects to be replaced.
     */
    private var authProcessing = false
    /**
     * Counts finished refresh attempts, failed ones included; callers read it before taking the
     * lock to learn whether a refresh ended in the meantime.
     */
    private val updatedCounter = AtomicInteger()

    // Refreshes only if no other refresh finished since the caller read the counter
    @Synchronized
    private fun updateToken(currentUpdateCounter: Int): String? {
        // Example: threads A and B both read 0 and get a 401; A refreshes and the counter becomes
        // 1; B then takes the lock, sees 1 > 0, and returns `token` without calling the callback.
        return if (updatedCounter.get() <= currentUpdateCounter) {
            authProcessing = true
            try {
                // IOException, SourceException and HttpException turn into null, so the caller
                // returns the refused response; other exceptions propagate.
                mCallback.updateBackendToken()
            } catch (ignored: IOException) {
                ignored.printStackTrace()
                null
            } catch (ignored: SourceException) {
                ignored.printStackTrace()
                null
            } catch (ignored: HttpException) {
                ignored.printStackTrace()
                null
            } finally {
                // Runs even when the refresh fails, so threads that read the old count skip
                // another attempt and take `token`.
                updatedCounter.incrementAndGet()
                authProcessing = false
            }
        } else {
            token
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A request carrying `TOKEN: NO` has the marker stripped and goes out with no
        // authorization at all.
        if (request.header("TOKEN") == "NO") {
            val newRequest = request.newBuilder()
                .removeHeader("TOKEN")
                .build()
            return chain.proceed(newRequest)
        }
        val localToken = token
        if (!enabled || localToken == null) {
            return chain.proceed(request)
        }
        if (authProcessing) {
            // The lock blocks until the running refresh ends; the counter has then moved past the
            // value read here, so the current `token` comes back. On null it falls through to the
            // saved token.
            val authorizedToken = updateToken(updatedCounter.get())
            if (authorizedToken != null) {
                return chain.proceed(request.addToken(authorizedToken))
            }
        }
        val response = chain.proceed(request.addToken(localToken))
        if (response.code() == HTTP_CODE_FORBIDDEN || response.code() == HTTP_CODE_UNAUTHORIZED) {
            val authorizedToken = updateToken(updatedCounter.get())
            if (authorizedToken != null) {
                // OkHttp refuses a new request on this chain while the refused response is open.
                response.close()
                return chain.proceed(request.addToken(authorizedToken))
            }
        }
        return response
    }

    /**
     * `addHeader` appends, giving a value such as `Bearer abc`.
     */
    private fun Request.addToken(token: String) =
        newBuilder().addHeader(
            HEADER_KEY_AUTHORIZATION, "$TOKEN_TYPE $token"
        ).build()
}
