/*
 * Queues and forwards every DashboardView call for the presenter, following the Moxy view-state
 * pattern. Each override wraps its arguments in a matching ViewCommand and hands it to
 * mViewCommands.beforeApply, so the command's strategy can add it to the queue or reshape it. It
 * then calls the same method on every attached view. afterApply runs only when at least one view
 * received the call, so with no view attached the command stays queued and is replayed when a view
 * attaches. The strategy class chosen for each command decides what survives in the queue.
 */
package tv.dradaro.app.android.ui.screens.dashboard

import android.content.DialogInterface
import com.garmevex.base.launchers.ActivityLauncher
import com.garmevex.base.launchers.DialogFragmentLauncher
import com.garmevex.base.mvp.model.Action
import com.garmevex.base.mvp.strategies.RemoveEndTagStrategy
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import java.io.Serializable
import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.entity.Group

class `DashboardView$$State` : MvpViewState<DashboardView>(), DashboardView {

    /**
     * AddToEndSingleStrategy drops any earlier queued command of this class, so a view that
     * attaches later receives only the newest list.
     */
    inner class SetListCommand(val list: List<Group<*>>) : ViewCommand<DashboardView>("setList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.setList(list)
        }
    }

    /**
     * Only the latest empty-view flag is kept in the queue for replay.
     */
    inner class ShowEmptyViewCommand(val visible: Boolean) : ViewCommand<DashboardView>("showEmptyView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showEmptyView(visible)
        }
    }

    /**
     * One-shot: the chooser and its callback are shown once on a view and then leave the queue.
     */
    inner class ShowBottomChooserCommand<T>(val list: List<ChooserItem<T>>, val title: Text?, val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) : ViewCommand<DashboardView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }

    /**
     * Replaces an earlier queued title, so a reattached view gets the current one.
     */
    inner class SetTitleCommand(val title: Text?) : ViewCommand<DashboardView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.setTitle(title)
        }
    }

    /**
     * Opens the link once; if no view is attached, the command waits in the queue until one is.
     */
    inner class LaunchBrowserCommand(val link: Text) : ViewCommand<DashboardView>("launchBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.launchBrowser(link)
        }
    }

    /**
     * AddToEndStrategy keeps every message in arrival order, and the queryOrMessage tag is shared
     * with ShowQueryCommand and HideQueryOrMessageCommand.
     */
    inner class ShowMessageCommand(val text: Text, val action: Action?) : ViewCommand<DashboardView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showMessage(text, action)
        }
    }

    /**
     * Shares the queryOrMessage tag with messages, so queries, messages and the hide command are
     * grouped under one tag for tag-based strategies.
     */
    inner class ShowQueryCommand(val text: Text, val secondText: Text?, val action: Action, val secondAction: Action?, val thirdAction: Action?) : ViewCommand<DashboardView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showQuery(text, secondText, action, secondAction, thirdAction)
        }
    }

    /**
     * Uses RemoveEndTagStrategy from the base library with the shared queryOrMessage tag rather
     * than one of the Moxy strategies.
     */
    inner class HideQueryOrMessageCommand : ViewCommand<DashboardView>("queryOrMessage", RemoveEndTagStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.hideQueryOrMessage()
        }
    }

    /**
     * Shown once and then dropped from the queue, so a recreated view does not repeat it.
     */
    inner class ShowBottomMessageCommand(val text: Text, val action: Action?) : ViewCommand<DashboardView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showBottomMessage(text, action)
        }
    }

    /**
     * A toast queued while no view is attached is shown on the next attach and then removed.
     */
    inner class ShowToastCommand(val text: Text) : ViewCommand<DashboardView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.showToast(text)
        }
    }

    /**
     * Only the most recent waiting flag and text stay queued, so a view that attaches mid-load
     * sees the current waiting state.
     */
    inner class SetWaitingCommand(val waiting: Boolean, val text: Text?) : ViewCommand<DashboardView>("setWaiting", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.setWaiting(waiting, text)
        }
    }

    /**
     * Shares the tag "launch" with LaunchDialogFragmentCommand, but each command is still executed
     * once and then removed.
     */
    inner class LaunchCommand(val launcher: ActivityLauncher) : ViewCommand<DashboardView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.launch(launcher)
        }
    }

    /**
     * A separate class lets a replay call the DialogFragmentLauncher overload of launch with its
     * own argument type.
     */
    inner class LaunchDialogFragmentCommand(val launcher: DialogFragmentLauncher) : ViewCommand<DashboardView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.launch(launcher)
        }
    }

    /**
     * The request code travels with the command, so a delayed replay still passes the same code.
     */
    inner class LaunchForResultCommand(val launcher: ActivityLauncher, val requestCode: Int) : ViewCommand<DashboardView>("launchForResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.launchForResult(launcher, requestCode)
        }
    }

    /**
     * One-shot, so the result is set once even if the view is recreated afterwards.
     */
    inner class SetResultCommand(val success: Boolean, val data: Serializable?) : ViewCommand<DashboardView>("setResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.setResult(success, data)
        }
    }

    /**
     * An exit queued while no view is attached runs once on the next attach and is not replayed
     * after that.
     */
    inner class ExitCommand : ViewCommand<DashboardView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DashboardView) {
            view.exit()
        }
    }

    /**
     * beforeApply runs before the view check, so the list is queued even when no view is attached.
     */
    override fun setList(list: List<Group<*>>) {
        val command = SetListCommand(list)
        mViewCommands.beforeApply(command)
        // Without a view, afterApply is skipped and the command remains queued for replay.
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.setList(list)
            }
            // afterApply lets the strategy trim the queue now that the views have the list; under
            // AddToEndSingleStrategy the command stays so it can be replayed on reattach.
            mViewCommands.afterApply(command)
        }
    }

    override fun showEmptyView(visible: Boolean) {
        val command = ShowEmptyViewCommand(visible)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showEmptyView(visible)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The type parameter T is captured in the command, so a replayed call keeps the same item type
     * as the callback.
     */
    override fun <T> showBottomChooser(list: List<ChooserItem<T>>, title: Text?, chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) {
        val command = ShowBottomChooserCommand(list, title, chooserBlock)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showBottomChooser(list, title, chooserBlock)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setTitle(title: Text?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.setTitle(title)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun launchBrowser(link: Text) {
        val command = LaunchBrowserCommand(link)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.launchBrowser(link)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showMessage(text: Text, action: Action?) {
        val command = ShowMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * All three query texts and actions are stored in the command, so a replay restores the whole
     * query.
     */
    override fun showQuery(text: Text, secondText: Text?, action: Action, secondAction: Action?, thirdAction: Action?) {
        val command = ShowQueryCommand(text, secondText, action, secondAction, thirdAction)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showQuery(text, secondText, action, secondAction, thirdAction)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The command carries no arguments, only its tag and strategy.
     */
    override fun hideQueryOrMessage() {
        val command = HideQueryOrMessageCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.hideQueryOrMessage()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showBottomMessage(text: Text, action: Action?) {
        val command = ShowBottomMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showBottomMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showToast(text: Text) {
        val command = ShowToastCommand(text)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.showToast(text)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setWaiting(waiting: Boolean, text: Text?) {
        val command = SetWaitingCommand(waiting, text)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.setWaiting(waiting, text)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun launch(launcher: ActivityLauncher) {
        val command = LaunchCommand(launcher)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each view receives the call through the DialogFragmentLauncher overload, picked by the
     * static type of launcher.
     */
    override fun launch(launcher: DialogFragmentLauncher) {
        val command = LaunchDialogFragmentCommand(launcher)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
        val command = LaunchForResultCommand(launcher, requestCode)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.launchForResult(launcher, requestCode)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setResult(success: Boolean, data: Serializable?) {
        val command = SetResultCommand(success, data)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.setResult(success, data)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * With no view attached, exit is deferred until a view attaches rather than lost.
     */
    override fun exit() {
        val command = ExitCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            mViews.forEach {
                it.exit()
            }
            mViewCommands.afterApply(command)
        }
    }
}
