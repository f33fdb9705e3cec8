/*
 * Fetches the list of in-app product id strings from v1/iap/products.
 */
package tv.dradaro.app.android.data.remote.api

import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface SubscriptionApi {

    @GET("v1/iap/products")
    fun getProductIdAsync(): Deferred<List<String>>

}
