/*
 * Queues and relays calls made on AuthWithCodeView, so a presenter can call view methods whether
 * or not a view is attached. Each override wraps its arguments in one of the inner command classes
 * and hands it to mViewCommands.beforeApply. It then forwards the call to every attached view and
 * finally calls afterApply. The strategy class named in each command's constructor decides how the
 * stored queue changes. That queue is what MvpViewState replays to a view that attaches later, so
 * every override keeps the same before, forward, after order.
 */
package tv.dradaro.app.android.ui.screens.auth_with_code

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
 * Holds the command queue in mViewCommands and the attached views in mViews, both inherited from
 * MvpViewState; it implements AuthWithCodeView itself so it can stand in for the real view.
 */
class `AuthWithCodeView$$State` : MvpViewState<AuthWithCodeView>(), AuthWithCodeView {

    /**
     * Example: setCode("1234") with no view attached records SetCodeCommand and returns; a view
     * attaching later receives setCode("1234") from the queue. Because the strategy is
     * add-to-end-single, a later setCode("5678") replaces that entry, so only the newest code is
     * replayed.
     */
    override fun setCode(code: String) {
        val setCodeCommand = SetCodeCommand(code)
        mViewCommands.beforeApply(setCodeCommand)
        // Returning here skips afterApply, so the command stays in the queue exactly as
        // beforeApply left it until a view attaches.
        if (mViews.isNullOrEmpty()) return
        mViews.forEach {
            it.setCode(code)
        }
        // afterApply runs only after every attached view has received the call; for one-execution
        // commands this is where the strategy drops the command so it is not replayed again.
        mViewCommands.afterApply(setCodeCommand)
    }

    /**
     * The generic T is carried into ShowBottomChooserCommand, so the item list and the callback
     * keep matching types inside the queued command.
     */
    override fun <T> showBottomChooser(list: List<ChooserItem<T>>, title: Text?, chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) {
        val showBottomChooserCommand = ShowBottomChooserCommand(list, title, chooserBlock)
        this.mViewCommands.beforeApply(showBottomChooserCommand)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator = this.mViews.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.showBottomChooser(list, title, chooserBlock)
        }
        this.mViewCommands.afterApply(showBottomChooserCommand)
    }

    /**
     * Titles use add-to-end-single, so only the last title set survives in the queue; a null title
     * is stored and replayed like any other value.
     */
    override fun setTitle(title: Text?) {
        val setTitleCommand = SetTitleCommand(title)
        this.mViewCommands.beforeApply(setTitleCommand)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }
        val iterator = this.mViews.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.setTitle(title)
        }
        this.mViewCommands.afterApply(setTitleCommand)
    }

    /**
     * A one-execution command: the browser is opened by the views attached now, or by the next
     * view to attach if none is, and not again after that.
     */
    override fun launchBrowser(link: Text) {
        val launchBrowserCommand = LaunchBrowserCommand(link)
        this.mViewCommands.beforeApply(launchBrowserCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        val iterator = this.mViews!!.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.launchBrowser(link)
        }
        this.mViewCommands.afterApply(launchBrowserCommand)
    }

    /**
     * showMessage, showQuery and hideQueryOrMessage share the tag "queryOrMessage"; message and
     * query commands are appended with AddToEndStrategy, so several can stack up in the queue.
     */
    override fun showMessage(message: Text, action: Action?) {
        val showMessageCommand = ShowMessageCommand(message, action)
        this.mViewCommands.beforeApply(showMessageCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        val iterator = this.mViews!!.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.showMessage(message, action)
        }
        this.mViewCommands.afterApply(showMessageCommand)
    }

    override fun showQuery(message: Text, title: Text, positiveAction: Action, negativeAction: Action, neutralAction: Action?) {
        val showQueryCommand = ShowQueryCommand(message, title, positiveAction, negativeAction, neutralAction)
        this.mViewCommands.beforeApply(showQueryCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        val iterator = this.mViews!!.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.showQuery(message, title, positiveAction, negativeAction, neutralAction)
        }
        this.mViewCommands.afterApply(showQueryCommand)
    }

    /**
     * This command carries the same "queryOrMessage" tag as showQuery and showMessage but uses
     * RemoveEndTagStrategy from the base library, so that class decides how it changes the queue.
     */
    override fun hideQueryOrMessage() {
        val hideQueryOrMessageCommand = HideQueryOrMessageCommand()
        this.mViewCommands.beforeApply(hideQueryOrMessageCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        val iterator = this.mViews!!.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.hideQueryOrMessage()
        }
        this.mViewCommands.afterApply(hideQueryOrMessageCommand)
    }

    override fun showBottomMessage(message: Text, action: Action?) {
        val showBottomMessageCommand = ShowBottomMessageCommand(message, action)
        this.mViewCommands.beforeApply(showBottomMessageCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        val iterator = this.mViews!!.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.showBottomMessage(message, action)
        }
        this.mViewCommands.afterApply(showBottomMessageCommand)
    }

    override fun showToast(message: Text) {
        val showToastCommand = ShowToastCommand(message)
        this.mViewCommands.beforeApply(showToastCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        val iterator = this.mViews!!.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.showToast(message)
        }
        this.mViewCommands.afterApply(showToastCommand)
    }

    /**
     * The waiting flag and its optional message are stored as one command, and add-to-end-single
     * keeps only the newest pair, so a reattached view sees the latest waiting state rather than
     * every toggle.
     */
    override fun setWaiting(waiting: Boolean, message: Text?) {
        val setWaitingCommand = SetWaitingCommand(waiting, message)
        this.mViewCommands.beforeApply(setWaitingCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        val iterator = this.mViews!!.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.setWaiting(waiting, message)
        }
        this.mViewCommands.afterApply(setWaitingCommand)
    }

    /**
     * Both launch overloads produce commands tagged "launch", but they are different command
     * classes carrying different launcher types.
     */
    override fun launch(launcher: ActivityLauncher) {
        val launchCommand = LaunchCommand(launcher)
        this.mViewCommands.beforeApply(launchCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        val iterator = this.mViews!!.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.launch(launcher)
        }
        this.mViewCommands.afterApply(launchCommand)
    }

    override fun launch(launcher: DialogFragmentLauncher) {
        val launchCommand = LaunchDialogFragmentCommand(launcher)
        this.mViewCommands.beforeApply(launchCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        val iterator = this.mViews!!.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.launch(launcher)
        }
        this.mViewCommands.afterApply(launchCommand)
    }

    /**
     * requestCode is kept in the command next to the launcher so a replayed call passes the same
     * code the presenter gave.
     */
    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
        val launchForResultCommand = LaunchForResultCommand(launcher, requestCode)
        this.mViewCommands.beforeApply(launchForResultCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        val iterator = this.mViews!!.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.launchForResult(launcher, requestCode)
        }
        this.mViewCommands.afterApply(launchForResultCommand)
    }

    /**
     * result may be null; it is stored as given and passed to each view unchanged.
     */
    override fun setResult(isOk: Boolean, result: Serializable?) {
        val setResultCommand = SetResultCommand(isOk, result)
        this.mViewCommands.beforeApply(setResultCommand)
        if (this.mViews == null || this.mViews!!.isEmpty()) {
            return
        }
        val iterator = this.mViews!!.iterator()
        while(iterator.hasNext()) {
            val view = iterator.next()
            view.setResult(isOk, result)
        }
        this.mViewCommands.afterApply(setResultCommand)
    }

    /**
     * Same before, forward, after order as the other overrides, written as a for loop over mViews.
     */
    override fun exit() {
        val exitCommand = ExitCommand()
        mViewCommands.beforeApply(exitCommand)
        if (mViews == null || mViews.isEmpty()) return
        for(view in mViews) {
            view.exit()
        }
        mViewCommands.afterApply(exitCommand)
    }

    /**
     * Each inner class binds one view method: its fields hold the call's arguments, apply invokes
     * that method on the view it is given, and the constructor passes the tag and strategy class
     * to ViewCommand.
     */
    inner class ExitCommand : ViewCommand<AuthWithCodeView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.exit()
        }
    }

    inner class SetResultCommand(val isOk: Boolean, val result: Serializable?) : ViewCommand<AuthWithCodeView>("setResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.setResult(this.isOk, this.result)
        }
    }

    inner class LaunchForResultCommand(val launcher: ActivityLauncher, val requestCode: Int) : ViewCommand<AuthWithCodeView>("launchForResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.launchForResult(this.launcher, this.requestCode)
        }
    }

    inner class LaunchDialogFragmentCommand(val launcher: DialogFragmentLauncher) : ViewCommand<AuthWithCodeView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.launch(this.launcher)
        }
    }

    inner class LaunchCommand(val launcher: ActivityLauncher) : ViewCommand<AuthWithCodeView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.launch(this.launcher)
        }
    }

    /**
     * The field is named text but carries the message argument of setWaiting.
     */
    inner class SetWaitingCommand(val waiting: Boolean, val text: Text?) : ViewCommand<AuthWithCodeView>("setWaiting", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.setWaiting(this.waiting, this.text)
        }
    }

    inner class ShowToastCommand(val text: Text) : ViewCommand<AuthWithCodeView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.showToast(this.text)
        }
    }

    inner class ShowBottomMessageCommand(val text: Text, val action: Action?) : ViewCommand<AuthWithCodeView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.showBottomMessage(this.text, this.action)
        }
    }
    inner class HideQueryOrMessageCommand : ViewCommand<AuthWithCodeView>("queryOrMessage", RemoveEndTagStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.hideQueryOrMessage()
        }
    }
    /**
     * neutralAction is the only optional action; positive and negative actions must always be
     * supplied.
     */
    inner class ShowQueryCommand(val message: Text, val title: Text, val positiveAction: Action, val negativeAction: Action, val neutralAction: Action?) : ViewCommand<AuthWithCodeView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.showQuery(this.message, this.title, this.positiveAction, this.negativeAction, this.neutralAction)
        }
    }

    inner class ShowMessageCommand(val text: Text, val action: Action?) : ViewCommand<AuthWithCodeView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.showMessage(this.text, this.action)
        }
    }

    inner class LaunchBrowserCommand(val link: Text) : ViewCommand<AuthWithCodeView>("launchBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.launchBrowser(this.link)
        }
    }

    inner class SetTitleCommand(val title: Text?) : ViewCommand<AuthWithCodeView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.setTitle(this.title)
        }
    }

    /**
     * Generic over T like the method; the stored lambda holds on to whatever it captured for as
     * long as the command stays queued.
     */
    inner class ShowBottomChooserCommand<T>(val list: List<ChooserItem<T>>, val title: Text?, val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) : ViewCommand<AuthWithCodeView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.showBottomChooser(this.list, this.title, this.chooserBlock)
        }
    }

    /**
     * AddToEndSingleStrategy here matches the StateStrategyType annotation on setCode in
     * AuthWithCodeView.
     */
    inner class SetCodeCommand(val code: String) : ViewCommand<AuthWithCodeView>("setCode", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthWithCodeView) {
            view.setCode(this.code)
        }
    }

}
