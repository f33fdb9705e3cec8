/*
 * Shared base for ObjectBox-backed cache sources, fixing their source type to FILE_CACHE and
 * giving subclasses one way to report storage failures.
 */
package tv.dradaro.app.android.data.cache.file

import io.objectbox.exception.DbException

import java.io.IOException

import tv.dradaro.app.android.data.source.CacheSource
import tv.dradaro.app.android.data.source.Source
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException

abstract class BaseFileCacheSource: CacheSource {

    override val type: Source.Type
        get() = Source.Type.FILE_CACHE

    /**
     * Runs block and rethrows DbException or IOException as SourceException with UNKNOWN_ERROR,
     * keeping the original as cause; other exceptions pass through unchanged.
     */
    protected fun <R> wrapDbExceptions(block: () -> R): R{
        return try {
            block()
        }catch (e: DbException){
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        } catch (e: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        }
    }

}
