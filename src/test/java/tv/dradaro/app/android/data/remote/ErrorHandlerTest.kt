/*
 * Checks how ErrorHandler maps a thrown exception to a SourceError. For HTTP failures, a
 * recognised text in the error body picks the result first. The status code decides only when the
 * text is unknown, missing or not JSON. Network exceptions map by their type, and any other
 * exception becomes UNKNOWN_ERROR.
 */
package tv.dradaro.app.android.data.remote

import com.squareup.moshi.Moshi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceError.*

class ErrorHandlerTest {

    private val handler = ErrorHandler(Moshi.Builder().build())

    // Wraps a status and a JSON body in the HttpException that Retrofit throws for non-2xx
    // responses, and returns the error the handler chose.
    private fun http(code: Int, body: String): SourceError {
        val response = Response.error<Any>(code, ResponseBody.create(MediaType.parse("application/json"), body))
        return handler(HttpException(response)).error
    }

    @Test
    fun theServersErrorTextDecidesBeforeTheStatus() {
        // A 500 alone would give SERVER_PROBLEM, but the "not found" message overrides it.
        assertEquals(NOT_FOUND, http(500, """{"message":"not found"}"""))
        assertEquals(NOT_AUTHORIZED, http(400, """{"error":"invalid_authorization"}"""))
        assertEquals(AUTHORIZATION_FAILED, http(401, """{"name":"bad login"}"""))
        assertEquals(AUTHORIZATION_PENDING, http(400, """{"error":"authorization_pending"}"""))
        assertEquals(EXPIRED_TOKEN, http(400, """{"error":"expired_token"}"""))
        assertEquals(INVALID_GRANT, http(400, """{"error":"invalid_grant"}"""))
        // The body may be a bare JSON string rather than an object; this one is expected to give
        // AUTHORIZATION_FAILED.
        assertEquals(AUTHORIZATION_FAILED, http(401, "\"Sorry, your token is invalid.\""))
    }

    @Test
    fun unlistedOrUnreadableErrorsFallBackToTheStatus() {
        assertEquals(SERVER_PROBLEM, http(500, """{"message":"boom"}"""))
        // A 400 with an unreadable body falls back to SERVER_PROBLEM, the same as a 500.
        assertEquals(SERVER_PROBLEM, http(400, "not json"))
        assertEquals(NOT_FOUND, http(404, "{}"))
        // Matching respects case: "Not Found" is not the recognised "not found", so the 403 status
        // decides and gives ACCESS_DENIED.
        assertEquals(ACCESS_DENIED, http(403, """{"message":"Not Found"}"""))
        // A status with no mapping of its own gives UNKNOWN_ERROR.
        assertEquals(UNKNOWN_ERROR, http(418, "{}"))
    }

    @Test
    fun networkFailuresAreTold() {
        // An unresolvable host counts as no connection, while refused or timed-out connections
        // count as the server being unavailable.
        assertEquals(NO_CONNECTION, handler(UnknownHostException()).error)
        assertEquals(SERVER_UNAVAILABLE, handler(ConnectException()).error)
        assertEquals(SERVER_UNAVAILABLE, handler(SocketTimeoutException()).error)
        assertEquals(UNKNOWN_ERROR, handler(IllegalStateException()).error)
    }
}
