/*
 * Error handler in Freshener's coroutine context. Any uncaught failure in its launched coroutines
 * is printed with its stack trace and logged at error level.
 */
package tv.dradaro.app.android.data.freshener

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key given is the CoroutineExceptionHandler key, so the context looks it up as its exception
 * handler.
 */
class FreshenerExceptionHandler(key: CoroutineContext.Key<*>,
                           private val freshener: Freshener
                               ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        freshener.run {
            // handle error
            exception.printStackTrace()
            val tag = Freshener::class.java.simpleName
            // Uses "no-message" when the exception has no message.
            val message = exception.message ?: "no-message"
            Log.e(tag, message)
        }
    }

}
