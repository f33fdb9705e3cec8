/*
 * Records each screen command the presenter sends and forwards it to the attached views, so a view
 * that attaches later can be brought up to date. Each interface method wraps its arguments in a
 * command and passes it to mViewCommands.beforeApply, where the command's strategy can queue it.
 * It then calls the same method on every view in mViews, and only after that calls afterApply. The
 * inner command classes each carry a tag and a strategy class that decide how long they stay in
 * the queue. Their apply method replays the call on one view.
 */
package tv.dradaro.app.android.ui.screens.sub_category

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
import java.io.Serializable

/**
 * Inherits mViews, the views currently attached, and mViewCommands, the queue that MvpViewState
 * replays onto a view when it attaches; every method here keeps the beforeApply, dispatch,
 * afterApply order on these two.
 */
class `SubCategoryActivityView$$State` : MvpViewState<SubCategoryActivityView>(), SubCategoryActivityView {
    /**
     * The command stores the list and the callback under one T, so a replayed chooser hands the
     * same item type back to the same callback.
     */
    override fun <T> showBottomChooser(list: List<ChooserItem<T>>, title: Text?, chooserBlock: (dialog: DialogInterface, item: ChooserItem<T>) -> Unit) {
        val showSingleChooserCommand = ShowBottomChooserCommand(list, title, chooserBlock)
        mViewCommands.beforeApply(showSingleChooserCommand)

        // Returning here skips afterApply, so the command stays in the queue as beforeApply left
        // it. For example, a chooser requested while no view is attached stays queued under
        // OneExecutionStateStrategy and first appears when a view attaches and the queue is
        // replayed.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBottomChooser(list, title, chooserBlock)
        }

        // Reached only after every attached view got the call; under OneExecutionStateStrategy
        // this step drops the command, so a later attach does not show the chooser again.
        mViewCommands.afterApply(showSingleChooserCommand)
    }

    override fun setTitle(title: Text?) {
        val setTitleCommand = SetTitleCommand(title)
        // AddToEndSingleStrategy keeps one SetTitleCommand in the queue: calling setTitle(A) and
        // then setTitle(B) while detached leaves only B, which is what the next attached view
        // receives.
        mViewCommands.beforeApply(setTitleCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setTitle(title)
        }

        mViewCommands.afterApply(setTitleCommand)
    }

    override fun launchBrowser(link: Text) {
        val launchBrowserCommand = LaunchBrowserCommand(link)
        mViewCommands.beforeApply(launchBrowserCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.launchBrowser(link)
        }

        mViewCommands.afterApply(launchBrowserCommand)
    }

    override fun showMessage(text: Text, buttonAction: Action?) {
        val showMessageCommand = ShowMessageCommand(text, buttonAction)
        // ShowMessageCommand uses AddToEndStrategy, so two messages sent while detached both stay
        // queued and are replayed in order; its tag, queryOrMessage, is shared with queries and
        // with hideQueryOrMessage.
        mViewCommands.beforeApply(showMessageCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMessage(text, buttonAction)
        }

        mViewCommands.afterApply(showMessageCommand)
    }

    override fun showQuery(text: Text, title: Text, yesAction: Action, noAction: Action, cancelAction: Action?) {
        val showQueryCommand = ShowQueryCommand(text, title, yesAction, noAction, cancelAction)
        mViewCommands.beforeApply(showQueryCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showQuery(text, title, yesAction, noAction, cancelAction)
        }

        mViewCommands.afterApply(showQueryCommand)
    }

    override fun hideQueryOrMessage() {
        val hideQueryOrMessageCommand = HideQueryOrMessageCommand()
        // The hide command carries the same queryOrMessage tag as queued messages and queries; how
        // it changes the queue is decided by RemoveEndTagStrategy, not by this class.
        mViewCommands.beforeApply(hideQueryOrMessageCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.hideQueryOrMessage()
        }

        mViewCommands.afterApply(hideQueryOrMessageCommand)
    }

    override fun showBottomMessage(text: Text, action: Action?) {
        val showBottomMessageCommand = ShowBottomMessageCommand(text, action)
        mViewCommands.beforeApply(showBottomMessageCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showBottomMessage(text, action)
        }

        mViewCommands.afterApply(showBottomMessageCommand)
    }

    override fun showToast(text: Text) {
        val showToastCommand = ShowToastCommand(text)
        mViewCommands.beforeApply(showToastCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showToast(text)
        }

        mViewCommands.afterApply(showToastCommand)
    }

    override fun setWaiting(wait: Boolean, label: Text?) {
        val setWaitingCommand = SetWaitingCommand(wait, label)
        // Waiting uses AddToEndSingleStrategy: calling setWaiting(true, label) and then
        // setWaiting(false, null) while detached leaves only the false command, so a newly
        // attached view never receives the stale waiting state.
        mViewCommands.beforeApply(setWaitingCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setWaiting(wait, label)
        }

        mViewCommands.afterApply(setWaitingCommand)
    }

    /**
     * The ActivityLauncher and DialogFragmentLauncher overloads queue different command classes;
     * both use the tag launch and run once.
     */
    override fun launch(launcher: ActivityLauncher) {
        val launchCommand = LaunchCommand(launcher)
        mViewCommands.beforeApply(launchCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.launch(launcher)
        }

        mViewCommands.afterApply(launchCommand)
    }

    override fun launch(launcher: DialogFragmentLauncher) {
        val launchDialogFragmentCommand = LaunchDialogFragmentCommand(launcher)
        mViewCommands.beforeApply(launchDialogFragmentCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.launch(launcher)
        }

        mViewCommands.afterApply(launchDialogFragmentCommand)
    }

    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
        val launchForResultCommand = LaunchForResultCommand(launcher, requestCode)
        mViewCommands.beforeApply(launchForResultCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.launchForResult(launcher, requestCode)
        }

        mViewCommands.afterApply(launchForResultCommand)
    }

    /**
     * Both setResult and exit use OneExecutionStateStrategy, so if no view is attached they wait
     * in the queue, run on the next attach and are then dropped.
     */
    override fun setResult(ok: Boolean, result: Serializable?) {
        val setResultCommand = SetResultCommand(ok, result)
        mViewCommands.beforeApply(setResultCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setResult(ok, result)
        }

        mViewCommands.afterApply(setResultCommand)
    }

    override fun exit() {
        val exitCommand = ExitCommand()
        mViewCommands.beforeApply(exitCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.exit()
        }

        mViewCommands.afterApply(exitCommand)
    }

    inner class ExitCommand : ViewCommand<SubCategoryActivityView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.exit()
        }
    }

    inner class SetResultCommand(val ok: Boolean, val result: Serializable?) : ViewCommand<SubCategoryActivityView>("setResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.setResult(ok, result)
        }
    }

    inner class LaunchForResultCommand(val launcher: ActivityLauncher, val requestCode: Int) : ViewCommand<SubCategoryActivityView>("launchForResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.launchForResult(launcher, requestCode)
        }
    }

    /**
     * Same tag as LaunchCommand; each still runs only once, as set by OneExecutionStateStrategy.
     */
    inner class LaunchDialogFragmentCommand(val launcher: DialogFragmentLauncher) : ViewCommand<SubCategoryActivityView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.launch(launcher)
        }
    }

    inner class LaunchCommand(val launcher: ActivityLauncher) : ViewCommand<SubCategoryActivityView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.launch(launcher)
        }
    }

    inner class SetWaitingCommand(val wait: Boolean, val label: Text?) : ViewCommand<SubCategoryActivityView>("setWaiting", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.setWaiting(wait, label)
        }
    }

    inner class ShowToastCommand(val text: Text) : ViewCommand<SubCategoryActivityView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.showToast(text)
        }
    }

    inner class ShowBottomMessageCommand(val text: Text, val action: Action?) : ViewCommand<SubCategoryActivityView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.showBottomMessage(text, action)
        }
    }

    inner class HideQueryOrMessageCommand : ViewCommand<SubCategoryActivityView>("queryOrMessage", RemoveEndTagStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.hideQueryOrMessage()
        }
    }

    /**
     * Queries and messages go to the end of the queue under AddToEndStrategy and stay there until
     * a strategy removes them.
     */
    inner class ShowQueryCommand(val text: Text, val title: Text, val yesAction: Action, val noAction: Action, val cancelAction: Action?) : ViewCommand<SubCategoryActivityView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.showQuery(text, title, yesAction, noAction, cancelAction)
        }
    }

    inner class ShowMessageCommand(val text: Text, val buttonAction: Action?) : ViewCommand<SubCategoryActivityView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.showMessage(text, buttonAction)
        }
    }

    inner class LaunchBrowserCommand(val link: Text) : ViewCommand<SubCategoryActivityView>("launchBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.launchBrowser(link)
        }
    }

    inner class SetTitleCommand(val title: Text?) : ViewCommand<SubCategoryActivityView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.setTitle(title)
        }
    }

    /**
     * Generic over T like the method, so apply passes the stored list and callback back with
     * matching types.
     */
    inner class ShowBottomChooserCommand<T>(val list: List<ChooserItem<T>>, val title: Text?, val chooserBlock: (dialog: DialogInterface, item: ChooserItem<T>) -> Unit) : ViewCommand<SubCategoryActivityView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SubCategoryActivityView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }
}
