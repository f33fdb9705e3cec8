/*
 * Tracks connectivity through a callback on networks with a cellular or Wi-Fi transport. Each
 * onAvailable reports connected; each onLost reports connected only while another matching network
 * is still available. States arrive only between register and unregister.
 */
package tv.dradaro.app.android.data.network_detector

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class LollipopNetworkStateDetector(context: Context) : BaseNetworkStateDetector(context) {
    /**
     * Holds each network from its onAvailable until its onLost, so losing one of two live networks
     * keeps the state connected.
     */
    private val networks = HashSet<Network>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            networks.add(network)
            updateState(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Disconnected only once no matching network is still up.
            networks.remove(network)
            updateState(networks.isNotEmpty())
        }
    }

    override fun register() {
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback
        )
    }

    override fun unregister() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
