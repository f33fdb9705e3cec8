package tv.dradaro.app.android.data.network_detector

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class BaseNetworkStateDetector(context: Context) : NetworkStateDetector, CoroutineScope {
    private val manager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val job = SupervisorJob()

    /**
     * Lazy so the channel is seeded with the connectivity read on first access; being conflated,
     * it keeps only the latest value.
     */
    override val stateChannel by lazy { ConflatedBroadcastChannel(stateConnected) }

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun isConnected(): Boolean = stateChannel.value

    protected fun updateState(newStateConnected: Boolean) {
        // Equal values are not re-sent. The send is launched on the main thread, so isConnected()
        // reports the old value until it runs; each launched send compares with the value before it.
        launch { if (isConnected() != newStateConnected) stateChannel.send(newStateConnected) }
    }

    protected val connectivityManager: ConnectivityManager
        get() = manager

    protected val stateConnected: Boolean
        get() = manager.activeNetworkInfo?.isConnected ?: false
}
