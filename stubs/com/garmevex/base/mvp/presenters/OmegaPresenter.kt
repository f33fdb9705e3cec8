// Stands in for the UI base library's OmegaPresenter (com.garmevex.base.mvp.presenters), written from its callers.
package com.garmevex.base.mvp.presenters

import com.garmevex.base.launchers.ActivityLauncher
import com.garmevex.base.mvp.views.OmegaView
import com.arellomobile.mvp.MvpPresenter
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * A presenter whose coroutines run on the main thread until it is destroyed.
 */
open class OmegaPresenter<V : OmegaView> : MvpPresenter<V>(), CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    open fun handleErrors(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Hands each value of the channel to the view state, showing waiting meanwhile if asked;
     * a failure goes to handleErrors.
     */
    fun <R> request(channel: ReceiveChannel<R>, waiting: Boolean = true, block: suspend V.(R) -> Unit): Job = launch {
        if (waiting) viewState.setWaiting(true)
        try {
            channel.consumeEach { viewState.block(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            handleErrors(e)
        } finally {
            if (waiting) viewState.setWaiting(false)
        }
    }

    @JvmName("launchActivity")
    fun launch(launcher: ActivityLauncher) = launcher.launch()

    open fun ActivityLauncher.launch() = viewState.launch(this)

    fun ActivityLauncher.launchForResult(requestCode: Int) = viewState.launchForResult(this, requestCode)

    /**
     * A result of an activity launched for a result; true when handled.
     */
    open fun onLaunchResult(requestCode: Int, result: Boolean, data: Serializable?): Boolean = false

    fun exit(result: Boolean) {
        viewState.setResult(result, null)
        viewState.exit()
    }
}
