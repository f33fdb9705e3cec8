/*
 * Declares the app's data entry point: one object holding the session state, the per-domain
 * repositories and the device and account settings stores. Callers read `authorized` and
 * `grantedPermissionsSet` for the current state, or receive `authorizedChannel` to react to
 * changes. The suspend methods run the sign-in flows: by email and password, by a code from
 * `getAuthorizationCode` checked later with `checkAuthorizationCodeStatus`, by creating an
 * account, and by `logout`.
 */
package tv.dradaro.app.android.data.repository

import kotlinx.coroutines.channels.BroadcastChannel

import tv.dradaro.app.android.data.freshener.Freshener
import tv.dradaro.app.android.data.source.DownloadSource
import tv.dradaro.app.android.data.source.SettingsSource
import tv.dradaro.app.android.data.source.UserSource
import tv.dradaro.app.android.data.source.VideoSource
import tv.dradaro.app.android.entity.Code
import tv.dradaro.app.android.entity.GrantedType
import tv.dradaro.app.android.storage.KeyValueStorage

interface Bucket {
    val freshener: Freshener

    /**
     * A broadcast channel, so several receivers can each open a subscription and get the same
     * sign-in state updates.
     */
    val authorizedChannel: BroadcastChannel<Boolean>

    val authorized: Boolean
    val grantedPermissionsSet: Set<GrantedType>

    /**
     * Each repository is typed by the source interface its queries run against, as in
     * `videoRepository.createChannel { getCategories() }`.
     */
    val userRepository: Repository<UserSource>
    val videoRepository: Repository<VideoSource>
    val downloadRepository: Repository<DownloadSource>
    val settingsRepository: Repository<SettingsSource>

    /** Settings kept on this device whoever is signed in. */
    val globalKeyValueStorage: KeyValueStorage

    /** Settings of the signed-in account; null while signed out. */
    val accountKeyValueStorage: KeyValueStorage?

    suspend fun getAuthorizationCode(): Code
    suspend fun checkAuthorizationCodeStatus(codeParams: Code)
    suspend fun authorize(email: String, password: String, token: String)
    suspend fun logout()
    suspend fun createAccount(
        firstName: String,
        lastName: String,
        email: String,
        password: String
    )
}
