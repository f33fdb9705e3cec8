/*
 * Records each CategoryView call as a command object in the inherited mViewCommands queue and
 * forwards it to every attached view, so views that attach later can be brought up to date by
 * replaying that queue. Each override builds its inner command and passes it through beforeApply
 * so the command's strategy can update the queue. It then returns early if no view is attached, or
 * otherwise calls the same method on each view and then afterApply. Each command's apply repeats
 * the original call on one view with the values it captured. The strategy and tag given to each
 * ViewCommand decide what stays queued: AddToEndSingle commands keep only their latest call,
 * OneExecution commands are dropped once delivered, and the three queryOrMessage commands share
 * one tag.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory.category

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
import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.entity.SubCategory

/**
 * Implements CategoryView itself, so a presenter calls it exactly as it would a view, while mViews
 * and mViewCommands come from MvpViewState.
 */
class `CategoryView$$State` : MvpViewState<CategoryView>(), CategoryView {
    /**
     * Execute: command type = AddToEndSingleStrategy
     */
    override fun setList(list: List<SubCategory>) {
        // The command holds the list reference it was given, so a later replay hands that same
        // list object to a newly attached view.
        val command = SetListCommand(list)
        // beforeApply runs before the empty-view check so the call is queued even with no view
        // attached; under AddToEndSingleStrategy an earlier SetListCommand is removed first, so
        // calls with lists A then B leave only B to replay.
        mViewCommands.beforeApply(command)
        // With no view attached the method stops here and afterApply is skipped; the queued
        // command is applied when a view attaches later.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setList(list)
        }
        // afterApply lets the strategy adjust the queue once every attached view has received the
        // call; for AddToEndSingleStrategy the command stays queued.
        mViewCommands.afterApply(command)
    }

    /**
     * Execute: command type = OneExecutionStateStrategy
     */
    override fun <T> showBottomChooser(list: List<ChooserItem<T>>, title: Text?, chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) {
        // The chooser callback is stored in the command, so a replay to another view runs the same
        // lambda with whatever it captured.
        val command = ShowBottomChooserCommand<T>(list, title, chooserBlock)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showBottomChooser(list, title, chooserBlock)
        }
        // Under OneExecutionStateStrategy afterApply removes the command, so the chooser goes only
        // to the views attached now; if none were attached, it waits in the queue for the next
        // view that attaches.
        mViewCommands.afterApply(command)
    }

    /**
     * Execute: command type = AddToEndSingleStrategy
     */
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
     * Execute: command type = OneExecutionStateStrategy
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
     * Execute: command type = AddToEndStrategy,tag = queryOrMessage
     */
    override fun showMessage(text: Text, confirmAction: Action?) {
        // Messages and queries use AddToEndStrategy with the shared tag queryOrMessage, so each
        // call is appended and several can stack up in the queue.
        val command = ShowMessageCommand(text, confirmAction)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMessage(text, confirmAction)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Execute: command type = AddToEndStrategy,tag = queryOrMessage
     */
    override fun showQuery(text: Text, shortText: Text, yesAction: Action, noAction: Action, cancelAction: Action?) {
        // cancelAction may be null while yesAction and noAction are required; all five values are
        // kept in the command for replay.
        val command = ShowQueryCommand(text, shortText, yesAction, noAction, cancelAction)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showQuery(text, shortText, yesAction, noAction, cancelAction)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Execute: command type = RemoveEndTagStrategy,tag = queryOrMessage
     */
    override fun hideQueryOrMessage() {
        // The command carries no data; it uses the tag queryOrMessage with RemoveEndTagStrategy
        // from com.garmevex.base, so what happens to queued messages and queries is decided by
        // that strategy.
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

    /**
     * Execute: command type = OneExecutionStateStrategy
     */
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

    /**
     * Execute: command type = OneExecutionStateStrategy
     */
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
     * Execute: command type = AddToEndSingleStrategy
     */
    override fun setWaiting(waiting: Boolean, title: Text?) {
        // Only the latest waiting state is kept for replay, so setWaiting(true, t) followed by
        // setWaiting(false, null) leaves just the false call queued.
        val command = SetWaitingCommand(waiting, title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setWaiting(waiting, title)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Execute: command type = OneExecutionStateStrategy
     */
    override fun launch(activityLauncher: ActivityLauncher) {
        val command = LaunchCommand(activityLauncher)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.launch(activityLauncher)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Execute: command type = OneExecutionStateStrategy
     */
    override fun launch(dialogFragmentLauncher: DialogFragmentLauncher) {
        // Both launch overloads need separate command classes, so this one is
        // LaunchDialogFragmentCommand. Both carry the tag "launch".
        val command = LaunchDialogFragmentCommand(dialogFragmentLauncher)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.launch(dialogFragmentLauncher)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Execute: command type = OneExecutionStateStrategy
     */
    override fun launchForResult(activityLauncher: ActivityLauncher, requestCode: Int) {
        // requestCode travels with the launcher in one command, so a launch deferred until a view
        // attaches still reaches it with the same code.
        val command = LaunchForResultCommand(activityLauncher, requestCode)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.launchForResult(activityLauncher, requestCode)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Execute: command type = OneExecutionStateStrategy
     */
    override fun setResult(success: Boolean, data: java.io.Serializable?) {
        // data may be null and is passed through as it stands.
        val command = SetResultCommand(success,data)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setResult(success,data)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Execute: command type = OneExecutionStateStrategy
     */
    override fun exit() {
        // ExitCommand is queued even when no view is attached, so an exit requested in that window
        // runs on the next view that attaches and is then removed.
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

    /**
     * Most commands use their method name as the tag; the exceptions are the two launch commands,
     * which share "launch", and the three query and message commands, which share
     * "queryOrMessage".
     */
    inner class ExitCommand : ViewCommand<CategoryView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.exit()
        }
    }

    /**
     * The fields follow the order of setResult's parameters: success, then data.
     */
    inner class SetResultCommand(
            @JvmField val success: Boolean,
            @JvmField val data: java.io.Serializable?
    ) : ViewCommand<CategoryView>("setResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.setResult(success,data)
        }
    }

    inner class LaunchForResultCommand(
            @JvmField val activityLauncher: ActivityLauncher,
            @JvmField val requestCode: Int
    ) : ViewCommand<CategoryView>("launchForResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.launchForResult(activityLauncher,requestCode)
        }
    }

    inner class LaunchDialogFragmentCommand(
            @JvmField val dialogFragmentLauncher: DialogFragmentLauncher
    ) : ViewCommand<CategoryView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.launch(dialogFragmentLauncher)
        }
    }

    inner class LaunchCommand(
            @JvmField val activityLauncher: ActivityLauncher
    ) : ViewCommand<CategoryView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.launch(activityLauncher)
        }
    }

    /**
     * waiting is the waiting flag and title the text shown with it.
     */
    inner class SetWaitingCommand(
            @JvmField val waiting: Boolean,
            @JvmField val title: Text?
    ) : ViewCommand<CategoryView>("setWaiting", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.setWaiting(waiting, title)
        }
    }

    inner class ShowToastCommand(
            @JvmField val text: Text
    ) : ViewCommand<CategoryView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.showToast(text)
        }
    }

    inner class ShowBottomMessageCommand(
            @JvmField val text: Text,
            @JvmField val action: Action?
    ) : ViewCommand<CategoryView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.showBottomMessage(text, action)
        }
    }

    /**
     * apply takes nothing from the command, so replaying it only calls hideQueryOrMessage on the
     * view.
     */
    inner class HideQueryOrMessageCommand : ViewCommand<CategoryView>("queryOrMessage", RemoveEndTagStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.hideQueryOrMessage()
        }
    }

    /**
     * Shares the queryOrMessage tag with ShowMessageCommand and HideQueryOrMessageCommand, which
     * lets a tag-based strategy treat the three as one group.
     */
    inner class ShowQueryCommand(
            @JvmField val text: Text,
            @JvmField val shortText: Text,
            @JvmField val yesAction: Action,
            @JvmField val noAction: Action,
            @JvmField val cancelAction: Action?
    ) : ViewCommand<CategoryView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.showQuery(text, shortText, yesAction, noAction, cancelAction)
        }
    }

    inner class ShowMessageCommand(
            @JvmField val text: Text,
            @JvmField val confirmAction: Action?
    ) : ViewCommand<CategoryView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.showMessage(text, confirmAction)
        }
    }

    inner class LaunchBrowserCommand(
            @JvmField val link: Text
    ) : ViewCommand<CategoryView>("launchBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.launchBrowser(link)
        }
    }

    inner class SetTitleCommand(
            @JvmField val title: Text?
    ) : ViewCommand<CategoryView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.setTitle(title)
        }
    }

    /**
     * T ties the item type to the callback's item type, and apply passes both to the generic
     * showBottomChooser unchanged.
     */
    inner class ShowBottomChooserCommand<T>(
            @JvmField val list: List<ChooserItem<T>>,
            @JvmField val title: Text?,
            @JvmField val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
    ) : ViewCommand<CategoryView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }

    /**
     * AddToEndSingleStrategy removes earlier commands of this class, so at most one SetListCommand
     * stays queued, holding the last list passed to setList.
     */
    inner class SetListCommand(
            @JvmField val list: List<SubCategory>
    ) : ViewCommand<CategoryView>("setList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CategoryView) {
            view.setList(list)
        }
    }

}
