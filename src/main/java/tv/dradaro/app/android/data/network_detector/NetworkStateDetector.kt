/*
 * Contract for connectivity watchers that start and stop listening, expose a channel of states and
 * report the current state.
 */
package tv.dradaro.app.android.data.network_detector

import kotlinx.coroutines.channels.ConflatedBroadcastChannel

interface NetworkStateDetector {
    val stateChannel: ConflatedBroadcastChannel<Boolean>
    fun register()

    fun unregister()

    fun isConnected(): Boolean
}
