/*
 * Records every SearchView call as a command object and forwards it to whichever views are
 * attached, so the screen's state can be rebuilt when a view attaches later. Each override builds
 * its command, passes it to mViewCommands.beforeApply so the command's strategy can queue it,
 * calls the method on every attached view, and then calls afterApply. The nested command classes
 * each hold one call's arguments and replay that call in apply. Each command's tag and strategy
 * class decide what stays queued.
 */
package tv.dradaro.app.android.ui.screens.search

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
 * Extends Moxy's MvpViewState, which supplies mViews (the attached views) and mViewCommands (the
 * command queue shared by every override here).
 */
class `SearchView$$State` : MvpViewState<SearchView>(), SearchView {

    override fun setQuery(query: String) {
        val command = SetQueryCommand(query)
        // Queueing happens before the null check, so a call made while no view is attached is
        // still recorded and can be replayed once a view attaches.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, so with no view attached the command stays as
        // beforeApply left it. For OneExecutionStateStrategy that means it waits in the queue
        // until a view attaches, instead of being dropped.
        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.setQuery(query)
        }

        // Runs only after at least one view has received the call. One-shot strategies use this
        // step to remove the command so it is not replayed again.
        mViewCommands.afterApply(command)
    }

    override fun setList(list: List<Any>) {
        val command = SetListCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.setList(list)
        }

        mViewCommands.afterApply(command)
    }

    override fun showEmptyView(visible: Boolean) {
        val command = ShowEmptyViewCommand(visible)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showEmptyView(visible)
        }

        mViewCommands.afterApply(command)
    }

    override fun <T> showBottomChooser(
        list: List<ChooserItem<T>>,
        title: Text?,
        chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
    ) {
        // The chooser callback is stored inside the command, so a replay to a newly attached view
        // hands it the same callback object the presenter passed in.
        val command = ShowBottomChooserCommand(list, title, chooserBlock)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showBottomChooser(list, title, chooserBlock)
        }

        mViewCommands.afterApply(command)
    }

    override fun setTitle(title: Text?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.setTitle(title)
        }

        mViewCommands.afterApply(command)
    }

    override fun launchBrowser(link: Text) {
        val command = LaunchBrowserCommand(link)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.launchBrowser(link)
        }

        mViewCommands.afterApply(command)
    }

    override fun showMessage(text: Text?, action: Action?) {
        val command = ShowMessageCommand(text, action)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showMessage(text, action)
        }

        mViewCommands.afterApply(command)
    }

    override fun showQuery(
        text: Text?,
        subtext: Text?,
        primaryAction: Action?,
        secondaryAction: Action?,
        tertiaryAction: Action?
    ) {
        val command = ShowQueryCommand(text, subtext, primaryAction, secondaryAction, tertiaryAction)
        // ShowQueryCommand and ShowMessageCommand share the tag "queryOrMessage", which
        // HideQueryOrMessageCommand also uses.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showQuery(text, subtext, primaryAction, secondaryAction, tertiaryAction)
        }

        mViewCommands.afterApply(command)
    }

    override fun hideQueryOrMessage() {
        // HideQueryOrMessageCommand carries no data. Its effect on the queue comes from
        // RemoveEndTagStrategy acting on the "queryOrMessage" tag.
        val command = HideQueryOrMessageCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.hideQueryOrMessage()
        }

        mViewCommands.afterApply(command)
    }

    override fun showBottomMessage(text: Text?, action: Action?) {
        val command = ShowBottomMessageCommand(text, action)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showBottomMessage(text, action)
        }

        mViewCommands.afterApply(command)
    }

    override fun showToast(text: Text?) {
        val command = ShowToastCommand(text)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.showToast(text)
        }

        mViewCommands.afterApply(command)
    }

    override fun setWaiting(waiting: Boolean, tag: Text?) {
        // Uses AddToEndSingleStrategy. For example, setWaiting(true, t) followed by
        // setWaiting(false, null) while detached leaves only the second in the queue, so a view
        // that attaches later sees only waiting = false.
        val command = SetWaitingCommand(waiting, tag)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.setWaiting(waiting, tag)
        }

        mViewCommands.afterApply(command)
    }

    override fun launch(launcher: ActivityLauncher?) {
        val command = LaunchCommand(launcher)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.launch(launcher)
        }

        mViewCommands.afterApply(command)
    }

    override fun launch(launcher: DialogFragmentLauncher?) {
        // LaunchDialogFragmentCommand exists beside LaunchCommand only because launch is
        // overloaded. Both commands use the tag "launch".
        val command = LaunchDialogFragmentCommand(launcher)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.launch(launcher)
        }

        mViewCommands.afterApply(command)
    }

    override fun launchForResult(launcher: ActivityLauncher?, requestCode: Int) {
        // requestCode is kept in the command, so a replay passes the same code the presenter
        // chose.
        val command = LaunchForResultCommand(launcher, requestCode)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.launchForResult(launcher, requestCode)
        }

        mViewCommands.afterApply(command)
    }

    override fun setResult(resultOk: Boolean, data: Serializable?) {
        val command = SetResultCommand(resultOk, data)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.setResult(resultOk, data)
        }

        mViewCommands.afterApply(command)
    }

    override fun exit() {
        // Uses OneExecutionStateStrategy, so an exit requested while detached is delivered once,
        // to the next view that attaches.
        val command = ExitCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        for (view in mViews) {
            view.exit()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Exit carries no arguments. The tag "exit" together with its one-shot strategy is all that
     * distinguishes it in the queue.
     */
    inner class ExitCommand : ViewCommand<SearchView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.exit()
        }
    }

    /**
     * The constructor parameter is named success but is passed to SearchView.setResult in the
     * resultOk position.
     */
    inner class SetResultCommand(val success: Boolean, val data: Serializable?) :
        ViewCommand<SearchView>("setResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.setResult(success, data)
        }
    }

    inner class LaunchForResultCommand(val launcher: ActivityLauncher?, val requestCode: Int) :
        ViewCommand<SearchView>("launchForResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.launchForResult(launcher, requestCode)
        }
    }

    inner class LaunchDialogFragmentCommand(val launcher: DialogFragmentLauncher?) :
        ViewCommand<SearchView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.launch(launcher)
        }
    }

    inner class LaunchCommand(val launcher: ActivityLauncher?) :
        ViewCommand<SearchView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.launch(launcher)
        }
    }

    /**
     * The field named text is passed on as the tag argument of setWaiting.
     */
    inner class SetWaitingCommand(val waiting: Boolean, val text: Text?) :
        ViewCommand<SearchView>("setWaiting", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.setWaiting(waiting, text)
        }
    }

    inner class ShowToastCommand(val text: Text?) :
        ViewCommand<SearchView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showToast(text)
        }
    }

    inner class ShowBottomMessageCommand(val text: Text?, val action: Action?) :
        ViewCommand<SearchView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showBottomMessage(text, action)
        }
    }

    /**
     * Shares the "queryOrMessage" tag with the two show commands below. Changing any of the three
     * tags separates hide from show in the queue.
     */
    inner class HideQueryOrMessageCommand :
        ViewCommand<SearchView>("queryOrMessage", RemoveEndTagStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.hideQueryOrMessage()
        }
    }

    /**
     * AddToEndStrategy appends without removing earlier entries. Repeated showQuery calls made
     * while detached are therefore all replayed in order, unless the hide command's strategy
     * removes them.
     */
    inner class ShowQueryCommand(
        val text: Text?,
        val subtext: Text?,
        val primaryAction: Action?,
        val secondaryAction: Action?,
        val tertiaryAction: Action?
    ) :
        ViewCommand<SearchView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showQuery(text, subtext, primaryAction, secondaryAction, tertiaryAction)
        }
    }

    /**
     * Same tag and strategy as ShowQueryCommand, so messages and queries are queued as a single
     * group under "queryOrMessage".
     */
    inner class ShowMessageCommand(val text: Text?, val action: Action?) :
        ViewCommand<SearchView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showMessage(text, action)
        }
    }

    inner class LaunchBrowserCommand(val link: Text) :
        ViewCommand<SearchView>("launchBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.launchBrowser(link)
        }
    }

    /**
     * Title, empty view, list and query all use AddToEndSingleStrategy. Together they describe the
     * screen's current state, and only the latest value of each needs replaying.
     */
    inner class SetTitleCommand(val title: Text?) :
        ViewCommand<SearchView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.setTitle(title)
        }
    }

    /**
     * Generic in T, like the interface method, so the stored list and callback keep matching item
     * types when replayed.
     */
    inner class ShowBottomChooserCommand<T>(
        val list: List<ChooserItem<T>>,
        val title: Text?,
        val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
    ) :
        ViewCommand<SearchView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }

    /**
     * A replay restores the latest visibility flag only. For example, showEmptyView(true) then
     * showEmptyView(false) while detached replays just false.
     */
    inner class ShowEmptyViewCommand(val visible: Boolean) :
        ViewCommand<SearchView>("showEmptyView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.showEmptyView(visible)
        }
    }

    /**
     * The list reference is held as passed, so a replay delivers that same object to the newly
     * attached view.
     */
    inner class SetListCommand(val list: List<Any>) :
        ViewCommand<SearchView>("setList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.setList(list)
        }
    }

    /**
     * Matches the AddToEndSingleStrategy annotation declared on SearchView.setQuery, so the queue
     * keeps only the latest query.
     */
    inner class SetQueryCommand(val query: String) :
        ViewCommand<SearchView>("setQuery", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SearchView) {
            view.setQuery(query)
        }
    }

}
