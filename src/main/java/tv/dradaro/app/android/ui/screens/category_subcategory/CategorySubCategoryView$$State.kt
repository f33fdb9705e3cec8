/*
 * Records every call the presenter makes on CategorySubCategoryView as a command object and
 * forwards it to each attached view, so that a view attaching later can be brought up to date by
 * replaying the queue. Each interface method follows the same steps. It builds its command and
 * lets mViewCommands (inherited from MvpViewState) queue it under the command's strategy. It then
 * calls the same method on every view in mViews, and only after that runs afterApply. The strategy
 * decides what stays in the queue: AddToEndSingleStrategy keeps only the newest command of that
 * class, AddToEndStrategy keeps every one, and OneExecutionStateStrategy drops a command once it
 * has reached a view.
 */
package tv.dradaro.app.android.ui.screens.category_subcategory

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

import kotlin.Unit

import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.entity.SubCategory

// The MVP framework finds this view state by its "$$State" class name.
class `CategorySubCategoryView$$State` : MvpViewState<CategorySubCategoryView>(), CategorySubCategoryView {

    /**
     * Only the newest subcategory command is kept, so a view attaching after
     * setCurrentSubCategory(a) then setCurrentSubCategory(b) receives only b; a null value is
     * stored and replayed like any other.
     */
    inner class SetCurrentSubCategoryCommand(
        val subCategory: SubCategory?
    ) : ViewCommand<CategorySubCategoryView>("setCurrentSubCategory", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.setCurrentSubCategory(subCategory)
        }
    }

    /**
     * beforeApply must run before the views are called so the command is queued even when no view
     * is attached; afterApply is skipped in that case, which leaves the command in place until a
     * view attaches and receives it through apply.
     */
    override fun setCurrentSubCategory(subCategory: SubCategory?) {
        val command = SetCurrentSubCategoryCommand(subCategory)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setCurrentSubCategory(subCategory)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Carries the item list, the optional title and the selection callback; the generic T lives
     * only inside the command, and under the one-execution strategy a reattached view sees the
     * chooser only if it was never delivered.
     */
    inner class ShowBottomChooserCommand<T>(
        val list: List<ChooserItem<T>>,
        val title: Text?,
        val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit
    ) : ViewCommand<CategorySubCategoryView>("showBottomChooser", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.showBottomChooser(list, title, chooserBlock);
        }
    }

    override fun <T> showBottomChooser(list: List<ChooserItem<T>>, title: Text?, chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) {
        val command = ShowBottomChooserCommand(list, title, chooserBlock)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showBottomChooser(list, title, chooserBlock);
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * On replay only the last title is kept, so a recreated view shows the most recent setTitle
     * value, including null.
     */
    inner class SetTitleCommand(
        val title: Text?
    ) : ViewCommand<CategorySubCategoryView>("setTitle", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.setTitle(title)
        }
    }

    override fun setTitle(title: Text?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setTitle(title)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Opening the browser is one-shot: once a view has handled it, the command leaves the queue
     * and is not repeated when the view is recreated.
     */
    inner class LaunchBrowserCommand(
        val link: Text
    ) : ViewCommand<CategorySubCategoryView>("launchBrowser", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.launchBrowser(link)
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
     * Appended without removing earlier entries, so several messages sent while no view is
     * attached are all replayed in call order; it shares the queryOrMessage tag with
     * ShowQueryCommand and HideQueryOrMessageCommand.
     */
    inner class ShowMessageCommand(
        val text: Text,
        val action: Action?
    ) : ViewCommand<CategorySubCategoryView>("queryOrMessage", AddToEndStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.showMessage(text, action)
        }
    }

    override fun showMessage(text: Text, action: Action?) {
        val command = ShowMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showMessage(text, action)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Holds two texts, two required actions and an optional third; like messages, these commands
     * accumulate in the queue under the shared queryOrMessage tag.
     */
    inner class ShowQueryCommand(
        val text: Text,
        val secondText: Text,
        val action: Action,
        val secondAction: Action,
        val thirdAction: Action?
    ) : ViewCommand<CategorySubCategoryView>("queryOrMessage", AddToEndStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.showQuery(text, secondText, action, secondAction, thirdAction)
        }
    }

    override fun showQuery(text: Text, secondText: Text, action: Action, secondAction: Action, thirdAction: Action?) {
        val command = ShowQueryCommand(text, secondText, action, secondAction, thirdAction)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showQuery(text, secondText, action, secondAction, thirdAction)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued under RemoveEndTagStrategy with the queryOrMessage tag it shares with the message and
     * query commands; it takes no arguments, so every instance is alike.
     */
    inner class HideQueryOrMessageCommand() :
        ViewCommand<CategorySubCategoryView>("queryOrMessage", RemoveEndTagStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.hideQueryOrMessage()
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
     * A bottom message is delivered once, unlike showMessage, whose commands stay queued for
     * replay.
     */
    inner class ShowBottomMessageCommand(
            val text: Text,
            val action: Action?
    ) : ViewCommand<CategorySubCategoryView>("showBottomMessage", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.showBottomMessage(text, action)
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
     * Toasts are one-shot too, so a view recreated after delivery does not show the same toast
     * again.
     */
    inner class ShowToastCommand(
            val text: Text
    ) : ViewCommand<CategorySubCategoryView>("showToast", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.showToast(text)
        }
    }

    override fun showToast(text: Text) {
        val command = ShowToastCommand(text)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showToast(text)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Keeping only the newest waiting command means a reattached view gets the latest state; for
     * example, setWaiting(true, t) then setWaiting(false, null) replays just the false call.
     */
    inner class SetWaitingCommand(
            val waiting: Boolean,
            val text: Text?
    ) : ViewCommand<CategorySubCategoryView>("setWaiting", AddToEndSingleStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.setWaiting(waiting, text)
        }
    }

    override fun setWaiting(waiting: Boolean, text: Text?) {
        val command = SetWaitingCommand(waiting, text)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setWaiting(waiting, text)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Shares the launch tag with LaunchDialogFragmentCommand but is a separate class, so the two
     * overloads are queued as distinct commands; each launch runs once.
     */
    inner class LaunchCommand(
            val launcher: ActivityLauncher
    ) : ViewCommand<CategorySubCategoryView>("launch", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.launch(launcher)
        }
    }

    override fun launch(launcher: ActivityLauncher) {
        val command = LaunchCommand(launcher)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    inner class LaunchDialogFragmentCommand(
            val launcher: DialogFragmentLauncher
    ) : ViewCommand<CategorySubCategoryView>("launch", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.launch(launcher)
        }
    }

    /**
     * Kotlin picks this overload from the argument type: a DialogFragmentLauncher comes here, and
     * an ActivityLauncher goes to the other launch.
     */
    override fun launch(launcher: DialogFragmentLauncher) {
        val command = LaunchDialogFragmentCommand(launcher)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.launch(launcher)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The request code travels with the launcher, so a view that receives the command late still
     * starts the activity with the same code for matching its result.
     */
    inner class LaunchForResultCommand(
            val launcher: ActivityLauncher,
            val requestCode: Int
    ) : ViewCommand<CategorySubCategoryView>("launchForResult", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.launchForResult(launcher, requestCode)
        }
    }

    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
        val command = LaunchForResultCommand(launcher, requestCode)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.launchForResult(launcher, requestCode)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The success flag and the optional Serializable payload are forwarded unchanged, and the
     * command is dropped after one delivery.
     */
    inner class SetResultCommand(
            val success: Boolean,
            val result: Serializable?
    ) : ViewCommand<CategorySubCategoryView>("setResult", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.setResult(success, result)
        }
    }

    override fun setResult(success: Boolean, result: Serializable?) {
        val command = SetResultCommand(success, result)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setResult(success, result)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Exit carries no data and runs once; if no view is attached when exit() is called, it waits
     * in the queue and the next attached view exits.
     */
    inner class ExitCommand : ViewCommand<CategorySubCategoryView>("exit", OneExecutionStateStrategy::class.java) {

        override fun apply(view: CategorySubCategoryView) {
            view.exit()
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
}
