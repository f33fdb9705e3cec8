/*
 * Keeps a shared clock in step with the server by reading each response's HTTP `Date` header and
 * passing the parsed time to `TimeProvider.setGlobalTime`. Each thread gets its own parser,
 * created lazily and kept in a ThreadLocal because SimpleDateFormat is not thread-safe. A missing,
 * empty or unparsable header leaves the clock alone, and the response is returned unchanged in
 * every case.
 */
package tv.dradaro.app.android.data.remote.interceptor

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import okhttp3.Interceptor
import okhttp3.Response

import tv.dradaro.app.android.data.remote.TimeProvider

class TimeInterceptor(private val timeProvider: TimeProvider) : Interceptor {

    companion object {
        private const val HEADER_DATE = "Date"
    }

    private val parserThreadLocal = ThreadLocal<SimpleDateFormat>()

    /**
     * The HTTP date layout with English day and month names; the GMT zone makes a zone-less parse
     * still mean UTC.
     */
    private fun createDateParser() = SimpleDateFormat(
        "EEE, dd MMM yyyy HH:mm:ss z",
        Locale.US
    ).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val responseDate = response.header(HEADER_DATE)
        if (!responseDate.isNullOrEmpty()) {
            try {
                parserThreadLocal.get().let { parser ->
                    if (parser != null) {
                        parser.parse(responseDate)
                    } else {
                        // The first parse on a thread builds the parser and stores it so later
                        // responses on that thread reuse it.
                        createDateParser().also { parserThreadLocal.set(it) }
                            .parse(responseDate)
                    }
                }?.let { timeProvider.setGlobalTime(it) }
            } catch (ex: ParseException) {
                ex.printStackTrace()
            }
        }
        return response
    }
}
