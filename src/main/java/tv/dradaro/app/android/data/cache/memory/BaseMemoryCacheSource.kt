/*
 * Base for in-memory cache sources; sets the source type to MEMORY_CACHE for subclasses.
 */
package tv.dradaro.app.android.data.cache.memory

import tv.dradaro.app.android.data.source.CacheSource
import tv.dradaro.app.android.data.source.Source

/**
 * Cache data to memory.
 */
abstract class BaseMemoryCacheSource : CacheSource {

    override val type = Source.Type.MEMORY_CACHE

}
