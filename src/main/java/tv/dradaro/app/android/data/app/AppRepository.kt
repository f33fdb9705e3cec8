/*
 * Wraps a RepositoryHelper built from the given sources and coroutine scope, and forwards both
 * channel creation and cache clearing to it.
 */
package tv.dradaro.app.android.data.app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import tv.dradaro.app.android.data.repository.Repository
import tv.dradaro.app.android.data.repository.RepositoryHelper
import tv.dradaro.app.android.data.source.Source

class AppRepository<SOURCE : Source>(coroutineScope: CoroutineScope, vararg source: SOURCE) : Repository<SOURCE> {

    /**
     * The spread operator passes the vararg array on as separate sources.
     */
    private val repository = RepositoryHelper(source = *source, coroutineScope = coroutineScope)

    /**
     * The helper applies the chosen strategy and runs the block against a source, so each value
     * produced reaches the caller through the returned channel.
     */
    override fun <R> createChannel(strategy: Repository.Strategy, block: suspend SOURCE.() -> R?): ReceiveChannel<R> {
        return repository.applyStrategy(strategy) { this.block() }
    }

    override fun clearCache() {
        repository.clearCache()
    }

}
