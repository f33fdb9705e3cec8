/*
 * Records every CoursesView call made by a presenter as a command object and passes it on to
 * whichever views are attached, so that a view attaching later can be brought up to date. Each
 * override builds its command and hands it to mViewCommands.beforeApply, where the command's
 * strategy can queue it. If no view is attached it stops there; otherwise it calls the same method
 * on every view and then calls afterApply. Commands queued while detached are replayed through
 * their apply methods when a view attaches, so each apply and its override must make the same call
 * with the same arguments.
 */
package tv.dradaro.app.android.ui.screens.courses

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
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.entity.ChooserItem

/**
 * Inherits mViews and mViewCommands from MvpViewState. Every override below uses both in one fixed
 * order: create the command, call beforeApply, forward the call to each view, then call
 * afterApply.
 */
class `CoursesView$$State` : MvpViewState<CoursesView>(), CoursesView {
    /**
     * Uses OneExecutionStateStrategy, so an exit requested while no view is attached waits in the
     * queue, runs once on the next attach and is then dropped.
     */
    inner class ExitCommand internal constructor() :
        ViewCommand<CoursesView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.exit()
        }
    }

    override fun exit() {
        val viewCommand: ViewCommand<CoursesView> = ExitCommand()
        // beforeApply must run before the attached check so that the command is queued even when
        // no view is attached; moving it below the return would lose calls made while detached.
        mViewCommands.beforeApply(viewCommand)
        // With no attached view the method returns before afterApply and leaves the command
        // queued; for a one-execution command, removal then happens after it is replayed.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.exit()
        }
        // afterApply lets the strategy drop the command once it has run, so a view that attaches
        // after exit has run does not receive it again.
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Keeps the result flag and payload so that a result set while detached is delivered once on
     * attach.
     */
    inner class SetResultCommand internal constructor(val success: Boolean, val data: Serializable?) :
        ViewCommand<CoursesView>("setResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.setResult(success, data)
        }
    }

    override fun setResult(success: Boolean, data: Serializable?) {
        val viewCommand: ViewCommand<CoursesView> = SetResultCommand(success, data)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setResult(success, data)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The request code is stored with the launcher so that a replayed launch uses the same code as
     * the original call.
     */
    inner class LaunchForResultCommand internal constructor(val launcher: ActivityLauncher, val requestCode: Int) :
        ViewCommand<CoursesView>("launchForResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.launchForResult(launcher, requestCode)
        }
    }

    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
        val viewCommand: ViewCommand<CoursesView> = LaunchForResultCommand(launcher, requestCode)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.launchForResult(launcher, requestCode)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Shares the tag "launch" with LaunchCommand, but the two are separate classes reached through
     * the two launch overloads. Kotlin picks the overload from the launcher's static type.
     */
    inner class LaunchDialogFragmentCommand internal constructor(val launcher: DialogFragmentLauncher) :
        ViewCommand<CoursesView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.launch(launcher)
        }
    }

    override fun launch(launcher: DialogFragmentLauncher) {
        val viewCommand: ViewCommand<CoursesView> = LaunchDialogFragmentCommand(launcher)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.launch(launcher)
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class LaunchCommand internal constructor(val launcher: ActivityLauncher) :
        ViewCommand<CoursesView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.launch(launcher)
        }
    }

    override fun launch(launcher: ActivityLauncher) {
        val viewCommand: ViewCommand<CoursesView> = LaunchCommand(launcher)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.launch(launcher)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command of this class. If setWaiting(true,
     * text) and then setWaiting(false, null) are called while detached, only the false state is
     * replayed.
     */
    inner class SetWaitingCommand internal constructor(val waiting: Boolean, val text: Text?) :
        ViewCommand<CoursesView>("setWaiting", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.setWaiting(waiting, text)
        }
    }

    override fun setWaiting(waiting: Boolean, text: Text?) {
        val viewCommand: ViewCommand<CoursesView> = SetWaitingCommand(waiting, text)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setWaiting(waiting, text)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * A toast requested while detached is shown once on attach and is not repeated on later
     * attaches.
     */
    inner class ShowToastCommand internal constructor(val text: Text?) :
        ViewCommand<CoursesView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.showToast(text)
        }
    }

    override fun showToast(text: Text?) {
        val viewCommand: ViewCommand<CoursesView> = ShowToastCommand(text)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showToast(text)
        }
        mViewCommands.afterApply(viewCommand)
    }

    inner class ShowBottomMessageCommand internal constructor(val text: Text?, val action: Action?) :
        ViewCommand<CoursesView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.showBottomMessage(text, action)
        }
    }

    override fun showBottomMessage(text: Text?, action: Action?) {
        val viewCommand: ViewCommand<CoursesView> = ShowBottomMessageCommand(text, action)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showBottomMessage(text, action)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Carries the tag "queryOrMessage", which ShowQueryCommand and ShowMessageCommand also use;
     * what RemoveEndTagStrategy does with that tag decides which of those commands are still
     * replayed after a hide.
     */
    inner class HideQueryOrMessageCommand internal constructor() :
        ViewCommand<CoursesView>("queryOrMessage", RemoveEndTagStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.hideQueryOrMessage()
        }
    }

    override fun hideQueryOrMessage() {
        val viewCommand: ViewCommand<CoursesView> = HideQueryOrMessageCommand()
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.hideQueryOrMessage()
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * AddToEndStrategy appends without removing earlier entries, so two queries shown while
     * detached are both replayed in call order, and each one calls showQuery again.
     */
    inner class ShowQueryCommand internal constructor(
        val text: Text?,
        val secondText: Text?,
        val action: Action?,
        val secondAction: Action?,
        val thirdAction: Action?
    ) : ViewCommand<CoursesView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.showQuery(text, secondText, action, secondAction, thirdAction)
        }
    }

    override fun showQuery(
        text: Text?, secondText: Text?, action: Action?, secondAction: Action?,
        thirdAction: Action?
    ) {
        val viewCommand: ViewCommand<CoursesView> = ShowQueryCommand(text, secondText, action, secondAction, thirdAction)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showQuery(text, secondText, action, secondAction, thirdAction)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Uses the same tag and strategy as ShowQueryCommand, so queries and messages queue together
     * in call order.
     */
    inner class ShowMessageCommand internal constructor(val text: Text?, val action: Action?) :
        ViewCommand<CoursesView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.showMessage(text, action)
        }
    }

    override fun showMessage(text: Text?, action: Action?) {
        val viewCommand: ViewCommand<CoursesView> = ShowMessageCommand(text, action)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showMessage(text, action)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * link is non-null, unlike every other Text parameter in this class, so this command always
     * carries a Text to pass to the view.
     */
    inner class LaunchBrowserCommand internal constructor(val link: Text) :
        ViewCommand<CoursesView>("launchBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.launchBrowser(link)
        }
    }

    override fun launchBrowser(link: Text) {
        val viewCommand: ViewCommand<CoursesView> = LaunchBrowserCommand(link)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.launchBrowser(link)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Only the latest title is kept, so a view attaching later sees just the last value passed to
     * setTitle, including null.
     */
    inner class SetTitleCommand internal constructor(val title: Text?) :
        ViewCommand<CoursesView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.setTitle(title)
        }
    }

    override fun setTitle(title: Text?) {
        val viewCommand: ViewCommand<CoursesView> = SetTitleCommand(title)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setTitle(title)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * The type parameter T sits on the command so that list and chooserBlock keep matching item
     * types when apply replays the call. The callback receives the DialogInterface and the chosen
     * ChooserItem.
     */
    inner class ShowBottomChooserCommand<T> internal constructor(
        val list: List<ChooserItem<T>>, val title: Text?,
        val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
    ) : ViewCommand<CoursesView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }

    override fun <T> showBottomChooser(
        list: List<ChooserItem<T>>, title: Text?,
        chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
    ) {
        val viewCommand: ViewCommand<CoursesView> = ShowBottomChooserCommand(list, title, chooserBlock)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showBottomChooser(list, title, chooserBlock)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Only the newest visibility is kept: calling showEmptyView(true) and then
     * showEmptyView(false) while detached replays just false.
     */
    inner class ShowEmptyViewCommand internal constructor(val visible: Boolean) :
        ViewCommand<CoursesView>("showEmptyView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.showEmptyView(visible)
        }
    }

    override fun showEmptyView(visible: Boolean) {
        val viewCommand: ViewCommand<CoursesView> = ShowEmptyViewCommand(visible)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showEmptyView(visible)
        }
        mViewCommands.afterApply(viewCommand)
    }

    /**
     * Stores the list reference it is given. AddToEndSingleStrategy keeps only the newest
     * SetListCommand, so a view attaching later receives the last list passed to setList, and
     * every attached view gets the same instance.
     */
    inner class SetListCommand internal constructor(val list: List<Category>) :
        ViewCommand<CoursesView>("setList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CoursesView) {
            view.setList(list)
        }
    }

    override fun setList(list: List<Category>) {
        val viewCommand: ViewCommand<CoursesView> = SetListCommand(list)
        mViewCommands.beforeApply(viewCommand)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setList(list)
        }
        mViewCommands.afterApply(viewCommand)
    }
}
