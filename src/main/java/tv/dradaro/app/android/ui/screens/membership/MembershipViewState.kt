/*
 * Records each MembershipView call as a command and forwards it to every attached view. Every
 * method builds a command, passes it to mViewCommands.beforeApply so its strategy can queue it,
 * calls the same method on each view in mViews, then calls afterApply. When no view is attached
 * the method returns before afterApply, leaving the command queued for replay once a view
 * attaches. The inner command classes hold the call's arguments and re-issue the call through
 * apply; their tag and strategy decide how long they stay queued.
 */
package tv.dradaro.app.android.ui.screens.membership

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

    class `MembershipView$$State` : MvpViewState<MembershipView>(), MembershipView {
        override fun hideQueryOrMessage() {
            val command = HideQueryOrMessageCommand()
            // beforeApply must run before the empty check so the call is kept even when nothing is
            // attached to receive it now.
            mViewCommands.beforeApply(command)
            val views = mViews
            // With no attached view the method stops here and skips afterApply, so the queued
            // command waits for the next attach instead of being lost.
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.hideQueryOrMessage()
            }
            // afterApply is the strategy's second step, run only after every attached view has
            // handled the call.
            mViewCommands.afterApply(command)
        }

        /**
         * Presenter link requests arrive here; with a one-execution strategy, a link requested
         * while no view is attached opens once when a view attaches, not on every later restore.
         */
        override fun launchBrowser(link: Text) {
            val command = LaunchBrowserCommand(link)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.launchBrowser(link)
            }
            mViewCommands.afterApply(command)
        }

        /**
         * The title passes through as given, null included; SetTitleCommand's strategy keeps only
         * the newest title queued.
         */
        override fun setTitle(title: Text?) {
            val command = SetTitleCommand(title)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.setTitle(title)
            }
            mViewCommands.afterApply(command)
        }

        /**
         * neutralAction is the only optional action; the command keeps all five arguments so a
         * replay shows the same query.
         */
        override fun showQuery(
            message: Text,
            secondMessage: Text,
            positiveAction: Action,
            negativeAction: Action,
            neutralAction: Action?
        ) {
            val command = ShowQueryCommand(message, secondMessage, positiveAction, negativeAction,
                neutralAction)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.showQuery(message, secondMessage, positiveAction, negativeAction, neutralAction)
            }
            mViewCommands.afterApply(command)
        }

        override fun showMessage(message: Text, okAction: Action?) {
            val command = ShowMessageCommand(message, okAction)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.showMessage(message, okAction)
            }
            mViewCommands.afterApply(command)
        }

        /**
         * success and data go to the views unchanged; the command runs once and is then dropped.
         */
        override fun setResult(success: Boolean, data: Serializable?) {
            val command = SetResultCommand(success, data)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.setResult(success, data)
            }
            mViewCommands.afterApply(command)
        }

        /**
         * ShowBottomChooserCommand is built as ShowBottomChooserCommand<T>, so list and
         * chooserBlock keep the same item type when the command is replayed.
         */
        override fun <T> showBottomChooser(
            list: List<ChooserItem<T>>,
            title: Text?,
            chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
        ) {
            val command = ShowBottomChooserCommand(list, title, chooserBlock)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.showBottomChooser(list, title, chooserBlock)
            }
            mViewCommands.afterApply(command)
        }

        override fun showBottomMessage(message: Text, okAction: Action?) {
            val command = ShowBottomMessageCommand(message, okAction)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.showBottomMessage(message, okAction)
            }
            mViewCommands.afterApply(command)
        }

        override fun showToast(text: Text) {
            val command = ShowToastCommand(text)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.showToast(text)
            }
            mViewCommands.afterApply(command)
        }

        /**
         * LaunchDialogFragmentCommand is the DialogFragmentLauncher overload; LaunchCommand is the
         * ActivityLauncher one.
         */
        override fun launch(launcher: DialogFragmentLauncher) {
            val command = LaunchDialogFragmentCommand(launcher)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }

        /**
         * Shares the tag "launch" with the DialogFragmentLauncher overload, but builds a different
         * command class holding an ActivityLauncher.
         */
        override fun launch(launcher: ActivityLauncher) {
            val command = LaunchCommand(launcher)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }

        /**
         * Example: setWaiting(true, text) then setWaiting(false, null) leaves only the second
         * command queued, so a view attaching later sees the waiting state turned off.
         */
        override fun setWaiting(waiting: Boolean, text: Text?) {
            val command = SetWaitingCommand(waiting, text)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.setWaiting(waiting, text)
            }
            mViewCommands.afterApply(command)
        }

        /**
         * A call made while detached closes the view once it attaches, then leaves the queue.
         */
        override fun exit() {
            val command = ExitCommand()
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.exit()
            }
            mViewCommands.afterApply(command)
        }

        /**
         * The request code is stored with the launcher so a replay starts the same activity with
         * the same code.
         */
        override fun launchForResult(launcher: ActivityLauncher, code: Int) {
            val command = LaunchForResultCommand(launcher, code)
            mViewCommands.beforeApply(command)
            val views = mViews
            if (views == null || views.isEmpty()) return
            for (view in views) {
                view.launchForResult(launcher, code)
            }
            mViewCommands.afterApply(command)
        }

        /**
         * Uses the tag "queryOrMessage", the same tag as ShowQueryCommand and ShowMessageCommand,
         * so a tag-based strategy can match it against them.
         */
        inner class HideQueryOrMessageCommand() : ViewCommand<MembershipView>("queryOrMessage",
            RemoveEndTagStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.hideQueryOrMessage()
            }
        }

        /**
         * One-execution: queued until a view handles it, then removed in afterApply, so the
         * browser does not reopen on a later reattach.
         */
        inner class LaunchBrowserCommand(val link: Text) : ViewCommand<MembershipView>("launchBrowser",
            OneExecutionStateStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.launchBrowser(link)
            }
        }

        /**
         * AddToEndSingleStrategy removes earlier commands of this class before appending, so at
         * most one title command stays queued.
         */
        inner class SetTitleCommand(val title: Text?) : ViewCommand<MembershipView>("setTitle",
            AddToEndSingleStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.setTitle(title)
            }
        }

        /**
         * AddToEndStrategy appends every query and keeps it, so each one is replayed on every
         * attach until something removes it.
         */
        inner class ShowQueryCommand(
            val message: Text,
            val secondMessage: Text,
            val positiveAction: Action,
            val negativeAction: Action,
            val neutralAction: Action?
        ) : ViewCommand<MembershipView>("queryOrMessage", AddToEndStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.showQuery(message, secondMessage, positiveAction, negativeAction, neutralAction)
            }
        }

        /**
         * Kept like ShowQueryCommand and under the same tag, so queries and messages sit in one
         * shared tag group.
         */
        inner class ShowMessageCommand(val message: Text, val okAction: Action?) :
            ViewCommand<MembershipView>("queryOrMessage", AddToEndStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.showMessage(message, okAction)
            }
        }

        inner class SetResultCommand(val success: Boolean, val data: Serializable?) :
            ViewCommand<MembershipView>("setResult", OneExecutionStateStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.setResult(success, data)
            }
        }

        /**
         * The type parameter ties the item type of list to the one chooserBlock accepts; apply
         * passes them on together.
         */
        inner class ShowBottomChooserCommand<T>(
            val list: List<ChooserItem<T>>,
            val title: Text?,
            val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
        ) : ViewCommand<MembershipView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.showBottomChooser(list, title, chooserBlock)
            }
        }

        inner class ShowBottomMessageCommand(val message: Text, val okAction: Action?) :
            ViewCommand<MembershipView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
            /**
             * Runs once through OneExecutionStateStrategy, unlike ShowMessageCommand, which stays
             * queued.
             */
            override fun apply(view: MembershipView) {
                view.showBottomMessage(message, okAction)
            }
        }

        inner class ShowToastCommand(val text: Text) : ViewCommand<MembershipView>("showToast",
            OneExecutionStateStrategy::class.java) {
            /**
             * Runs once, so a toast is not shown again when the view reattaches.
             */
            override fun apply(view: MembershipView) {
                view.showToast(text)
            }
        }

        /**
         * Holds a DialogFragmentLauncher and runs once when a view handles it.
         */
        inner class LaunchDialogFragmentCommand(val launcher: DialogFragmentLauncher) :
            ViewCommand<MembershipView>("launch", OneExecutionStateStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.launch(launcher)
            }
        }

        /**
         * Same tag and strategy as LaunchDialogFragmentCommand; only the launcher type differs.
         */
        inner class LaunchCommand(val launcher: ActivityLauncher) :
            ViewCommand<MembershipView>("launch", OneExecutionStateStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.launch(launcher)
            }
        }

        /**
         * Both waiting and text are replaced together, since the newest command of this class is
         * the only one kept.
         */
        inner class SetWaitingCommand(val waiting: Boolean, val text: Text?) :
            ViewCommand<MembershipView>("setWaiting", AddToEndSingleStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.setWaiting(waiting, text)
            }
        }

        /**
         * Holds no arguments; apply only calls exit on the view.
         */
        inner class ExitCommand() : ViewCommand<MembershipView>("exit", OneExecutionStateStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.exit()
            }
        }

        /**
         * Holds the launcher and code together so the replayed call matches the original.
         */
        inner class LaunchForResultCommand(val launcher: ActivityLauncher, val code: Int) :
            ViewCommand<MembershipView>("launchForResult", OneExecutionStateStrategy::class.java) {
            override fun apply(view: MembershipView) {
                view.launchForResult(launcher, code)
            }
        }
    }
