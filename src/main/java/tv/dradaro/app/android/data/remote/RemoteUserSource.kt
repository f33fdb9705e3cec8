/*
 * Fetches the current user's data through the user HTTP API, whose client is created from the
 * given Retrofit instance at construction.
 */
package tv.dradaro.app.android.data.remote

import retrofit2.Retrofit
import tv.dradaro.app.android.data.remote.api.UserApi
import tv.dradaro.app.android.data.source.UserSource
import tv.dradaro.app.android.entity.User

class RemoteUserSource(retrofit: Retrofit) : RemoteBaseSource(), UserSource {

    private val userApi = retrofit.create(UserApi::class.java)

    override suspend fun getUserData(): User = userApi.getUserDataAsync().await()
}
