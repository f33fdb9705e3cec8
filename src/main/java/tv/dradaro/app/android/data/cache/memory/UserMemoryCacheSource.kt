/*
 * Holds at most one User in memory: update stores it, getUserData returns it, and clear empties it
 * again.
 */
package tv.dradaro.app.android.data.cache.memory

import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.data.source.UserSource
import tv.dradaro.app.android.entity.User

class UserMemoryCacheSource : BaseMemoryCacheSource(), UserSource {

    private var user: User? = null

    override suspend fun getUserData(): User {
        // Throws SourceException with NO_DATA when no user has been stored yet or after clear.
        return user?.takeIf { it != null }
            ?: throw SourceException("user = null", SourceError.NO_DATA)
    }

    override fun update(data: Any?) {
        // Values of any other type, null included, are ignored, so update never empties the cache.
        if (data is User) user = data
    }

    override fun clear() {
        user = null
    }

}
