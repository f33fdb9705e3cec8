/*
 * Serves as a base for services that act as the view of a presenter. It gives them a coroutine
 * scope that runs on the main thread and is tied to the service lifecycle. It also fills in the
 * screen-oriented view interface with methods that do nothing, because a service has no activity,
 * dialog or message to show.
 */
package tv.dradaro.app.android.service.base

import android.content.DialogInterface

import com.garmevex.base.launchers.ActivityLauncher
import com.garmevex.base.launchers.DialogFragmentLauncher
import com.garmevex.base.mvp.model.Action
import com.garmevex.libs.omegatypes.Text

import java.io.Serializable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.ui.screens.base.BaseView

abstract class BaseService : MvpService(), BaseView, CoroutineScope {

    /**
     * This is a supervisor job, so a failing child coroutine does not cancel its siblings or the
     * scope. Every coroutine launched on the service is a child of it.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job stops every coroutine launched in this scope, so none keeps running
        // after the service is destroyed.
        job.cancel()
    }

    /**
     * This and every view callback below has an empty body, so calls from the presenter are
     * accepted and ignored.
     */
    override fun launch(launcher: ActivityLauncher) {

    }

    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
    }

    override fun launch(launcher: DialogFragmentLauncher) {

    }

    override fun exit() {

    }

    override fun setResult(result: Boolean, data: Serializable?) {

    }

    override fun launchBrowser(link: Text) {

    }

    override fun showQuery(
        message: Text,
        title: Text?,
        positiveAction: Action,
        negativeAction: Action,
        neutralAction: Action?
    ) {
    }

    override fun showMessage(message: Text, action: Action?) {
    }

    override fun showBottomMessage(message: Text, action: Action?) {
    }

    override fun showToast(message: Text) {
    }

    override fun <T : Any?> showBottomChooser(
        list: List<ChooserItem<T>>,
        title: Text?,
        chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
    ) {
    }

    override fun setTitle(title: Text?) {

    }

    override fun setWaiting(waiting: Boolean, text: Text?) {

    }

    override fun hideQueryOrMessage() {

    }
}
