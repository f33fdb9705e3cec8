/*
 * Broadcasts Operation values to subscribers of channel. Each send is launched in its own
 * coroutine on the Default dispatcher, so callers never suspend.
 */
package tv.dradaro.app.android.data.freshener

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.launch

import tv.dradaro.app.android.entity.Operation

@OptIn(ExperimentalCoroutinesApi::class)
class Freshener : CoroutineScope {

    private val handler = FreshenerExceptionHandler(CoroutineExceptionHandler, this)

    /**
     * A SupervisorJob keeps one failed send from cancelling the scope or the other sends.
     */
    private val job = SupervisorJob()

    override val coroutineContext = job + handler + Dispatchers.Default

    /**
     * Holds up to 100 buffered values; a full buffer suspends only the launched coroutines.
     */
    val channel = BroadcastChannel<Operation<Any>>(100)

    fun send(value: Operation<Any>) {
        // Separate send calls run in separate coroutines, so their delivery order isn't fixed.
        launch { channel.send(value) }
    }

}
