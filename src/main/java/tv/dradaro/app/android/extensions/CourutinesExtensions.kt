/*
 * Merges several list channels into one. Whenever any source sends, the output channel re-emits
 * the latest list from every source, concatenated in argument order.
 */
package tv.dradaro.app.android.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.produce

fun <T> CoroutineScope.mergeListChannels(
    vararg channels: ReceiveChannel<List<T>>
): ReceiveChannel<List<T>> = produce {
    // Each source has one slot, and all slots start empty, so a source that has not sent yet adds
    // nothing. For example, if A sends [1,2] and then B sends [3], the output is [1,2] and then
    // [1,2,3].
    val lastValues = ArrayList<List<T>>(channels.size).apply { addAll(Array(channels.size) { emptyList<T>() }) }

    channels.mapIndexed { i, channel ->
        async {
            channel.consumeEach { elem ->
                lastValues[i] = elem

                // Сумма всех списков является результатом
                send(lastValues.flatten())
            }
        }
    }.awaitAll()
}
