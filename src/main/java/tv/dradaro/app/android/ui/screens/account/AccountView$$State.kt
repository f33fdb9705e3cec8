/*
 * Records each call the presenter makes on AccountView as a ViewCommand and forwards it to every
 * attached view, so that Moxy can replay the recorded commands to a view that attaches later.
 * Every method follows the same path. It builds the command, then lets mViewCommands.beforeApply
 * queue it under the command's strategy. It then calls the same method on each attached view, and
 * runs afterApply only if at least one view received the call. The command classes carry the
 * arguments and reissue the call in apply, which is what replay uses. Which commands stay in the
 * queue depends on the strategy class passed to each ViewCommand constructor.
 */
package tv.dradaro.app.android.ui.screens.account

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

// The view state class is resolved by name ("$$State" suffix), so the name must stay as is.
class `AccountView$$State`: MvpViewState<AccountView>(), AccountView {

    override fun setUserInfo(name: String, email: String) {
        val command = SetUserInfoCommand(name, email)
        // beforeApply runs even when no view is attached, so the command is queued for a view that
        // attaches afterwards; skipping it would lose this update for such a view.
        mViewCommands.beforeApply(command)
        // With no attached view, nothing is called and afterApply is skipped, so the command stays
        // in the queue exactly as beforeApply left it.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                // Views are called directly with the arguments rather than through command.apply;
                // apply serves the replay of queued commands.
                view.setUserInfo(name, email)
            }
            // afterApply lets the strategy tidy the queue after delivery; under
            // OneExecutionStateStrategy it removes the command, so a delivered one-shot action is
            // not replayed.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * AddToEndSingleStrategy keeps one queued command of this class, so a newer call drops the
     * older one and an attaching view gets only the latest values. For example, setUserInfo("A",
     * "a") then setUserInfo("B", "b") with no view attached leaves only the B command queued.
     */
    inner class SetUserInfoCommand(val name: String, val email: String):
        ViewCommand<AccountView>(
            "setUserInfo",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: AccountView) {
            view.setUserInfo(name, email)
        }
    }

    override fun setSupportNotificationCount(count: Int) {
        val command = SetSupportNotificationCountCommand(count)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setSupportNotificationCount(count)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The same single-entry rule applies here: a count of 3 followed by 0 replays only 0 to an
     * attaching view.
     */
    inner class SetSupportNotificationCountCommand(val count: Int):
        ViewCommand<AccountView>(
            "setSupportNotificationCount",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: AccountView) {
            view.setSupportNotificationCount(count)
        }
    }

    override fun setDownloadQuality(text: String) {
        val command = SetDownloadQualityCommand(text)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setDownloadQuality(text)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class SetDownloadQualityCommand(val text: String):
        ViewCommand<AccountView>(
            "setDownloadQuality",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: AccountView) {
            view.setDownloadQuality(text)
        }
    }

    override fun <T> showBottomChooser(
        list: List<ChooserItem<T>>,
        text: Text?,
        chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
    ) {
        val command = ShowBottomChooserCommand(list, text, chooserBlock)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showBottomChooser(list, text, chooserBlock)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Under OneExecutionStateStrategy, the chooser waits in the queue while no view is attached
     * and is removed after its first delivery. The type parameter T keeps list and chooserBlock
     * paired on the same item type, and the command holds a reference to chooserBlock for as long
     * as it is queued.
     */
    inner class ShowBottomChooserCommand<T>(
        val list: List<ChooserItem<T>>,
        val title: Text?,
        val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
    ): ViewCommand<AccountView>(
        "showBottomChooser",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: AccountView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }

    override fun setTitle(text: Text?) {
        val command = SetTitleCommand(text)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setTitle(text)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class SetTitleCommand(val title: Text?): ViewCommand<AccountView>(
        "setTitle",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: AccountView) {
            view.setTitle(title)
        }
    }

    override fun launchBrowser(link: Text) {
        val command = LaunchBrowserCommand(link)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.launchBrowser(link)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Opening a browser is a one-shot action; under a replaying strategy such as
     * AddToEndSingleStrategy, the browser would open again each time a view reattached.
     */
    inner class LaunchBrowserCommand(val link: Text): ViewCommand<AccountView>(
        "launchBrowser",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: AccountView) {
            view.launchBrowser(link)
        }
    }

    override fun showMessage(text: Text?, positiveAction: Action?) {
        val command = ShowMessageCommand(text, positiveAction)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showMessage(text, positiveAction)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * ShowMessageCommand, ShowQueryCommand and HideQueryOrMessageCommand share the tag
     * "queryOrMessage". AddToEndStrategy appends without removing anything, so several pending
     * messages or queries are all replayed in the order they were issued.
     */
    inner class ShowMessageCommand(
        val text: Text?,
        val positiveAction: Action?
    ): ViewCommand<AccountView>(
        "queryOrMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: AccountView) {
            view.showMessage(text, positiveAction)
        }
    }

    override fun showQuery(
        message: Text?,
        title: Text?,
        positive: Action?,
        negative: Action?,
        neutral: Action?
    ) {
        val command = ShowQueryCommand(message, title, positive, negative, neutral)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showQuery(message, title, positive, negative, neutral)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The constructor names the message parameter text, but apply passes it back in the message
     * position of showQuery, so the argument order still matches the interface method.
     */
    inner class ShowQueryCommand(
        val text: Text?,
        val title: Text?,
        val positive: Action?,
        val negative: Action?,
        val neutral: Action?
    ): ViewCommand<AccountView>(
        "queryOrMessage",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: AccountView) {
            view.showQuery(text, title, positive, negative, neutral)
        }
    }

    override fun hideQueryOrMessage() {
        val command = HideQueryOrMessageCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideQueryOrMessage()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Hiding carries the same "queryOrMessage" tag as the two show commands but is queued under
     * RemoveEndTagStrategy instead of an appending strategy; keep the tag string identical across
     * all three commands when editing any of them.
     */
    inner class HideQueryOrMessageCommand: ViewCommand<AccountView>(
        "queryOrMessage",
        RemoveEndTagStrategy::class.java
    ) {
        override fun apply(view: AccountView) {
            view.hideQueryOrMessage()
        }
    }

    override fun showBottomMessage(text: Text, action: Action?) {
        val command = ShowBottomMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showBottomMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Bottom messages, like toasts below, are one-shot: they stay queued only until the first view
     * receives them.
     */
    inner class ShowBottomMessageCommand(
        val text: Text,
        val action: Action?
    ): ViewCommand<AccountView>(
        "showBottomMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: AccountView) {
            view.showBottomMessage(text, action)
        }
    }

    override fun showToast(text: Text?) {
        val command = ShowToastCommand(text)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showToast(text)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class ShowToastCommand(val text: Text?):
        ViewCommand<AccountView>(
            "showToast",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: AccountView) {
            view.showToast(text)
        }
    }

    override fun setWaiting(waiting: Boolean, message: Text?) {
        val command = SetWaitingCommand(waiting, message)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setWaiting(waiting, message)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The waiting flag and its message travel in one command, and only the newest such command is
     * kept. For example, setWaiting(true, m) followed by setWaiting(false, null) replays only
     * (false, null) to an attaching view.
     */
    inner class SetWaitingCommand(val waiting: Boolean, val text: Text?):
        ViewCommand<AccountView>(
            "setWaiting",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: AccountView) {
            view.setWaiting(waiting, text)
        }

    }

    override fun launch(activityLauncher: ActivityLauncher) {
        val command = LaunchCommand(activityLauncher)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.launch(activityLauncher)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Both launch overloads use the tag "launch"; only the command class tells the two overloads
     * apart.
     */
    inner class LaunchCommand(val launcher: ActivityLauncher):
        ViewCommand<AccountView>(
            "launch",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: AccountView) {
            view.launch(launcher)
        }
    }

    override fun launch(dialogFragmentLauncher: DialogFragmentLauncher) {
        val command = LaunchDialogFragmentCommand(dialogFragmentLauncher)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.launch(dialogFragmentLauncher)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * A separate command class is needed for the DialogFragmentLauncher overload, because the
     * launcher field's type is what makes apply reach this overload and not the ActivityLauncher
     * one.
     */
    inner class LaunchDialogFragmentCommand(val launcher: DialogFragmentLauncher):
        ViewCommand<AccountView>(
            "launch",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: AccountView) {
            view.launch(launcher)
        }
    }

    override fun launchForResult(activityLauncher: ActivityLauncher, requestCode: Int) {
        val command = LaunchForResultCommand(activityLauncher, requestCode)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.launchForResult(activityLauncher, requestCode)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * requestCode is stored together with the launcher, so a launch delivered later from the queue
     * still uses the code the presenter asked for.
     */
    inner class LaunchForResultCommand(val launcher: ActivityLauncher, val requestCode: Int):
        ViewCommand<AccountView>(
            "launchForResult",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: AccountView) {
            view.launchForResult(launcher, requestCode)
        }
    }

    override fun setResult(success: Boolean, data: Serializable?) {
        val command = SetResultCommand(success, data)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setResult(success, data)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * data may be null; it is stored and passed through unchanged, and the result is delivered to
     * a view once.
     */
    inner class SetResultCommand(
        val success: Boolean,
        val data: Serializable?
    ): ViewCommand<AccountView>(
        "setResult",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: AccountView) {
            view.setResult(success, data)
        }
    }

    override fun exit() {
       val command = ExitCommand()
       mViewCommands.beforeApply(command)
       if (mViews != null && !mViews.isEmpty()) {
           for (view in mViews) {
               view.exit()
           }
           mViewCommands.afterApply(command)
       }
    }

    /**
     * Because afterApply removes the command after delivery, a view that attaches later is not
     * closed again. If no view was attached when exit was called, the command stays queued and
     * closes the next view that attaches.
     */
    inner class ExitCommand: ViewCommand<AccountView>(
        "exit",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: AccountView) {
            view.exit()
        }
    }

}
