/*
 * Follows only the system default network, so the state becomes true when a default network
 * appears and false when it is lost. Nothing is reported before register or after unregister.
 */
package tv.dradaro.app.android.data.network_detector

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.N)
class NougatNetworkStateDetector(context: Context) : BaseNetworkStateDetector(context) {
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            updateState(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Reports false without checking whether another network is still up.
            updateState(false)
        }
    }

    override fun register() {
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    override fun unregister() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
