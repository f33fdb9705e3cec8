/*
 * Gives access to the signed-in user's profile through a single suspend call.
 */
package tv.dradaro.app.android.data.source

import tv.dradaro.app.android.entity.User

interface UserSource : Source {
    suspend fun getUserData(): User
}
