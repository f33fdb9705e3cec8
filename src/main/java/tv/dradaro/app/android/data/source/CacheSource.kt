/*
 * Marks a source that stores data: `update` writes data into it and `clear` empties it.
 */
package tv.dradaro.app.android.data.source

interface CacheSource: Source {
    fun update(data: Any?)

    fun clear()
}
