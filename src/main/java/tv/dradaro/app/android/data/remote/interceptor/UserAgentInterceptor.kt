/*
 * Sets one fixed user-agent string on every request, and `header` replaces any value the request
 * already had.
 */
package tv.dradaro.app.android.data.remote.interceptor

import okhttp3.Interceptor
import okhttp3.Response

internal const val HEADER_USER_AGENT = "user-agent"

class UserAgentInterceptor(private val userAgent: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .header(HEADER_USER_AGENT, userAgent)
                .build()
        )
    }
}
