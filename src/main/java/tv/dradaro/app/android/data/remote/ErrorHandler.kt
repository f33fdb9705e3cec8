/*
 * Turns any throwable from network calls into a SourceException tagged with a SourceError
 * category. It also acts as a coroutine exception handler that rethrows the converted error.
 * Connection failures are sorted by exception type. HTTP failures are first matched by their error
 * body against a table of known messages, then by status code.
 */
package tv.dradaro.app.android.data.remote

import com.squareup.moshi.Moshi
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import retrofit2.HttpException
import tv.dradaro.app.android.data.remote.body.ErrorBody
import tv.dradaro.app.android.data.source.SourceError.*
import tv.dradaro.app.android.data.source.SourceException

class ErrorHandler
constructor(
    moshi: Moshi
): (Throwable) -> Exception, CoroutineExceptionHandler {

    private val errorAdapter = moshi.adapter(ErrorBody::class.java)

    // Keys are compared exactly, including case, against either the errorMessage parsed from a
    // JSON body or the raw body text. That is why both space and underscore spellings are listed.
    private val errorTypeMap = mapOf(
        "not found" to NOT_FOUND,
        "not_found" to NOT_FOUND,
        "missing_authorization" to NOT_AUTHORIZED,
        "missing authorization" to NOT_AUTHORIZED,
        "invalid_authorization" to NOT_AUTHORIZED,
        "invalid authorization" to NOT_AUTHORIZED,
        "Unauthorized" to AUTHORIZATION_FAILED,
        "bad login" to AUTHORIZATION_FAILED,
        "authorization_pending" to AUTHORIZATION_PENDING,
        "expired_token" to EXPIRED_TOKEN,
        "invalid_grant" to INVALID_GRANT,
        "\"Sorry, your token is invalid.\"" to AUTHORIZATION_FAILED
    )

    // Returns the CoroutineExceptionHandler companion key, so a coroutine context finds this
    // object as its exception handler.
    override val key: CoroutineContext.Key<*> get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Rethrows the converted exception rather than consuming it.
        throw invoke(exception)
    }

    override operator fun invoke(throwable: Throwable): SourceException {
        return when (throwable) {
            is UnknownHostException -> {
                SourceException("No connection", NO_CONNECTION, throwable)
            }
            is ConnectException, is SocketTimeoutException-> {
                SourceException("Server unavailable", SERVER_UNAVAILABLE, throwable)
            }
            is HttpException -> {
                handleHttpException(throwable)
            }
            else -> {
                SourceException("Unknown error", UNKNOWN_ERROR, throwable)
            }
        }
    }

    private fun handleHttpException(httpException: HttpException): SourceException {
        val httpCode = httpException.response()?.code()
        // Any failure while reading the body is swallowed, so the status-code mapping below still
        // runs. An unmatched message also falls through to it.
        try {
            httpException.response()?.errorBody()?.string()?.let { errorBody ->
                try {
                    val errorMessage = errorAdapter.fromJson(errorBody)?.errorMessage
                    errorTypeMap[errorMessage]?.let {
                        return SourceException("Server error", it, httpException)
                    }
                } catch (e: Exception) {
                    // A body that is not a JSON object, such as a bare quoted string, is looked up
                    // verbatim.
                    errorTypeMap[errorBody]?.let {
                        return SourceException(errorBody, it, e)
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        // With no response the code is null, so the else branch reports "Unknown error type:
        // null".
        return when(httpCode) {
            500 -> {
                SourceException("Internal server error", SERVER_PROBLEM, httpException)
            }
            400 -> {
                SourceException("Bad request", SERVER_PROBLEM, httpException)
            }
            404 -> {
                SourceException("Not found", NOT_FOUND, httpException)
            }
            403 -> {
                SourceException("Forbidden", ACCESS_DENIED, httpException)
            }
            else -> {
                SourceException("Unknown error type: ${httpCode}", UNKNOWN_ERROR, httpException)
            }
        }
    }
}
