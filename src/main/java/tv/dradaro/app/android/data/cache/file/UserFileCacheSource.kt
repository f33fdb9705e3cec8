/*
 * Keeps the current user in a single-row ObjectBox box: update replaces whatever is stored with
 * the given User, clear empties the box, and getUserData reads the first row back.
 */
package tv.dradaro.app.android.data.cache.file

import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.exception.DbException

import java.io.IOException

import tv.dradaro.app.android.data.cache.file.body.UserBody
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.data.source.UserSource
import tv.dradaro.app.android.entity.User

class UserFileCacheSource(boxStore: BoxStore): BaseFileCacheSource(), UserSource {

    private val userStore: Box<UserBody> = boxStore.boxFor(UserBody::class.java)

    /**
     * Data that is not a User is ignored and leaves the stored row untouched.
     */
    override fun update(data: Any?) {
        if (data is User){
            // Removing before putting keeps at most one row, so findFirst in getUserData returns
            // the latest user.
            userStore.removeAll()
            userStore.put(UserBody(data))
        }
    }

    override fun clear() {
        userStore.removeAll()
    }

    /**
     * Reads the stored row; an empty box raises NO_DATA so callers can tell absence from a
     * database failure.
     */
    override suspend fun getUserData(): User {
        try {
            val body = userStore.query().build().findFirst()
            return body ?: throw SourceException("DB is empty", SourceError.NO_DATA)
        }catch (e: DbException){
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        } catch (e: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        }
    }


}
