/*
 * Describes a data access point that runs one query block against one or more sources of type
 * SOURCE, which sources and in what order being set by `Strategy`, and delivers results through a
 * channel.
 */
package tv.dradaro.app.android.data.repository

import kotlinx.coroutines.channels.ReceiveChannel

import tv.dradaro.app.android.data.source.Source

interface Repository<SOURCE : Source> {
    enum class Strategy {
        ONLY_REMOTE,
        REMOTE_ELSE_CACHE,

        CACHE_ELSE_REMOTE,
        CACHE_AND_REMOTE,

        MEMORY_ELSE_CACHE_AND_REMOTE,

        ONLY_CACHE
    }

    fun <R> createChannel(
        strategy: Strategy = Strategy.CACHE_AND_REMOTE,
        block: suspend SOURCE.() -> R?
    ): ReceiveChannel<R>

    /**
     * Drops the data this repository holds in its caches.
     */
    fun clearCache()
}
