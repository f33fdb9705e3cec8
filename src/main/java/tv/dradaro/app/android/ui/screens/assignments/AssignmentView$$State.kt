/*
 * Records each AssignmentView call as a Moxy ViewCommand and passes it on to every attached view,
 * so that a view attaching later can be brought up to date. Each interface method builds its
 * command, hands it to the command queue with beforeApply, calls the same method on every attached
 * view, and then calls afterApply. Each command's strategy decides what stays in the queue.
 * Toasts, launches, results and exit use OneExecutionStateStrategy. The list, title, waiting state
 * and empty view use AddToEndSingleStrategy. The query and message commands share one tag.
 */
package tv.dradaro.app.android.ui.screens.assignments

import android.content.DialogInterface
import com.garmevex.base.mvp.model.Action
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import tv.dradaro.app.android.entity.ChooserItem

class `AssignmentView$$State` : MvpViewState<AssignmentView>(), AssignmentView {
    /**
     * Exit runs only once: OneExecutionStateStrategy keeps the command queued only until it has
     * been applied, so a recreated view does not exit a second time.
     */
    inner class ExitCommand : ViewCommand<AssignmentView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.exit()
        }
    }

    /**
     * The result flag and the optional Serializable payload are stored together, so a replay
     * passes both to the view unchanged.
     */
    inner class SetResultCommand( val result: Boolean,  val data: java.io.Serializable?) : ViewCommand<AssignmentView>("setResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.setResult(result, data)
        }
    }

    /**
     * The request code travels with the launcher, so a queued launch still reports back under the
     * same code.
     */
    inner class LaunchForResultCommand( val launcher: com.garmevex.base.launchers.ActivityLauncher,  val requestCode: Int) : ViewCommand<AssignmentView>("launchForResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.launchForResult(launcher, requestCode)
        }
    }

    /**
     * LaunchDialogFragmentCommand and LaunchCommand share the "launch" tag. The class tells the
     * DialogFragmentLauncher overload apart from the ActivityLauncher one.
     */
    inner class LaunchDialogFragmentCommand( val launcher: com.garmevex.base.launchers.DialogFragmentLauncher) : ViewCommand<AssignmentView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.launch(launcher)
        }
    }

    inner class LaunchCommand( val launcher: com.garmevex.base.launchers.ActivityLauncher) : ViewCommand<AssignmentView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.launch(launcher)
        }
    }

    /**
     * Waiting is state. Under AddToEndSingleStrategy a new SetWaitingCommand replaces the queued
     * one of the same class, so a view that attaches later sees only the latest flag and text.
     */
    inner class SetWaitingCommand( val waiting: Boolean,  val text: Text?) : ViewCommand<AssignmentView>("setWaiting", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.setWaiting(waiting, text)
        }
    }

    inner class ShowToastCommand( val text: Text) : ViewCommand<AssignmentView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.showToast(text)
        }
    }

    /**
     * Runs only once, like the toast, so a bottom message is not shown again when a view attaches
     * later.
     */
    inner class ShowBottomMessageCommand( val text: Text,  val action: Action?) : ViewCommand<AssignmentView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.showBottomMessage(text, action)
        }
    }

    /**
     * Has the same queryOrMessage tag as ShowQueryCommand and ShowMessageCommand.
     * RemoveEndTagStrategy decides what happens to queued commands with that tag.
     */
    inner class HideQueryOrMessageCommand : ViewCommand<AssignmentView>("queryOrMessage", com.garmevex.base.mvp.strategies.RemoveEndTagStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.hideQueryOrMessage()
        }
    }

    /**
     * AddToEndStrategy appends without removing earlier commands, so a query stays queued and is
     * shown again to any view that attaches later, until the queue drops it.
     */
    inner class ShowQueryCommand( val queryMessage: Text,  val title: Text,  val positiveAnswerAction: Action,  val negativeAnswerAction: Action,  val dismiss: Action?) : ViewCommand<AssignmentView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.showQuery(queryMessage, title, positiveAnswerAction, negativeAnswerAction, dismiss)
        }
    }

    inner class ShowMessageCommand( val text: Text,  val action: Action?) : ViewCommand<AssignmentView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.showMessage(text, action)
        }
    }

    inner class LaunchBrowserCommand( val link: Text) : ViewCommand<AssignmentView>("launchBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.launchBrowser(link)
        }
    }

    /**
     * A null title is queued and passed on like any other value, and it replaces any title queued
     * before it.
     */
    inner class SetTitleCommand( val title: Text?) : ViewCommand<AssignmentView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.setTitle(title)
        }
    }

    /**
     * Generic over the item type, so the chooser block gets items of the same type as the list.
     * The block is queued along with the list.
     */
    inner class ShowBottomChooserCommand<T>( val list: List<ChooserItem<T>>,  val title: Text?,  val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) : ViewCommand<AssignmentView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }

    inner class ShowEmptyViewCommand( val visible: Boolean) : ViewCommand<AssignmentView>("showEmptyView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.showEmptyView(visible)
        }
    }

    /**
     * Only the latest list stays queued, so a reattached view gets the current list once and not
     * every list set before it.
     */
    inner class SetListCommand( val list: List<ViewModel>) : ViewCommand<AssignmentView>("setList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AssignmentView) {
            view.setList(list)
        }
    }

    override fun setList(list: List<ViewModel>) {
        // The command goes into the queue before anything else, so it is kept even when no view is
        // attached.
        val command = SetListCommand(list)
        mViewCommands.beforeApply(command)
        // With no view attached, the method returns before afterApply and leaves the command
        // queued for the next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setList(list)
        }

        // afterApply runs only after every view has been updated. For one-shot strategies, this is
        // where the command leaves the queue.
        mViewCommands.afterApply(command)
    }

    /**
     * Follows the same steps as setList. A later call replaces the queued visibility, so a new
     * view gets only the last value.
     */
    override fun showEmptyView(visible: Boolean) {
        val command = ShowEmptyViewCommand(visible)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showEmptyView(visible)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same steps as setList. The type T goes through unchanged from the arguments to the command
     * and on to each view.
     */
    override fun <T> showBottomChooser(list: List<ChooserItem<T>>, title: Text?, chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) {
        val command = ShowBottomChooserCommand(list, title, chooserBlock)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBottomChooser(list, title, chooserBlock)
        }

        mViewCommands.afterApply(command)
    }

    override fun setTitle(title: Text?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * One-shot: the link is opened on the views attached now, or on the first view that attaches
     * if none is attached yet.
     */
    override fun launchBrowser(link: Text) {
        val command = LaunchBrowserCommand(link)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.launchBrowser(link)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The message is queued under the shared queryOrMessage tag and stays in the queue after it
     * has been shown.
     */
    override fun showMessage(text: Text, action: Action?) {
        val command = ShowMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMessage(text, action)
        }

        mViewCommands.afterApply(command)
    }

    override fun showQuery(queryMessage: Text, title: Text, positiveAnswerAction: Action, negativeAnswerAction: Action, dismiss: Action?) {
        val command = ShowQueryCommand(queryMessage, title, positiveAnswerAction, negativeAnswerAction, dismiss)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showQuery(queryMessage, title, positiveAnswerAction, negativeAnswerAction, dismiss)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The queue takes the hide command first, and then each attached view hides what it is
     * showing.
     */
    override fun hideQueryOrMessage() {
        val command = HideQueryOrMessageCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideQueryOrMessage()
        }

        mViewCommands.afterApply(command)
    }

    override fun showBottomMessage(text: Text, action: Action?) {
        val command = ShowBottomMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBottomMessage(text, action)
        }

        mViewCommands.afterApply(command)
    }

    override fun showToast(text: Text) {
        val command = ShowToastCommand(text)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showToast(text)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Sends the waiting flag and optional text to every view. The queued copy is always the one
     * from the latest call.
     */
    override fun setWaiting(waiting: Boolean, text: Text?) {
        val command = SetWaitingCommand(waiting, text)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setWaiting(waiting, text)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Kotlin picks this overload for an ActivityLauncher. It queues a LaunchCommand, which runs
     * once.
     */
    override fun launch(launcher: com.garmevex.base.launchers.ActivityLauncher) {
        val command = LaunchCommand(launcher)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.launch(launcher)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Picked for a DialogFragmentLauncher. It queues LaunchDialogFragmentCommand under the same
     * launch tag.
     */
    override fun launch(launcher: com.garmevex.base.launchers.DialogFragmentLauncher) {
        val command = LaunchDialogFragmentCommand(launcher)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.launch(launcher)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The request code goes both into the queued command and to each attached view.
     */
    override fun launchForResult(launcher: com.garmevex.base.launchers.ActivityLauncher, requestCode: Int) {
        val command = LaunchForResultCommand(launcher, requestCode)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.launchForResult(launcher, requestCode)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Passes the result flag and payload on to each view, and the queue keeps the command only
     * until it has been applied.
     */
    override fun setResult(result: Boolean, data: java.io.Serializable?) {
        val command = SetResultCommand(result, data)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setResult(result, data)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * With no view attached, the exit waits in the queue and is applied to the first view that
     * attaches.
     */
    override fun exit() {
        val command = ExitCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.exit()
        }

        mViewCommands.afterApply(command)
    }
}
