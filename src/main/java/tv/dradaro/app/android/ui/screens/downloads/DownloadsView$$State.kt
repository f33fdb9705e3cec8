/*
 * Turns every DownloadsView call into a ViewCommand, so the Moxy view state can queue it and
 * replay it to views that attach later. Each override builds its command and hands it to
 * mViewCommands.beforeApply, where the command's strategy places it in the queue. Then, only when
 * views are attached, the override calls the same method on each of them and runs afterApply. The
 * strategy class set in each command's constructor decides what the queue keeps: the latest value
 * for list, empty view, title and waiting, and a single delivery for launches, toasts, chooser,
 * results and exit.
 */
package tv.dradaro.app.android.ui.screens.downloads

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
import tv.dradaro.app.android.entity.Video

/**
 * View state for [DownloadsView]: records each call as a command and replays it to attached views.
 */
class `DownloadsView$$State` : MvpViewState<DownloadsView>(), DownloadsView {
    override fun setList(list: List<Video>) {
        SetListCommand(list).run {
            // beforeApply runs even when no view is attached, so a view that attaches later still
            // gets the list on restore. Under AddToEndSingleStrategy it also drops any earlier
            // SetListCommand, so only the newest list is replayed.
            mViewCommands.beforeApply(this)
            // With no views attached, afterApply is skipped. A one-execution command therefore
            // stays queued until a view attaches and receives it.
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.setList(list) }
                // afterApply runs only after every attached view has had the call. For
                // OneExecutionStateStrategy this is where the command leaves the queue, which
                // stops it from replaying on the next attach.
                mViewCommands.afterApply(this)
            }
        }
    }


    override fun showEmptyView(visible: Boolean) {
        ShowEmptyViewCommand(visible).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                // Only the last flag survives in the queue, so setting it to true and then false
                // leaves a restored view with the empty view hidden.
                mViews.forEach { it.showEmptyView(visible) }
                mViewCommands.afterApply(this)
            }
        }
    }


    /**
     * The command keeps a reference to chooserBlock until it runs, so a callback queued while no
     * view is attached outlives that moment. T is checked only at compile time, and the items are
     * stored as given.
     */
    override fun <T> showBottomChooser(list: List<ChooserItem<T>>, title: Text?, chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) {
        ShowBottomChooserCommand<T>(list, title, chooserBlock).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.showBottomChooser(list, title, chooserBlock) }
                mViewCommands.afterApply(this)
            }
        }
    }


    override fun setTitle(title: Text?) {
        SetTitleCommand(title).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.setTitle(title) }
                mViewCommands.afterApply(this)
            }
        }
    }


    override fun launchBrowser(link: Text) {
        LaunchBrowserCommand(link).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                // Under OneExecutionStateStrategy a link asked for while no view is attached opens
                // once, when a view attaches, and not on every later restore.
                mViews.forEach { it.launchBrowser(link) }
                mViewCommands.afterApply(this)
            }
        }
    }


    /**
     * showMessage, showQuery and hideQueryOrMessage all record commands tagged "queryOrMessage".
     * Messages and queries use AddToEndStrategy, so they pile up in call order instead of
     * replacing each other.
     */
    override fun showMessage(text: Text?, action: Action?) {
        ShowMessageCommand(text, action).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.showMessage(text, action) }
                mViewCommands.afterApply(this)
            }
        }
    }


    override fun showQuery(message: Text?, title: Text?, positiveAction: Action?, negativeAction: Action?, neutralAction: Action?) {
        ShowQueryCommand(message, title, positiveAction, negativeAction, neutralAction).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.showQuery(message, title, positiveAction, negativeAction, neutralAction) }
                mViewCommands.afterApply(this)
            }
        }
    }


    /**
     * The hide command carries the same "queryOrMessage" tag as the message and query commands.
     * RemoveEndTagStrategy decides how it changes those queued entries.
     */
    override fun hideQueryOrMessage() {
        HideQueryOrMessageCommand().run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.hideQueryOrMessage() }
                mViewCommands.afterApply(this)
            }
        }
    }


    /**
     * Unlike showMessage, a bottom message is delivered once and is not kept for replay after a
     * view has shown it.
     */
    override fun showBottomMessage(text: Text?, action: Action?) {
        ShowBottomMessageCommand(text, action).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.showBottomMessage(text, action) }
                mViewCommands.afterApply(this)
            }
        }
    }


    override fun showToast(text: Text) {
        ShowToastCommand(text).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.showToast(text) }
                mViewCommands.afterApply(this)
            }
        }
    }


    /**
     * Only the latest waiting state is replayed. For example, setWaiting(true, t) followed by
     * setWaiting(false, null) leaves just the false command queued, so a restored view is not
     * stuck showing progress.
     */
    override fun setWaiting(waiting: Boolean, text: Text?) {
        SetWaitingCommand(waiting, text).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.setWaiting(waiting, text) }
                mViewCommands.afterApply(this)
            }
        }
    }


    override fun launch(launcher: ActivityLauncher) {
        LaunchCommand(launcher).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.launch(launcher) }
                mViewCommands.afterApply(this)
            }
        }
    }


    /**
     * Same view method name as the ActivityLauncher overload, but recorded as
     * LaunchDialogFragmentCommand so the two can be told apart in the queue.
     */
    override fun launch(launcher: DialogFragmentLauncher) {
        LaunchDialogFragmentCommand(launcher).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.launch(launcher) }
                mViewCommands.afterApply(this)
            }
        }
    }


    /**
     * requestCode travels inside the command, so a launch held back until a view attaches still
     * reports its result under the same code.
     */
    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
        LaunchForResultCommand(launcher, requestCode).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.launchForResult(launcher, requestCode) }
                mViewCommands.afterApply(this)
            }
        }
    }


    /**
     * The result is delivered to the first view that handles the call; data is held by reference
     * until then.
     */
    override fun setResult(success: Boolean, data: Serializable?) {
        SetResultCommand(success, data).run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                mViews.forEach { it.setResult(success, data) }
                mViewCommands.afterApply(this)
            }
        }
    }


    override fun exit() {
        ExitCommand().run {
            mViewCommands.beforeApply(this)
            if (!mViews.isNullOrEmpty()) {
                // If no view is attached, exit stays queued and is carried out by the first view
                // that attaches.
                mViews.forEach { it.exit() }
                mViewCommands.afterApply(this)
            }
        }
    }

            /**
             * In every command the first super argument is the tag and the second is the strategy
             * class that mViewCommands uses to place the command.
             */
            inner class SetListCommand(val list: List<Video>) : ViewCommand<DownloadsView>("setList", AddToEndSingleStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.setList(list)
                }
            }

            inner class ShowEmptyViewCommand(val visible: Boolean) : ViewCommand<DownloadsView>("showEmptyView", AddToEndSingleStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.showEmptyView(visible)
                }
            }

            /**
             * This command's type parameter matches the one on the showBottomChooser call that
             * created it, so apply hands the view the same typed items and block.
             */
            inner class ShowBottomChooserCommand<T>(val list: List<ChooserItem<T>>, val title: Text?, val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) : ViewCommand<DownloadsView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.showBottomChooser(list, title, chooserBlock)
                }
            }

            inner class SetTitleCommand(val title: Text?) : ViewCommand<DownloadsView>("setTitle", AddToEndSingleStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.setTitle(title)
                }
            }

            inner class LaunchBrowserCommand(val link: Text) : ViewCommand<DownloadsView>("launchBrowser", OneExecutionStateStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.launchBrowser(link)
                }
            }

            /**
             * The tag is not the method name: it groups the show message, show query and hide
             * commands under one tag.
             */
            inner class ShowMessageCommand(val text: Text?, val action: Action?) : ViewCommand<DownloadsView>("queryOrMessage", AddToEndStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.showMessage(text, action)
                }
            }

            inner class ShowQueryCommand(val message: Text?, val title: Text?, val positiveAction: Action?, val negativeAction: Action?, val neutralAction: Action?) : ViewCommand<DownloadsView>("queryOrMessage", AddToEndStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.showQuery(message, title, positiveAction, negativeAction, neutralAction)
                }
            }

            /**
             * The constructor takes no state, because hiding needs no arguments; only its strategy
             * and tag give it meaning in the queue.
             */
            inner class HideQueryOrMessageCommand : ViewCommand<DownloadsView>("queryOrMessage", RemoveEndTagStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.hideQueryOrMessage()
                }
            }

            inner class ShowBottomMessageCommand(val text: Text?, val action: Action?) : ViewCommand<DownloadsView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.showBottomMessage(text, action)
                }
            }

            inner class ShowToastCommand(val text: Text) : ViewCommand<DownloadsView>("showToast", OneExecutionStateStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.showToast(text)
                }
            }

            inner class SetWaitingCommand(val waiting: Boolean, val text: Text?) : ViewCommand<DownloadsView>("setWaiting", AddToEndSingleStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.setWaiting(waiting, text)
                }
            }

            /**
             * Same "launch" tag as LaunchDialogFragmentCommand.
             */
            inner class LaunchCommand(val launcher: ActivityLauncher) : ViewCommand<DownloadsView>("launch", OneExecutionStateStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.launch(launcher)
                }
            }

            inner class LaunchDialogFragmentCommand(val launcher: DialogFragmentLauncher) : ViewCommand<DownloadsView>("launch", OneExecutionStateStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    // launcher is typed DialogFragmentLauncher, so this call resolves to the
                    // dialog overload of launch and not the ActivityLauncher one.
                    view.launch(launcher)
                }
            }

            inner class LaunchForResultCommand(val launcher: ActivityLauncher, val requestCode: Int) : ViewCommand<DownloadsView>("launchForResult", OneExecutionStateStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.launchForResult(launcher, requestCode)
                }
            }

            /**
             * success and data are fixed when the command is built, so later state changes do not
             * alter what the view receives.
             */
            inner class SetResultCommand(val success: Boolean, val data: Serializable?) : ViewCommand<DownloadsView>("setResult", OneExecutionStateStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.setResult(success, data)
                }
            }

            inner class ExitCommand : ViewCommand<DownloadsView>("exit", OneExecutionStateStrategy::class.java) {
                override fun apply(view: DownloadsView) {
                    view.exit()
                }
            }

}
