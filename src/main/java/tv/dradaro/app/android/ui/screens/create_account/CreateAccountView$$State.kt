/*
 * Records every CreateAccountView call as a command and forwards it to the attached views, so a
 * view that attaches later can be brought up to date. Each interface method builds a command,
 * hands it to mViewCommands.beforeApply, calls the same method on every view in mViews, then calls
 * afterApply. The command's strategy class decides what those hooks do to the queue.
 * AddToEndSingleStrategy keeps only the newest command of that class, AddToEndStrategy keeps each
 * one, and OneExecutionStateStrategy keeps a command only until it has reached a view.
 */
package tv.dradaro.app.android.ui.screens.create_account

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
 * The class itself implements CreateAccountView, so the presenter calls it exactly as it would
 * call a view.
 */
@Suppress("FunctionName", "ClassName", "PrivatePropertyName")
class `CreateAccountView$$State` : MvpViewState<CreateAccountView>(), CreateAccountView {

    /**
     * Every override below follows the same order. beforeApply always runs first, so the command
     * is recorded even when no view is attached. afterApply runs only after at least one view got
     * the call. With no views, the command is only recorded.
     */
    override fun setError(field: CreateAccountView.Field, error: Text?) {
        // A new command is built for each call and stores this call's arguments, so any later
        // replay uses these same values.
        val command = SetErrorCommand(field, error)
        mViewCommands.beforeApply(command)
        // mViews can be null or empty before any view attaches. Both cases skip delivery and
        // afterApply alike.
        if (mViews != null && !mViews.isEmpty()) {
            // Views are called in mViews iteration order with identical arguments. An exception
            // from one view stops the loop, and then afterApply is not reached.
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.setError(field, error)
            }
            // SetErrorCommand is one-execution, so this removes it again. An error already shown
            // is not replayed to a view that attaches later.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The command holds chooserBlock, so the lambda and anything it captures stay referenced for
     * as long as the command is kept.
     */
    override fun <T> showBottomChooser(list: List<ChooserItem<T>>, title: Text?, chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) {
        val command = ShowBottomChooserCommand<T>(list, title, chooserBlock)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                // T passes from the call to the view unchanged, so chooserBlock receives items of
                // the same ChooserItem<T> type as list.
                view.showBottomChooser(list, title, chooserBlock)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setTitle(title: Text?) {
        // SetTitleCommand is add-to-end-single. After two titles, only the second stays queued for
        // a later view.
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.setTitle(title)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun launchBrowser(link: Text) {
        // LaunchBrowserCommand is one-execution. It waits in the queue while no view is attached
        // and is dropped once it has reached a view.
        val command = LaunchBrowserCommand(link)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.launchBrowser(link)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showMessage(text: Text, action: Action?) {
        // ShowMessageCommand uses AddToEndStrategy, so it stays queued after delivery and each
        // newly attached view shows the message again.
        val command = ShowMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showQuery(text: Text, title: Text?, positiveAction: Action?, negativeAction: Action?, neutralAction: Action?) {
        // Same strategy and tag as ShowMessageCommand, so queued queries and messages replay
        // together in call order.
        val command = ShowQueryCommand(text, title, positiveAction, negativeAction, neutralAction)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showQuery(text, title, positiveAction, negativeAction, neutralAction)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideQueryOrMessage() {
        // Carries no arguments. Its effect on the queue comes only from RemoveEndTagStrategy and
        // the shared "queryOrMessage" tag.
        val command = HideQueryOrMessageCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.hideQueryOrMessage()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showBottomMessage(text: Text, action: Action?) {
        // Unlike showMessage, this has its own tag and a one-execution strategy, so it is not
        // replayed after delivery.
        val command = ShowBottomMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showBottomMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showToast(text: Text) {
        // A toast requested while no view is attached waits in the queue and is shown once on the
        // next attach.
        val command = ShowToastCommand(text)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showToast(text)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setWaiting(isWaiting: Boolean, message: Text?) {
        // The presenter sends true before the account request and false in its finally block.
        // Because the command is add-to-end-single, only the false one stays queued afterwards.
        val command = SetWaitingCommand(isWaiting, message)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.setWaiting(isWaiting, message)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun launch(launcher: ActivityLauncher) {
        // Navigation commands are one-execution, so a view attaching after delivery does not start
        // the same screen again.
        val command = LaunchCommand(launcher)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun launch(launcher: DialogFragmentLauncher) {
        // launch is overloaded, so the DialogFragmentLauncher variant needs its own command class.
        // Both share the tag "launch".
        val command = LaunchDialogFragmentCommand(launcher)
        mViewCommands.beforeApply(command)
        // Same delivery loop as the ActivityLauncher overload; only the stored launcher type
        // differs.
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun launchForResult(launcher: ActivityLauncher, request: Int) {
        // request is stored alongside the launcher and handed to the view as given, including on
        // replay.
        val command = LaunchForResultCommand(launcher, request)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.launchForResult(launcher, request)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun setResult(success: Boolean, receivedArgs: Serializable?) {
        // The command holds the receivedArgs reference, so changes made to that object before
        // delivery are what the view sees.
        val command = SetResultCommand(success, receivedArgs)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.setResult(success, receivedArgs)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun exit() {
        // ExitCommand carries nothing. Being one-execution, a view that attaches after the exit
        // was delivered is not told to exit again.
        val command = ExitCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.exit()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each class below pairs a tag with a strategy class. apply repeats the stored call on one
     * view, which is how queued commands reach a view that attaches later.
     */
    @Suppress("PrivatePropertyName")
    inner class ExitCommand : ViewCommand<CreateAccountView>("exit", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.exit()
        }
    }

    @Suppress("PrivatePropertyName")
    inner class SetResultCommand(val success: Boolean, val receivedArgs: Serializable?) : ViewCommand<CreateAccountView>("setResult", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.setResult(success, receivedArgs)
        }
    }

    @Suppress("PrivatePropertyName")
    inner class LaunchForResultCommand(val launcher: ActivityLauncher, val request: Int) : ViewCommand<CreateAccountView>("launchForResult", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.launchForResult(launcher, request)
        }
    }

    @Suppress("PrivatePropertyName")
    inner class LaunchDialogFragmentCommand(val launcher: DialogFragmentLauncher) : ViewCommand<CreateAccountView>("launch", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.launch(launcher)
        }
    }

    @Suppress("PrivatePropertyName")
    inner class LaunchCommand(val launcher: ActivityLauncher) : ViewCommand<CreateAccountView>("launch", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.launch(launcher)
        }
    }

    /**
     * AddToEndSingleStrategy matches earlier commands by class, so any older SetWaitingCommand is
     * removed whatever its flag.
     */
    @Suppress("PrivatePropertyName")
    inner class SetWaitingCommand(val isWaiting: Boolean, val text: Text?) : ViewCommand<CreateAccountView>("setWaiting", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.setWaiting(isWaiting, text)
        }
    }

    @Suppress("PrivatePropertyName")
    inner class ShowToastCommand(val text: Text) : ViewCommand<CreateAccountView>("showToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.showToast(text)
        }
    }

    @Suppress("PrivatePropertyName")
    inner class ShowBottomMessageCommand(val text: Text, val acceptButton: Action?) : ViewCommand<CreateAccountView>("showBottomMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.showBottomMessage(text, acceptButton)
        }
    }

    /**
     * The "queryOrMessage" tag ties it to ShowQueryCommand and ShowMessageCommand. Its strategy is
     * the only one here that does not come from the MVP library.
     */
    @Suppress("PrivatePropertyName")
    inner class HideQueryOrMessageCommand : ViewCommand<CreateAccountView>("queryOrMessage", RemoveEndTagStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.hideQueryOrMessage()
        }
    }

    /**
     * AddToEndStrategy appends every call, so two queries queued while detached are both shown on
     * attach, the earlier one first.
     */
    @Suppress("PrivatePropertyName")
    inner class ShowQueryCommand(val text: Text, val title: Text?, val positiveAction: Action?, val negativeAction: Action?, val neutralAction: Action?) : ViewCommand<CreateAccountView>("queryOrMessage", AddToEndStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.showQuery(text, title, positiveAction, negativeAction, neutralAction)
        }
    }

    @Suppress("PrivatePropertyName")
    inner class ShowMessageCommand(val text: Text, val acceptButton: Action?) : ViewCommand<CreateAccountView>("queryOrMessage", AddToEndStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.showMessage(text, acceptButton)
        }
    }

    @Suppress("PrivatePropertyName")
    inner class LaunchBrowserCommand(val link: Text) : ViewCommand<CreateAccountView>("launchBrowser", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.launchBrowser(link)
        }
    }

    /**
     * The fully qualified name refers to the same AddToEndSingleStrategy imported above.
     */
    @Suppress("PrivatePropertyName")
    inner class SetTitleCommand(val title: Text?) : ViewCommand<CreateAccountView>("setTitle", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.setTitle(title)
        }
    }

    /**
     * Keeps T from the call, so the stored list and chooserBlock stay type-matched when replayed.
     */
    @Suppress("PrivatePropertyName")
    inner class ShowBottomChooserCommand<T> (val list: List<ChooserItem<T>>, val title: Text?, val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit ) : ViewCommand<CreateAccountView>("showBottomChooser", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CreateAccountView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }

    /**
     * One-execution, unlike title and waiting state. An error reaches the views attached when it
     * is sent, or the next view to attach, and is then removed.
     */
    @Suppress("PrivatePropertyName")
    inner class SetErrorCommand(val field: CreateAccountView.Field, val error: Text?) : ViewCommand<CreateAccountView>("setError", com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java) {

        /**
         * The presenter sends a setError for every field on each request, so one request yields
         * one command per field.
         */
        override fun apply(view: CreateAccountView) {
            view.setError(field, error)
        }
    }
}
