/*
 * Records every MainView call as a Moxy ViewCommand and forwards it to whatever views are
 * attached, so a view that attaches later can be brought to the same state by replaying the queue.
 * Each method follows the same order: build the command, hand it to mViewCommands.beforeApply so
 * its strategy can queue it, call the same method on every attached view, then call afterApply.
 * The inner command classes carry the call's arguments, a tag and a strategy class, and their
 * apply repeats the view call during replay. Which commands survive in the queue depends only on
 * that strategy, so changing one changes what a recreated screen shows.
 */
package tv.dradaro.app.android.ui.screens.main

import android.content.DialogInterface

import com.garmevex.base.enitity.Identifiable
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

class `MainView$$State` : MvpViewState<MainView>(), MainView {

    /**
     * The command is queued before any view is called, so a call made while no view is attached is
     * not lost but waits in mViewCommands for the next attach.
     */
    override fun update() {
        val command = UpdateCommand()
        mViewCommands.beforeApply(command)

        // With no attached view the method stops here and afterApply is skipped, so a one-shot
        // command such as this one stays queued until a view receives it.
        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.update()
            }
            // afterApply runs once, after all attached views got the call; for
            // OneExecutionStateStrategy this is where the command leaves the queue, so it is not
            // replayed again.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * SetListCommand uses AddToEndSingleStrategy, so a new list replaces any earlier queued
     * SetListCommand and an attaching view receives only the latest list.
     */
    override fun setList(list: List<RightPanelViewModel<out Identifiable<String>>>) {
        val command = SetListCommand(list)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.setList(list)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Only the latest visibility is kept: showEmptyView(true) followed by showEmptyView(false)
     * leaves a single queued command with visible set to false.
     */
    override fun showEmptyView(visible: Boolean) {
        val command = ShowEmptyViewCommand(visible)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showEmptyView(visible)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The chooser block is stored in the command, so a view that gets this call through replay
     * receives the same lambda and whatever it captured.
     */
    override fun <T : Any?> showBottomChooser(
        list: List<ChooserItem<T>>,
        title: Text?,
        chooserBlock: ((DialogInterface, ChooserItem<T>) -> Unit)
    ) {
        val command = ShowBottomChooserCommand(list, title, chooserBlock)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showBottomChooser(list, title, chooserBlock)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setTitle(title: Text?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.setTitle(title)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun launchBrowser(link: Text) {
        val command = LaunchBrowserCommand(link)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.launchBrowser(link)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * ShowMessageCommand and ShowQueryCommand share the tag "queryOrMessage" and are appended with
     * AddToEndStrategy, so several messages and queries can sit in the queue at once.
     */
    override fun showMessage(text: Text, action: Action?) {
        val command = ShowMessageCommand(text, action)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showQuery(text: Text, subText: Text, positiveAction: Action, negativeAction: Action?, neutralAction: Action?) {
        val command = ShowQueryCommand(text, subText, positiveAction, negativeAction, neutralAction)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showQuery(text, subText, positiveAction, negativeAction, neutralAction)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * HideQueryOrMessageCommand carries the same "queryOrMessage" tag as the message and query
     * commands, but is queued under RemoveEndTagStrategy instead of an add-to-end strategy.
     */
    override fun hideQueryOrMessage() {
        val command = HideQueryOrMessageCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.hideQueryOrMessage()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showBottomMessage(text: Text, action: Action?) {
        val command = ShowBottomMessageCommand(text, action)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showBottomMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showToast(text: Text) {
        val command = ShowToastCommand(text)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.showToast(text)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * With AddToEndSingleStrategy, setWaiting(true, text) followed by setWaiting(false, null)
     * leaves only the second command queued, so a view attaching afterwards is told to stop
     * waiting.
     */
    override fun setWaiting(isWaiting: Boolean, text: Text?) {
        val command = SetWaitingCommand(isWaiting, text)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.setWaiting(isWaiting, text)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Launches are one-shot: once an attached view performs one, afterApply drops the command, so
     * recreating the view does not open the same screen again.
     */
    override fun launch(launcher: ActivityLauncher) {
        val command = LaunchCommand(launcher)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun launch(launcher: DialogFragmentLauncher) {
        // The DialogFragmentLauncher overload gets its own command class,
        // LaunchDialogFragmentCommand, although both launch commands carry the tag "launch".
        val command = LaunchDialogFragmentCommand(launcher)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The request code travels inside the command, so a launch delivered to a later-attached view
     * uses the same code.
     */
    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
        val command = LaunchForResultCommand(launcher, requestCode)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.launchForResult(launcher, requestCode)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setResult(success: Boolean, result: Serializable?) {
        val command = SetResultCommand(success, result)
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.setResult(success, result)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * exit is one-shot as well; if it is called with no view attached, the next view to attach
     * runs exit when the queue is replayed.
     */
    override fun exit() {
        val command = ExitCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && mViews.isNotEmpty()) {
            for (view in mViews) {
                view.exit()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each command passes its tag and strategy class to ViewCommand, which mViewCommands uses to
     * decide what stays queued, and apply reissues the original call on one view.
     */
    inner class ExitCommand : ViewCommand<MainView>("exit", OneExecutionStateStrategy::class.java) {
    override fun apply(view: MainView) {
        view.exit()
    }
}

    inner class SetResultCommand(val success: kotlin.Boolean, val result: java.io.Serializable?) : ViewCommand<MainView>("setResult", OneExecutionStateStrategy::class.java) {
    override fun apply(view: MainView) {
        view.setResult(success, result)
    }
}

    inner class LaunchForResultCommand(val launcher: com.garmevex.base.launchers.ActivityLauncher, val requestCode: kotlin.Int) : ViewCommand<MainView>("launchForResult", OneExecutionStateStrategy::class.java) {
    override fun apply(view: MainView) {
        view.launchForResult(launcher, requestCode)
    }
}

    inner class LaunchDialogFragmentCommand(val launcher: com.garmevex.base.launchers.DialogFragmentLauncher) : ViewCommand<MainView>("launch", OneExecutionStateStrategy::class.java) {
    override fun apply(view: MainView) {
        view.launch(launcher)
    }
}

    inner class LaunchCommand(val launcher: com.garmevex.base.launchers.ActivityLauncher) : ViewCommand<MainView>("launch", OneExecutionStateStrategy::class.java) {
    override fun apply(view: MainView) {
        view.launch(launcher)
    }
}

    /**
     * Together with SetTitleCommand, ShowEmptyViewCommand and SetListCommand, this is one of the
     * four commands queued with AddToEndSingleStrategy, which keeps only the newest instance of
     * each class.
     */
    inner class SetWaitingCommand(val isWaiting: kotlin.Boolean, val text: com.garmevex.libs.omegatypes.Text?) : ViewCommand<MainView>("setWaiting", AddToEndSingleStrategy::class.java) {
    override fun apply(view: MainView) {
        view.setWaiting(isWaiting, text)
    }
}

    inner class ShowToastCommand(val text: com.garmevex.libs.omegatypes.Text) : ViewCommand<MainView>("showToast", OneExecutionStateStrategy::class.java) {
    override fun apply(view: MainView) {
        view.showToast(text)
    }
}

    inner class ShowBottomMessageCommand(val text: com.garmevex.libs.omegatypes.Text, val action: com.garmevex.base.mvp.model.Action?) : ViewCommand<MainView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
    override fun apply(view: MainView) {
        view.showBottomMessage(text, action)
    }
}

    inner class HideQueryOrMessageCommand : ViewCommand<MainView>("queryOrMessage", RemoveEndTagStrategy::class.java) {
    override fun apply(view: MainView) {
        view.hideQueryOrMessage()
    }
}

    /**
     * The fields map to showQuery's parameters in order: secondText is subText, firstAction is
     * positiveAction, secondAction is negativeAction and thirdAction is neutralAction.
     */
    inner class ShowQueryCommand(val text: com.garmevex.libs.omegatypes.Text, val secondText: com.garmevex.libs.omegatypes.Text, val firstAction: com.garmevex.base.mvp.model.Action, val secondAction: com.garmevex.base.mvp.model.Action?, val thirdAction: com.garmevex.base.mvp.model.Action?) : ViewCommand<MainView>("queryOrMessage", AddToEndStrategy::class.java) {
    override fun apply(view: MainView) {
        view.showQuery(text, secondText, firstAction, secondAction, thirdAction)
    }
}

    inner class ShowMessageCommand(val text: com.garmevex.libs.omegatypes.Text, val action: com.garmevex.base.mvp.model.Action?) : ViewCommand<MainView>("queryOrMessage", AddToEndStrategy::class.java) {
    override fun apply(view: MainView) {
        view.showMessage(text, action)
    }
}

    inner class LaunchBrowserCommand(val link: com.garmevex.libs.omegatypes.Text) : ViewCommand<MainView>("launchBrowser", OneExecutionStateStrategy::class.java) {
    override fun apply(view: MainView) {
        view.launchBrowser(link)
    }
}

    inner class SetTitleCommand(val title: com.garmevex.libs.omegatypes.Text?) : ViewCommand<MainView>("setTitle", AddToEndSingleStrategy::class.java) {
    override fun apply(view: MainView) {
        view.setTitle(title)
    }
}

    /**
     * The type parameter sits on the command class because showBottomChooser is generic per call,
     * so each queued chooser keeps its own item type.
     */
    inner class ShowBottomChooserCommand<T>(val list: kotlin.collections.List<tv.dradaro.app.android.entity.ChooserItem<T>>, val title: com.garmevex.libs.omegatypes.Text?, val chooserBlock: kotlin.Function2<android.content.DialogInterface, tv.dradaro.app.android.entity.ChooserItem<T>, kotlin.Unit>) : ViewCommand<MainView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
    override fun apply(view: MainView) {
        view.showBottomChooser(list, title, chooserBlock)
    }
}

    inner class ShowEmptyViewCommand(val visible: kotlin.Boolean) : ViewCommand<MainView>("showEmptyView", AddToEndSingleStrategy::class.java) {
    override fun apply(view: MainView) {
        view.showEmptyView(visible)
    }
}

    inner class SetListCommand(val list: List<tv.dradaro.app.android.ui.screens.main.RightPanelViewModel<out com.garmevex.base.enitity.Identifiable<kotlin.String>>>) : ViewCommand<MainView>("setList", AddToEndSingleStrategy::class.java) {
    override fun apply(view: MainView) {
        view.setList(list)
    }
}

    /**
     * UpdateCommand is one-shot, matching the OneExecutionStateStrategy annotation on
     * MainView.update.
     */
    inner class UpdateCommand : ViewCommand<MainView>("update", OneExecutionStateStrategy::class.java) {
    override fun apply(view: MainView) {
        view.update()
    }
}
}
