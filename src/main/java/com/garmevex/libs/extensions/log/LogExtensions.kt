/*
 * Logs under the receiver's simple class name, sending messages at debug level and throwables at
 * error level after printing the stack trace.
 */
package com.garmevex.libs.extensions.log

import android.util.Log

private inline fun <reified T : Any> T.log(message: String) = Log.d(T::class.java.simpleName, message)

private inline fun <reified T : Any> T.log(exc: Throwable) {
    exc.printStackTrace()
    Log.e(T::class.java.simpleName, exc.message ?: "no-message")
}
