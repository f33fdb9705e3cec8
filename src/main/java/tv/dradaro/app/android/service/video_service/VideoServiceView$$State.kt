/*
 * Sits between the service's presenter and its views. Each view method has a matching inner
 * command class whose apply calls that same method on a given view. An override builds the
 * command, passes it through mViewCommands, calls the attached views directly, then lets the queue
 * settle; the queue later uses apply to bring a newly attached view up to date. The tag and
 * strategy given to each command decide what stays queued: OneExecution entries leave once
 * delivered, AddToEndSingle keeps only the newest command of its class, and AddToEnd keeps them
 * all. Three commands share the queryOrMessage tag, so they act on one group.
 */
package tv.dradaro.app.android.service.video_service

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
import tv.dradaro.app.android.entity.Notification

/**
 * Forwards every VideoServiceView call to all attached views and records it as a command. The
 * command's strategy decides what a view attaching later gets replayed.
 */
class `VideoServiceView$$State` : MvpViewState<VideoServiceView>(), VideoServiceView {
    /**
     * Carries the notification until delivery. With the one-execution strategy it is replayed only
     * if it was still queued when a view attached.
     */
    inner class ShowNotificationCommand(val notification: Notification) :
        ViewCommand<VideoServiceView>("showNotification", OneExecutionStateStrategy::class.java) {
        /**
         * The queue calls apply when it replays to a view that attaches later. The override below
         * calls the views directly instead.
         */
        override fun apply(view: VideoServiceView) {
            view.showNotification(notification)
        }
    }

    override fun showNotification(notification: Notification) {
        val command = ShowNotificationCommand(notification)
        // beforeApply runs first so the strategy can queue or replace the command before any view
        // sees it.
        mViewCommands.beforeApply(command)
        // With no view attached, no view method is called and afterApply is skipped. The command
        // stays where beforeApply left it until a view attaches.
        if (!mViews.isNullOrEmpty()) {
            // Each attached view gets the same notification object, so with two views attached
            // both show it.
            for (v in mViews) {
                v.showNotification(notification)
            }
            // afterApply lets the strategy drop the delivered command, so a one-execution
            // notification is not shown twice.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This has its own tag, so it does not remove a queued ShowNotificationCommand. If both were
     * issued while no view was attached, a new view gets show and then hide, in call order.
     */
    inner class HideNotificationCommand :
        ViewCommand<VideoServiceView>("hideNotification", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.hideNotification()
        }
    }

    override fun hideNotification() {
        val command = HideNotificationCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.hideNotification()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This is one-shot, so the keep flag is not restored to a view that attaches after delivery.
     * Only a call that found no view is replayed.
     */
    inner class SetKeepDestroyCommand(val keepEnabled: Boolean) :
        ViewCommand<VideoServiceView>("setKeepDestroy", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.setKeepDestroy(keepEnabled)
        }
    }

    override fun setKeepDestroy(keepEnabled: Boolean) {
        // keepEnabled is captured now, so a replay passes the value from the time of the call, not
        // a later one.
        val command = SetKeepDestroyCommand(keepEnabled)
        // Every method below repeats this before, deliver, after sequence; changing the order
        // would change what a reattaching view receives.
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.setKeepDestroy(keepEnabled)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The chooser callback is held by the command, so it stays referenced for as long as the
     * command is queued.
     */
    inner class ShowBottomChooserCommand<T>(
        val list: List<ChooserItem<T>>,
        val title: Text?,
        val chooserBlock: (dialog: DialogInterface, chooserItem: ChooserItem<T>) -> Unit
    ) : ViewCommand<VideoServiceView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }

    override fun <T> showBottomChooser(
        list: List<ChooserItem<T>>,
        title: Text?,
        chooserBlock: (dialog: DialogInterface, chooserItem: ChooserItem<T>) -> Unit
    ) {
        // The command keeps the type T, so the replayed list and chooserBlock still match each
        // other's item type.
        val command = ShowBottomChooserCommand(list, title, chooserBlock)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.showBottomChooser(list, title, chooserBlock)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * With AddToEndSingle, a new SetTitleCommand replaces any queued one. Titles A then B leave
     * only B, and since afterApply keeps it, every later view gets B. A null title is stored like
     * any other value.
     */
    inner class SetTitleCommand(val title: Text?) :
        ViewCommand<VideoServiceView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.setTitle(title)
        }
    }

    override fun setTitle(title: Text?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.setTitle(title)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This is one-shot, so the browser opens once per call and is not reopened for a view that
     * attaches after delivery.
     */
    inner class LaunchBrowserCommand(val link: Text) :
        ViewCommand<VideoServiceView>("launchBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.launchBrowser(link)
        }
    }

    override fun launchBrowser(link: Text) {
        val command = LaunchBrowserCommand(link)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.launchBrowser(link)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * AddToEnd keeps each message queued even after delivery. Two calls give two entries, and both
     * are replayed in order to every later view.
     */
    inner class ShowMessageCommand(val text: Text, val action: Action?) :
        ViewCommand<VideoServiceView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.showMessage(text, action)
        }
    }

    override fun showMessage(text: Text, action: Action?) {
        val command = ShowMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.showMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued under the same queryOrMessage tag and AddToEnd strategy as ShowMessageCommand, so
     * queries and messages replay in the order they were issued.
     */
    inner class ShowQueryCommand(
        val message: Text,
        val title: Text,
        val positiveAction: Action,
        val negativeAction: Action,
        val neutralAction: Action?
    ) : ViewCommand<VideoServiceView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.showQuery(message, title, positiveAction, negativeAction, neutralAction)
        }
    }

    override fun showQuery(
        message: Text,
        title: Text,
        positiveAction: Action,
        negativeAction: Action,
        neutralAction: Action?
    ) {
        // neutralAction may be null and is passed through unchanged; the other actions are
        // required.
        val command = ShowQueryCommand(
            message,
            title,
            positiveAction,
            negativeAction,
            neutralAction
        )
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.showQuery(
                    message,
                    title,
                    positiveAction,
                    negativeAction,
                    neutralAction
                )
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This command shares the queryOrMessage tag with both show commands. Its strategy is the only
     * one here from com.garmevex.base rather than Moxy, and that strategy decides how it treats
     * the entries queued under the tag.
     */
    inner class HideQueryOrMessageCommand :
        ViewCommand<VideoServiceView>("queryOrMessage", RemoveEndTagStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.hideQueryOrMessage()
        }
    }

    override fun hideQueryOrMessage() {
        val command = HideQueryOrMessageCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.hideQueryOrMessage()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This command has its own tag, so hideQueryOrMessage does not reach it. It is one-shot, so
     * the bottom message is not shown again after delivery.
     */
    inner class ShowBottomMessageCommand(val text: Text, val action: Action?) :
        ViewCommand<VideoServiceView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.showBottomMessage(text, action)
        }
    }

    override fun showBottomMessage(text: Text, action: Action?) {
        val command = ShowBottomMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.showBottomMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This is one-shot, so a toast is shown once per call and is not shown again to a recreated
     * view.
     */
    inner class ShowToastCommand(val text: Text) :
        ViewCommand<VideoServiceView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.showToast(text)
        }
    }

    override fun showToast(text: Text) {
        val command = ShowToastCommand(text)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.showToast(text)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * With AddToEndSingle, waiting set to true and then to false with no view attached leaves only
     * the false command, with its text, for the next view.
     */
    inner class SetWaitingCommand(val waiting: Boolean, val text: Text?) :
        ViewCommand<VideoServiceView>("setWaiting", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.setWaiting(waiting, text)
        }
    }

    override fun setWaiting(waiting: Boolean, text: Text?) {
        val command = SetWaitingCommand(waiting, text)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.setWaiting(waiting, text)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The launcher is held by the command until delivery, so a launch issued with no view attached
     * still happens on the next attach.
     */
    inner class LaunchCommand(val launcher: ActivityLauncher) :
        ViewCommand<VideoServiceView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.launch(launcher)
        }
    }

    override fun launch(launcher: ActivityLauncher) {
        val command = LaunchCommand(launcher)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * A separate class from LaunchCommand because this overload takes a DialogFragmentLauncher;
     * both still use the launch tag.
     */
    inner class LaunchDialogFragmentCommand(val launcher: DialogFragmentLauncher) :
        ViewCommand<VideoServiceView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.launch(launcher)
        }
    }

    /**
     * Kotlin picks the overload by the launcher's declared type. Each overload builds its own
     * command class, so a replay calls the matching overload even though both use the launch tag.
     */
    override fun launch(launcher: DialogFragmentLauncher) {
        val command = LaunchDialogFragmentCommand(launcher)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * requestCode is stored with the launcher, so a delayed launch uses the code given at call
     * time.
     */
    inner class LaunchForResultCommand(val launcher: ActivityLauncher, val requestCode: Int) :
        ViewCommand<VideoServiceView>("launchForResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.launchForResult(launcher, requestCode)
        }
    }

    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
        val command = LaunchForResultCommand(launcher, requestCode)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.launchForResult(launcher, requestCode)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * data may be null and is passed to the view as is; resultOk and data are captured together so
     * they cannot be split on replay.
     */
    inner class SetResultCommand(val resultOk: Boolean, val data: java.io.Serializable?) :
        ViewCommand<VideoServiceView>("setResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.setResult(resultOk, data)
        }
    }

    override fun setResult(resultOk: Boolean, data: java.io.Serializable?) {
        val command = SetResultCommand(resultOk, data)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                v.setResult(resultOk, data)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This is one-shot. If exit is called while no view is attached, it waits in the queue and
     * runs on the first view that attaches.
     */
    inner class ExitCommand :
        ViewCommand<VideoServiceView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoServiceView) {
            view.exit()
        }
    }

    override fun exit() {
        val command = ExitCommand()
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for (v in mViews) {
                // Every attached view receives exit, not just the first one.
                v.exit()
            }
            mViewCommands.afterApply(command)
        }
    }
}
