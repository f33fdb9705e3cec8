/*
 * Records each call made on a VideoGroupView as a ViewCommand and forwards it to every attached
 * view, so that views attaching later can be brought up to date. Every method takes the same path:
 * build the matching inner command, pass it to mViewCommands.beforeApply so its strategy can place
 * it in the queue, call the same method on each view in mViews, then call afterApply. When no view
 * is attached, the forwarding and afterApply are skipped and the command waits in the queue for
 * MvpViewState to replay it through its apply method. The strategy class and tag given to each
 * command's constructor decide whether it replays once, keeps only its latest value, or
 * accumulates.
 */
package tv.dradaro.app.android.ui.screens.video_group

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

class `VideoGroupView$$State` : MvpViewState<VideoGroupView>(), VideoGroupView {
    override fun setList(list: List<Video>) {
        // The command is built before any view sees the call, so the queue holds it even when
        // nothing is attached. beforeApply must run first: under AddToEndSingleStrategy it drops
        // any earlier SetListCommand and appends this one, so only the newest list is replayed.
        SetListCommand(list).let { command ->
            mViewCommands.beforeApply(command)
            // With no attached view, afterApply is never reached. The command stays queued, and a
            // view that attaches later gets the list through SetListCommand.apply instead of here.
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.setList(list)
                }
                // afterApply runs only after every view has received the call. For
                // AddToEndSingleStrategy it leaves the queue as it is, while the one-shot strategy
                // uses this step to remove the command.
                mViewCommands.afterApply(command)
            }
        }
    }

    override fun showEmptyView(visible: Boolean) {
        // Follows the same replacement rule as setList. For example, showEmptyView(true) then
        // showEmptyView(false) while detached leaves only the false command queued, so a
        // reattached view does not show the empty state.
        ShowEmptyViewCommand(visible).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.showEmptyView(visible)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * The chooser callback is stored inside the command. Because the strategy is one-shot, a
     * chooser requested while no view is attached is shown once on the next attach and then
     * dropped, and the lambda stays referenced until then.
     */
    override fun <T> showBottomChooser(
        list: List<ChooserItem<T>>,
        title: Text?,
        chooserBlock: Function2<DialogInterface, ChooserItem<T>, Unit>) {
        ShowBottomChooserCommand(list, title, chooserBlock).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.showBottomChooser(list, title, chooserBlock)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * A null title is queued and forwarded like any other value, and only the latest setTitle call
     * survives in the queue.
     */
    override fun setTitle(title: Text?) {
        SetTitleCommand(title).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.setTitle(title)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Uses the one-shot strategy: when detached, the browser launch is deferred to the next attach
     * rather than lost, and it is not repeated on later attaches.
     */
    override fun launchBrowser(link: Text) {
        LaunchBrowserCommand(link).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.launchBrowser(link)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Messages and queries share the tag "queryOrMessage" and AddToEndStrategy, so each call is
     * appended. Two messages shown in a row are both replayed, in order, to a view that attaches
     * afterwards.
     */
    override fun showMessage(text: Text, action: Action?) {
        ShowMessageCommand(text, action).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.showMessage(text, action)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * thirdAction may be null and is passed unchanged both to each view and into the command.
     */
    override fun showQuery(
        message: Text,
        title: Text,
        firstAction: Action,
        secondAction: Action,
        thirdAction: Action?) {
        ShowQueryCommand(message, title, firstAction, secondAction, thirdAction).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.showQuery(message, title, firstAction, secondAction, thirdAction)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * HideQueryOrMessageCommand carries the same "queryOrMessage" tag as the query and message
     * commands, so RemoveEndTagStrategy sees that shared tag when this call is recorded.
     */
    override fun hideQueryOrMessage() {
        HideQueryOrMessageCommand().let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.hideQueryOrMessage()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Unlike showMessage, the bottom message uses the one-shot strategy and is not part of the
     * replayed "queryOrMessage" entries.
     */
    override fun showBottomMessage(text: Text, action: Action?) {
        ShowBottomMessageCommand(text, action).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.showBottomMessage(text, action)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * A toast requested while detached appears once on the next attach and is then removed from
     * the queue.
     */
    override fun showToast(text: Text) {
        ShowToastCommand(text).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.showToast(text)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * waiting and text are replaced together as one command. For example, setWaiting(true, t) then
     * setWaiting(false, null) while detached leaves only (false, null) to replay.
     */
    override fun setWaiting(waiting: Boolean, text: Text?) {
        SetWaitingCommand(waiting, text).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.setWaiting(waiting, text)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Both launch overloads build commands with the tag "launch" but of different classes. The
     * one-shot strategy removes each command after it has been delivered.
     */
    override fun launch(launcher: ActivityLauncher) {
        LaunchCommand(launcher).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.launch(launcher)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Kotlin picks the overload by the argument's static type: a DialogFragmentLauncher selects
     * this method and LaunchDialogFragmentCommand.
     */
    override fun launch(launcher: DialogFragmentLauncher) {
        LaunchDialogFragmentCommand(launcher).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.launch(launcher)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * requestCode is stored with the launcher, so a deferred launch still uses the same request
     * code when it finally runs.
     */
    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
        LaunchForResultCommand(launcher, requestCode).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.launchForResult(launcher, requestCode)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * When no view is attached, the result is deferred and delivered once on the next attach; data
     * may be null.
     */
    override fun setResult(success: Boolean, data: Serializable?) {
        SetResultCommand(success, data).let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.setResult(success, data)
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * An exit requested while no view is attached runs on the next attach, and it is not replayed
     * on any attach after that.
     */
    override fun exit() {
        ExitCommand().let { command ->
            mViewCommands.beforeApply(command)
            if (mViews != null && !mViews.isEmpty()) {
                var iterator = mViews.iterator()
                while (iterator.hasNext()) {
                    val view = iterator.next()
                    view.exit()
                }
                mViewCommands.afterApply(command)
            }
        }
    }

    /**
     * Replays exit during state restore. It has no fields because exit takes no arguments.
     */
    inner class ExitCommand internal constructor() : ViewCommand<VideoGroupView>(
        "exit",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: VideoGroupView) {
            view.exit()
        }
    }

    /**
     * Holds the arguments of a setResult call so that apply can repeat the call on a view that
     * attaches later.
     */
    inner class SetResultCommand: ViewCommand<VideoGroupView> {
        val success: Boolean

        val data: Serializable?

        internal constructor(success: Boolean, data: Serializable?) : super(
            "setResult",
            OneExecutionStateStrategy::class.java
        ) {
            this.success = success
            this.data = data
        }

        /**
         * MvpViewState calls apply when restoring a view; it performs the same call that the outer
         * setResult forwards directly to attached views.
         */
        override fun apply(view: VideoGroupView) {
            view.setResult(success, data)
        }
    }

    /**
     * Keeps the launcher and request code together so a queued launch is replayed with both.
     */
    inner class LaunchForResultCommand: ViewCommand<VideoGroupView> {
        val launcher: ActivityLauncher

        val requestCode: Int

        internal constructor(launcher: ActivityLauncher, requestCode: Int) : super(
            "launchForResult",
            OneExecutionStateStrategy::class.java
        ) {
            this.launcher = launcher
            this.requestCode = requestCode
        }

        override fun apply(view: VideoGroupView) {
            view.launchForResult(launcher, requestCode)
        }
    }

    /**
     * Shares the tag "launch" with LaunchCommand but is a separate class, and it also uses the
     * one-shot strategy.
     */
    inner class LaunchDialogFragmentCommand: ViewCommand<VideoGroupView> {
        val launcher: DialogFragmentLauncher

        internal constructor(launcher: DialogFragmentLauncher) : super(
            "launch",
            OneExecutionStateStrategy::class.java
        ) {
            this.launcher = launcher
        }

        override fun apply(view: VideoGroupView) {
            view.launch(launcher)
        }
    }

    inner class LaunchCommand: ViewCommand<VideoGroupView> {
        val launcher: ActivityLauncher

        internal constructor(launcher: ActivityLauncher) : super(
            "launch",
            OneExecutionStateStrategy::class.java
        ) {
            this.launcher = launcher
        }

        override fun apply(view: VideoGroupView) {
            view.launch(launcher)
        }
    }

    /**
     * AddToEndSingleStrategy removes queued commands of this same class before appending, so at
     * most one SetWaitingCommand is ever queued.
     */
    inner class SetWaitingCommand: ViewCommand<VideoGroupView> {
        val waiting: Boolean

        val text: Text?

        internal constructor(waiting: Boolean, text: Text?) : super(
            "setWaiting",
            AddToEndSingleStrategy::class.java
        ) {
            this.waiting = waiting
            this.text = text
        }

        override fun apply(view: VideoGroupView) {
            view.setWaiting(waiting, text)
        }
    }

    /**
     * Uses the one-shot strategy, so a queued toast is shown at most once.
     */
    inner class ShowToastCommand: ViewCommand<VideoGroupView> {
        val text: Text

        internal constructor(text: Text) : super(
            "showToast",
            OneExecutionStateStrategy::class.java
        ) {
            this.text = text
        }

        override fun apply(view: VideoGroupView) {
            view.showToast(text)
        }
    }

    /**
     * Uses the one-shot strategy with its own tag, so it stays apart from the "queryOrMessage"
     * entries.
     */
    inner class ShowBottomMessageCommand: ViewCommand<VideoGroupView> {
        val text: Text

        val action: Action?

        internal constructor(text: Text, action: Action?) : super(
            "showBottomMessage",
            OneExecutionStateStrategy::class.java
        ) {
            this.text = text
            this.action = action
        }

        override fun apply(view: VideoGroupView) {
            view.showBottomMessage(text, action)
        }
    }

    /**
     * Its tag is "queryOrMessage" rather than its method name, which matches ShowQueryCommand and
     * ShowMessageCommand.
     */
    inner class HideQueryOrMessageCommand internal constructor() : ViewCommand<VideoGroupView>(
        "queryOrMessage",
        RemoveEndTagStrategy::class.java
    ) {
        override fun apply(view: VideoGroupView) {
            view.hideQueryOrMessage()
        }
    }

    /**
     * AddToEndStrategy never removes entries by itself, so each ShowQueryCommand stays in the
     * queue until a later command's strategy takes it out.
     */
    inner class ShowQueryCommand: ViewCommand<VideoGroupView> {
        val message: Text

        val title: Text

        val firstAction: Action

        val secondAction: Action

        val thirdAction: Action?

        internal constructor(
        message: Text,
        title: Text,
        firstAction: Action,
        secondAction: Action,
        thirdAction: Action?) : super(
            "queryOrMessage",
            AddToEndStrategy::class.java
        ) {
            this.message = message
            this.title = title
            this.firstAction = firstAction
            this.secondAction = secondAction
            this.thirdAction = thirdAction
        }

        override fun apply(view: VideoGroupView) {
            view.showQuery(message, title, firstAction, secondAction, thirdAction)
        }
    }

    /**
     * Uses the same tag and strategy as ShowQueryCommand, so messages and queries form one ordered
     * sequence in the queue.
     */
    inner class ShowMessageCommand: ViewCommand<VideoGroupView> {
        val text: Text

        val action: Action?

        internal constructor(text: Text, action: Action?) : super(
            "queryOrMessage",
            AddToEndStrategy::class.java
        ) {
            this.text = text
            this.action = action
        }

        override fun apply(view: VideoGroupView) {
            view.showMessage(text, action)
        }
    }

    /**
     * Uses the one-shot strategy; the link is kept only until the command has been delivered once.
     */
    inner class LaunchBrowserCommand: ViewCommand<VideoGroupView> {
        val link: Text

        internal constructor(link: Text) : super(
            "launchBrowser",
            OneExecutionStateStrategy::class.java
        ) {
            this.link = link
        }

        override fun apply(view: VideoGroupView) {
            view.launchBrowser(link)
        }
    }

    /**
     * Only the newest SetTitleCommand is kept, so a reattached view sees the most recent title,
     * including null.
     */
    inner class SetTitleCommand: ViewCommand<VideoGroupView> {
        val title: Text?

        internal constructor(title: Text?) : super(
            "setTitle",
            AddToEndSingleStrategy::class.java
        ) {
            this.title = title
        }

        override fun apply(view: VideoGroupView) {
            view.setTitle(title)
        }
    }

    /**
     * T belongs to each command instance, so choosers for different item types can be queued
     * through the same outer method.
     */
    inner class ShowBottomChooserCommand<T> : ViewCommand<VideoGroupView> {
        val list: List<ChooserItem<T>>

        val title: Text?

        val chooserBlock: Function2<DialogInterface, ChooserItem<T>, Unit>

        internal constructor(
            list: List<ChooserItem<T>>,
            title: Text?,
            chooserBlock: Function2<DialogInterface, ChooserItem<T>, Unit>) : super(
            "showBottomChooser",
            OneExecutionStateStrategy::class.java
        ) {
            this.list = list
            this.title = title
            this.chooserBlock = chooserBlock
        }

        override fun apply(view: VideoGroupView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }

    /**
     * Replaced on each call, so the queue keeps only the latest visibility flag.
     */
    inner class ShowEmptyViewCommand: ViewCommand<VideoGroupView> {
        val visible: Boolean

        internal constructor(visible: Boolean) : super(
            "showEmptyView",
            AddToEndSingleStrategy::class.java
        ) {
            this.visible = visible
        }

        override fun apply(view: VideoGroupView) {
            view.showEmptyView(visible)
        }
    }

    /**
     * Holds the list reference as given, and only the newest SetListCommand stays in the queue for
     * replay.
     */
    inner class SetListCommand: ViewCommand<VideoGroupView> {
        val list: List<Video>

        internal constructor(list: List<Video>) : super(
            "setList",
            AddToEndSingleStrategy::class.java
        ) {
            this.list = list
        }

        override fun apply(view: VideoGroupView) {
            view.setList(list)
        }
    }
}
