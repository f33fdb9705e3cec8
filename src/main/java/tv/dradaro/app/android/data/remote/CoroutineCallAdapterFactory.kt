/*
 * Lets Retrofit service methods return Deferred. get accepts only Deferred return types. Each
 * adapted call is enqueued at once and completes its CompletableDeferred from the Retrofit
 * callback. Cancelling the deferred, whether directly or by cancelling job, cancels the HTTP call.
 */
package tv.dradaro.app.android.data.remote

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Adapts API calls returning Deferred<T> (Deferred<Void> too). Each Deferred is a child of job, and a
 * failure surfaces from await() as the SourceException that errorHandler maps it to.
 */
class CoroutineCallAdapterFactory(
    private val job: Job,
    private val errorHandler: ErrorHandler
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapter factories for this method.
        if (getRawType(returnType) != Deferred::class.java) return null
        // For Deferred<List<Foo>> this is List<Foo>, the type the converter decodes the body into.
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any?, Deferred<Any?>> {

            override fun responseType() = responseType

            override fun adapt(call: Call<Any?>): Deferred<Any?> {
                val deferred = CompletableDeferred<Any?>(job)
                deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
                call.enqueue(object : Callback<Any?> {
                    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                        if (response.isSuccessful) {
                            // A successful response with no body, as for Deferred<Void>, completes
                            // with null.
                            deferred.complete(response.body())
                        } else {
                            // Non-2xx responses are wrapped in an HttpException before
                            // errorHandler maps them.
                            deferred.completeExceptionally(errorHandler(HttpException(response)))
                        }
                    }

                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        deferred.completeExceptionally(errorHandler(t))
                    }
                })
                return deferred
            }
        }
    }

}
