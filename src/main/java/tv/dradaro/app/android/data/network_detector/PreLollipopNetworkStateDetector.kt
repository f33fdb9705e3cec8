/*
 * Listens for the connectivity-change broadcast and, on each broadcast, pushes whether the active
 * network is connected. register and unregister must be paired on the same context.
 */
package tv.dradaro.app.android.data.network_detector

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

private const val ACTION_CONNECTIVITY_CHANGED = "android.net.conn.CONNECTIVITY_CHANGE"

class PreLollipopNetworkStateDetector(private val context: Context) :
    BaseNetworkStateDetector(context) {

    override fun register() {
        context.registerReceiver(receiver, IntentFilter(ACTION_CONNECTIVITY_CHANGED))
    }

    override fun unregister() {
        context.unregisterReceiver(receiver)
    }

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Re-reads the active network instead of the intent's extras; updateState drops values
            // equal to the current one.
            updateState(stateConnected)
        }
    }
    private val receiver = NetworkChangeReceiver()
}
