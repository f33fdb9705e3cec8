package tv.dradaro.app.android.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import tv.dradaro.app.android.data.source.CacheSource
import tv.dradaro.app.android.data.source.Source
import tv.dradaro.app.android.data.source.Source.Type.*
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException

class RepositoryHelper<SOURCE : Source>(vararg source: SOURCE, private val coroutineScope: CoroutineScope) {

    private val sources = source.toList()

    private val cacheSources = sources.filterIsInstance<CacheSource>()

    /**
     * Asks the sources in the order the strategy names, memory before file cache. A null result or
     * NO_DATA is no answer; the default sources answer when no other did. Remote results are handed
     * to every cache. An error is thrown at the end unless a later source answered after it.
     */
    fun <R> applyStrategy(strategy: Repository.Strategy, block: suspend SOURCE.() -> R?): ReceiveChannel<R> = coroutineScope.produce {
        var answered = false
        var error: SourceException? = null

        suspend fun ask(type: Source.Type): Boolean {
            for (source in sources.filter { it.type == type }) {
                try {
                    val result = source.block() ?: continue
                    send(result)
                    answered = true
                    error = null
                    if (type == REMOTE) cacheSources.forEach { it.update(result) }
                    return true
                } catch (e: SourceException) {
                    if (e.error != SourceError.NO_DATA) error = e
                }
            }
            return false
        }

        when (strategy) {
            Repository.Strategy.ONLY_REMOTE -> ask(REMOTE)
            Repository.Strategy.REMOTE_ELSE_CACHE -> ask(REMOTE) || ask(MEMORY_CACHE) || ask(FILE_CACHE)
            Repository.Strategy.CACHE_ELSE_REMOTE -> ask(MEMORY_CACHE) || ask(FILE_CACHE) || ask(REMOTE)
            Repository.Strategy.CACHE_AND_REMOTE -> (ask(MEMORY_CACHE) || ask(FILE_CACHE)).also { ask(REMOTE) }
            Repository.Strategy.MEMORY_ELSE_CACHE_AND_REMOTE -> ask(MEMORY_CACHE) || ask(FILE_CACHE).also { ask(REMOTE) }
            Repository.Strategy.ONLY_CACHE -> ask(MEMORY_CACHE) || ask(FILE_CACHE)
        }
        if (!answered) ask(DEFAULT)
        error?.let { throw it }
    }

    fun clearCache() {
        cacheSources.forEach { it.clear() }
    }

}
