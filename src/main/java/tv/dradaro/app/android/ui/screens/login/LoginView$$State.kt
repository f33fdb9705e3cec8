/*
 * Records every call a login presenter makes on its view as a command object and forwards the call
 * to each attached LoginView. Each overriding method builds its inner ViewCommand and hands it to
 * mViewCommands.beforeApply, so the command's strategy decides whether it is queued. It then calls
 * the same method on each view in mViews and, only if at least one view was attached, calls
 * afterApply. Moxy replays the queued commands when a view attaches later. The strategy class
 * chosen for each command therefore decides whether a call survives a detach, is replaced by a
 * newer one, or runs just once.
 */
package tv.dradaro.app.android.ui.screens.login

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

/**
 * Extends MvpViewState, which supplies mViewCommands (the replay queue) and mViews (the views now
 * attached), and implements LoginView so a presenter can call it the same way it calls a view.
 */
class `LoginView$$State` : MvpViewState<LoginView>(), LoginView {

    /**
     * The error uses OneExecutionStateStrategy: it is queued, shown on every attached view, then
     * dropped by afterApply. If no view is attached, it waits in the queue and is shown once on
     * the next attach.
     */
    override fun setError(field: LoginView.Field, error: Text) {
        val command: SetErrorCommand = SetErrorCommand(field, error)

        // This must come before the loop so the command is in the queue even when no view is
        // attached and nothing below runs.
        mViewCommands.beforeApply(command)

        // When mViews is null or empty, both the loop and afterApply are skipped, so the command
        // stays queued for replay. Otherwise each view is called directly, not through
        // command.apply.
        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.setError(field, error)
            }
            // Runs once after all views were called and lets the strategy remove the command. For
            // OneExecutionStateStrategy, this removal keeps a shown error from reappearing on the
            // next attach.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Holds the arguments so Moxy can replay the call later through apply. The string is the
     * command's tag, and the strategy class decides how the command is queued.
     */
    inner class SetErrorCommand(val field: LoginView.Field, val error: Text) : ViewCommand<LoginView>(
        "setError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.setError(field, error)
        }
    }

    /**
     * The type parameter T only ties the item list to the callback's item type. The chooser is
     * one-shot, so it is not replayed after it has run.
     */
    override fun <T : Any?> showBottomChooser(
        list: List<ChooserItem<T>>,
        title: Text?,
        chooserBlock: Function2<DialogInterface, ChooserItem<T>, Unit>
    ) {
        val command: ShowBottomChooserCommand<T> = ShowBottomChooserCommand<T>(list, title, chooserBlock)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.showBottomChooser(list, title, chooserBlock)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class ShowBottomChooserCommand<T : Any?>(
        val list: List<ChooserItem<T>>,
        val title: Text?,
        val chooserBlock: Function2<DialogInterface, ChooserItem<T>, Unit>
    ) : ViewCommand<LoginView>(
        "showBottomChooser", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }

    override fun setTitle(title: Text?) {
        val command: SetTitleCommand = SetTitleCommand(title)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.setTitle(title)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Uses AddToEndSingleStrategy, unlike the one-shot calls around it, so the latest title stays
     * queued and is reapplied whenever a view reattaches. For example, setTitle(a) followed by
     * setTitle(b) leaves only the b command in the queue.
     */
    inner class SetTitleCommand(val title: Text?) : ViewCommand<LoginView>(
        "setTitle", AddToEndSingleStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.setTitle(title)
        }
    }

    /**
     * This is a one-shot command, so the link is not opened again on a later reattach once it has
     * been delivered.
     */
    override fun launchBrowser(link: Text) {
        val command: LaunchBrowserCommand = LaunchBrowserCommand(link)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.launchBrowser(link)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class LaunchBrowserCommand(val link: Text) : ViewCommand<LoginView>(
        "launchBrowser", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.launchBrowser(link)
        }
    }

    override fun showMessage(text: Text?, action: Action?) {
        val command: ShowMessageCommand = ShowMessageCommand(text, action)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.showMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Shares the tag queryOrMessage with ShowQueryCommand and HideQueryOrMessageCommand. With
     * AddToEndStrategy, every call is appended and stays queued. So after showMessage then
     * showQuery, both are replayed in that order on reattach until something removes them.
     */
    inner class ShowMessageCommand(val text: Text?, val action: Action?) : ViewCommand<LoginView>(
        "queryOrMessage", AddToEndStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.showMessage(text, action)
        }
    }

    override fun showQuery(
        text: Text?,
        subtext: Text?,
        action: Action?,
        secondAction: Action?,
        thirdAction: Action?
    ) {
        val command: ShowQueryCommand = ShowQueryCommand(text, subtext, action, secondAction, thirdAction)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.showQuery(text, subtext, action, secondAction, thirdAction)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Uses the same tag and strategy as ShowMessageCommand, so messages and queries build up as
     * one ordered sequence in the queue.
     */
    inner class ShowQueryCommand(
        val text: Text?,
        val subtext: Text?,
        val action: Action?,
        val secondAction: Action?,
        val thirdAction: Action?
    ) : ViewCommand<LoginView>(
        "queryOrMessage", AddToEndStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.showQuery(text, subtext, action, secondAction, thirdAction)
        }
    }

    override fun hideQueryOrMessage() {
        val command: HideQueryOrMessageCommand = HideQueryOrMessageCommand()

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.hideQueryOrMessage()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Carries no data and is queued through RemoveEndTagStrategy with the queryOrMessage tag, the
     * same tag the message and query commands use.
     */
    inner class HideQueryOrMessageCommand : ViewCommand<LoginView>(
        "queryOrMessage", RemoveEndTagStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.hideQueryOrMessage()
        }
    }

    override fun showBottomMessage(text: Text?, action: Action?) {
        val command: ShowBottomMessageCommand = ShowBottomMessageCommand(text, action)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.showBottomMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Unlike showMessage, this has its own tag and a one-shot strategy, so a bottom message is not
     * replayed on reattach once it has been shown.
     */
    inner class ShowBottomMessageCommand(val text: Text?, val action: Action?) : ViewCommand<LoginView>(
        "showBottomMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.showBottomMessage(text, action)
        }
    }

    override fun showToast(text: Text?) {
        val command: ShowToastCommand = ShowToastCommand(text)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.showToast(text)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class ShowToastCommand(val text: Text?) : ViewCommand<LoginView>(
        "showToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.showToast(text)
        }
    }

    override fun setWaiting(waiting: Boolean, text: Text?) {
        val command: SetWaitingCommand = SetWaitingCommand(waiting, text)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.setWaiting(waiting, text)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * AddToEndSingleStrategy keeps just the latest waiting state. For example, setWaiting(true,
     * text) followed by setWaiting(false, null) leaves only the false command, so a reattached
     * view is restored to not waiting.
     */
    inner class SetWaitingCommand(val waiting: Boolean, val text: Text?) : ViewCommand<LoginView>(
        "setWaiting", AddToEndSingleStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.setWaiting(waiting, text)
        }
    }

    override fun launch(launcher: ActivityLauncher?) {
        val command: LaunchCommand = LaunchCommand(launcher)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class LaunchCommand(val launcher: ActivityLauncher?) : ViewCommand<LoginView>(
        "launch", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.launch(launcher)
        }
    }

    /**
     * This overload of launch handles dialog fragments. It has its own command class because the
     * stored launcher type differs, but it shares the launch tag and the one-shot strategy with
     * the activity variant.
     */
    override fun launch(launcher: DialogFragmentLauncher?) {
        val command: LaunchDialogFragmentCommand = LaunchDialogFragmentCommand(launcher)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class LaunchDialogFragmentCommand(val launcher: DialogFragmentLauncher?) : ViewCommand<LoginView>(
        "launch", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.launch(launcher)
        }
    }

    override fun launchForResult(launcher: ActivityLauncher?, requestCode: Int) {
        val command: LaunchForResultCommand = LaunchForResultCommand(launcher, requestCode)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.launchForResult(launcher, requestCode)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * requestCode is stored with the launcher, so a launch queued while no view is attached is
     * delivered on the next attach with the same code.
     */
    inner class LaunchForResultCommand(val launcher: ActivityLauncher?, val requestCode: Int) : ViewCommand<LoginView>(
        "launchForResult", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.launchForResult(launcher, requestCode)
        }
    }

    /**
     * One-shot: the result is passed to the attached views once. If none is attached, the call
     * waits in the queue until a view attaches.
     */
    override fun setResult(isOk: Boolean, data: Serializable?) {
        val command: SetResultCommand = SetResultCommand(isOk, data)

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.setResult(isOk, data)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class SetResultCommand(val isOk: Boolean, val data: Serializable?) : ViewCommand<LoginView>(
        "setResult", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.setResult(isOk, data)
        }
    }

    override fun exit() {
        val command: ExitCommand = ExitCommand()

        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            var view: LoginView
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                view = iterator.next()
                view.exit()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Also one-shot, so a view that attaches after exit was delivered does not receive it again.
     */
    inner class ExitCommand : ViewCommand<LoginView>(
        "exit", OneExecutionStateStrategy::class.java) {

        override fun apply(view: LoginView) {
            view.exit()
        }
    }
}
