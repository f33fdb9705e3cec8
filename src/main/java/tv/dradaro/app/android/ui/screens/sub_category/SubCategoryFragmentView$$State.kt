/*
 * Records each call the presenter makes on the sub-category screen as a command and forwards it to
 * every attached view, so a view that attaches later can be brought up to date. Each interface
 * method builds a command object, passes it to the shared command queue before and after applying
 * it, and calls the same method on every view in mViews. The inner command classes pair a tag with
 * a Moxy strategy, and that strategy decides whether a command stays queued for replay on the next
 * attach, is replaced by a newer one of its class, or is dropped after one run.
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
import java.io.Serializable
import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.entity.Course

// Moxy finds the view state by the "$$State" suffix of the view interface name
class `SubCategoryFragmentView$$State` : MvpViewState<SubCategoryFragmentView>(), SubCategoryFragmentView {

	/**
	 * Every method here follows this pattern: beforeApply lets the command's strategy update the
	 * queue first, then the call goes straight to each attached view rather than through
	 * command.apply, and afterApply runs only once a view has received it. For SetListCommand,
	 * beforeApply keeps just the newest list, so setList(a) then setList(b) with no view attached
	 * leaves only b queued, and the view shows only b when it attaches.
	 */
	override fun setList(list: List<Course>) {
		val command = SetListCommand(list)
		mViewCommands.beforeApply(command)
		// With mViews null or empty the call reaches no view and afterApply is skipped, so the
		// command stays wherever beforeApply put it until the next attach.
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.setList(list)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun showEmptyView(visible: Boolean) {
		val command = ShowEmptyViewCommand(visible)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.showEmptyView(visible)
			}
			mViewCommands.afterApply(command)
		}
	}

	/**
	 * The callback lambda is stored in the command, so a chooser queued while no view is attached
	 * is shown later with the same callback.
	 */
	override fun <T> showBottomChooser(list: List<ChooserItem<T>>, title: Text?, chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) {
		val command = ShowBottomChooserCommand<T>(list, title, chooserBlock)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.showBottomChooser(list, title, chooserBlock)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun setTitle(title: Text?) {
		val command = SetTitleCommand(title)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.setTitle(title)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun launchBrowser(link: Text) {
		val command = LaunchBrowserCommand(link)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.launchBrowser(link)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun showMessage(text: Text, action: Action?) {
		val command = ShowMessageCommand(text, action)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.showMessage(text, action)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun showQuery(text: Text, secondText: Text, action: Action, secondAction: Action, thirdAction: Action?) {
		val command = ShowQueryCommand(text, secondText, action, secondAction, thirdAction)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.showQuery(text, secondText, action, secondAction, thirdAction)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun hideQueryOrMessage() {
		val command = HideQueryOrMessageCommand()
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.hideQueryOrMessage()
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun showBottomMessage(text: Text, action: Action?) {
		val command = ShowBottomMessageCommand(text, action)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.showBottomMessage(text, action)
			}
			mViewCommands.afterApply(command)
		}
	}

	/**
	 * Under OneExecutionStateStrategy a toast sent while no view is attached stays queued and is
	 * shown once on the next attach; when a view is attached, afterApply removes it at once, so a
	 * recreated view does not show it again.
	 */
	override fun showToast(text: Text) {
		val command = ShowToastCommand(text)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.showToast(text)
			}
			mViewCommands.afterApply(command)
		}
	}

	/**
	 * Waiting state is meant to survive reattachment, so this call uses a replace-and-keep
	 * strategy rather than a one-shot one.
	 */
	override fun setWaiting(waiting: Boolean, text: Text?) {
		val command = SetWaitingCommand(waiting, text)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.setWaiting(waiting, text)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun launch(launcher: ActivityLauncher) {
		val command = LaunchCommand(launcher)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.launch(launcher)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun launch(launcher: DialogFragmentLauncher) {
		// The two launch overloads each need their own command class. Both still carry the tag
		// "launch".
		val command = LaunchDialogFragmentCommand(launcher)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.launch(launcher)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
		val command = LaunchForResultCommand(launcher, requestCode)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.launchForResult(launcher, requestCode)
			}
			mViewCommands.afterApply(command)
		}
	}

	override fun setResult(success: Boolean, result: Serializable?) {
		val command = SetResultCommand(success, result)
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.setResult(success, result)
			}
			mViewCommands.afterApply(command)
		}
	}

	/**
	 * Like the launch and result calls, exit is one-shot: it runs once on a view and is then
	 * removed from the queue.
	 */
	override fun exit() {
		val command = ExitCommand()
		mViewCommands.beforeApply(command)
		if (mViews != null && mViews!!.isNotEmpty()) {
			for (view in mViews!!) {
				view.exit()
			}
			mViewCommands.afterApply(command)
		}
	}

	/**
	 * The command classes are inner, so each one holds a reference to this view state besides the
	 * arguments it captures; apply repeats the recorded call on a view that is being restored from
	 * the queue.
	 */
	inner class ExitCommand : ViewCommand<SubCategoryFragmentView>("exit", OneExecutionStateStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.exit()
		}
	}

	inner class SetResultCommand(val success: Boolean, val result: Serializable?) : ViewCommand<SubCategoryFragmentView>("setResult", OneExecutionStateStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.setResult(success, result)
		}
	}

	/**
	 * The requestCode is kept with the launcher so that a launch replayed on attach uses the same
	 * code the presenter passed.
	 */
	inner class LaunchForResultCommand(val launcher: ActivityLauncher, val requestCode: Int) : ViewCommand<SubCategoryFragmentView>("launchForResult", OneExecutionStateStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.launchForResult(launcher, requestCode)
		}
	}

	inner class LaunchDialogFragmentCommand(val launcher: DialogFragmentLauncher) : ViewCommand<SubCategoryFragmentView>("launch", OneExecutionStateStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.launch(launcher)
		}
	}

	inner class LaunchCommand(val launcher: ActivityLauncher) : ViewCommand<SubCategoryFragmentView>("launch", OneExecutionStateStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.launch(launcher)
		}
	}

	/**
	 * AddToEndSingleStrategy keeps one SetWaitingCommand in the queue: setWaiting(true, text)
	 * followed by setWaiting(false, null) while detached leaves only the false state to replay.
	 */
	inner class SetWaitingCommand(val waiting: Boolean, val text: Text?) : ViewCommand<SubCategoryFragmentView>("setWaiting", AddToEndSingleStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.setWaiting(waiting, text)
		}
	}

	inner class ShowToastCommand(val text: Text) : ViewCommand<SubCategoryFragmentView>("showToast", OneExecutionStateStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.showToast(text)
		}
	}

	inner class ShowBottomMessageCommand(val text: Text, val action: Action?) : ViewCommand<SubCategoryFragmentView>("showBottomMessage", OneExecutionStateStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.showBottomMessage(text, action)
		}
	}

	/**
	 * Carries the same "queryOrMessage" tag as ShowQueryCommand and ShowMessageCommand, and its
	 * queue handling is left to RemoveEndTagStrategy.
	 */
	inner class HideQueryOrMessageCommand : ViewCommand<SubCategoryFragmentView>("queryOrMessage", RemoveEndTagStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.hideQueryOrMessage()
		}
	}

	/**
	 * AddToEndStrategy appends without removing anything, so two showQuery calls made while
	 * detached are both replayed, in order, on attach.
	 */
	inner class ShowQueryCommand(val text: Text, val secondText: Text, val action: Action, val secondAction: Action, val thirdAction: Action?) : ViewCommand<SubCategoryFragmentView>("queryOrMessage", AddToEndStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.showQuery(text, secondText, action, secondAction, thirdAction)
		}
	}

	inner class ShowMessageCommand(val text: Text, val action: Action?) : ViewCommand<SubCategoryFragmentView>("queryOrMessage", AddToEndStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.showMessage(text, action)
		}
	}

	inner class LaunchBrowserCommand(val link: Text) : ViewCommand<SubCategoryFragmentView>("launchBrowser", OneExecutionStateStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.launchBrowser(link)
		}
	}

	/**
	 * A null title is stored and replayed like any other value, and only the latest
	 * SetTitleCommand stays queued.
	 */
	inner class SetTitleCommand(val title: Text?) : ViewCommand<SubCategoryFragmentView>("setTitle", AddToEndSingleStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.setTitle(title)
		}
	}

	/**
	 * T is the payload type of the chooser items; the list, title and callback are held as given
	 * until the command is applied.
	 */
	inner class ShowBottomChooserCommand<T>(val list: List<ChooserItem<T>>, val title: Text?, val chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) : ViewCommand<SubCategoryFragmentView>("showBottomChooser", OneExecutionStateStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.showBottomChooser(list, title, chooserBlock)
		}
	}

	/**
	 * Only the newest visibility flag is kept, so a reattached view shows the empty view exactly
	 * when the last call asked for it.
	 */
	inner class ShowEmptyViewCommand(val visible: Boolean) : ViewCommand<SubCategoryFragmentView>("showEmptyView", AddToEndSingleStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.showEmptyView(visible)
		}
	}

	/**
	 * The list a reattached view receives is the reference from the latest setList call, not a
	 * copy made here.
	 */
	inner class SetListCommand(val list: List<Course>) : ViewCommand<SubCategoryFragmentView>("setList", AddToEndSingleStrategy::class.java) {

		override fun apply(view: SubCategoryFragmentView) {
			view.setList(list)
		}
	}
}
