/*
 * Loads account data from v1/account as a UserDataBody, awaited through a Deferred.
 */
package tv.dradaro.app.android.data.remote.api

import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import tv.dradaro.app.android.data.remote.body.UserDataBody

interface UserApi {

    @GET("v1/account")
    fun getUserDataAsync(): Deferred<UserDataBody>

}
