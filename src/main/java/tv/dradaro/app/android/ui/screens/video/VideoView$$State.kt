/*
 * Records each call a presenter makes on a VideoView as a ViewCommand and forwards it to every
 * attached view, so the presenter can drive the screen whether or not a view is attached. Each
 * override builds its command and passes it to mViewCommands.beforeApply, whose strategy places it
 * in the saved queue. It then returns early if no view is attached, or else calls the same method
 * on each attached view and finishes with afterApply. The queue in mViewCommands is the one piece
 * of state that all methods share, and Moxy replays it onto a view when that view attaches. The
 * strategy and tag on each command therefore decide what a newly attached view sees.
 */
package tv.dradaro.app.android.ui.screens.video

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
import tv.dradaro.app.android.entity.VideoClosedCaption
import tv.dradaro.app.android.entity.VideoSpeed

/**
 * Every override keeps the same order: beforeApply, an early return when no view is attached, the
 * calls to the views, then afterApply. Skipping beforeApply would mean a view attached later never
 * sees the call. Calling afterApply while no view is attached would let a one-shot strategy drop a
 * command that no view ever received.
 */
class `VideoView$$State` : MvpViewState<VideoView>(), VideoView {

    /**
     * One-shot. With no view attached, the early return skips afterApply, so the command stays
     * queued and plays once on the next attach. With views attached, afterApply removes it after
     * the loop, so re-attaching does not restart playback.
     */
    override fun playVideo(video: Video) {
        val command = PlayVideoCommand(video)
        mViewCommands.beforeApply(command)
        // A null or empty view set still leaves the command recorded by beforeApply, and returning
        // here also skips afterApply, which is what keeps one-shot commands waiting for a view.
        if (mViews == null || mViews!!.isEmpty()) return
        // Each attached view gets the call directly rather than through the command, and
        // afterApply runs once for the whole set, not once per view.
        for (view in mViews!!) {
            view.playVideo(video)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the Video so the call can be replayed later. The tag string is the method name and is
     * what tag-based strategies compare.
     */
    inner class PlayVideoCommand internal constructor(val video: Video) :
        ViewCommand<VideoView>("playVideo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.playVideo(video)
        }
    }

    /**
     * Keep-latest: under AddToEndSingleStrategy, a new SetVideoNameCommand replaces any earlier
     * command of the same class. After calls with names A then B, a re-attached view receives only
     * B. A null name is queued and replayed like any other value.
     */
    override fun setVideoName(name: Text?) {
        val command = SetVideoNameCommand(name)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.setVideoName(name)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetVideoNameCommand internal constructor(val name: Text?) :
        ViewCommand<VideoView>("setVideoName", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.setVideoName(name)
        }
    }

    /**
     * Same keep-latest rule as setVideoName. A null overview replaces an earlier non-null one on
     * replay rather than being skipped.
     */
    override fun setOverview(overview: Text?) {
        val command = SetOverviewCommand(overview)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.setOverview(overview)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetOverviewCommand internal constructor(val overview: Text?) :
        ViewCommand<VideoView>("setOverview", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.setOverview(overview)
        }
    }

    /**
     * Keep-latest, so only the most recent playlist title, null included, reaches a newly attached
     * view.
     */
    override fun setPlaylistTitle(title: Text?) {
        val command = SetPlaylistTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.setPlaylistTitle(title)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetPlaylistTitleCommand internal constructor(val title: Text?) :
        ViewCommand<VideoView>("setPlaylistTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.setPlaylistTitle(title)
        }
    }

    /**
     * Keep-latest: after several speed changes, a re-attached view is set to the last speed only.
     */
    override fun setVideoSpeed(speed: VideoSpeed) {
        val command = SetVideoSpeedCommand(speed)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.setVideoSpeed(speed)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetVideoSpeedCommand internal constructor(val speed: VideoSpeed) :
        ViewCommand<VideoView>("setVideoSpeed", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.setVideoSpeed(speed)
        }
    }

    /**
     * quality is a nullable raw String and is passed through unchanged, and the latest value wins
     * on replay.
     */
    override fun setPreferredQuality(quality: String?) {
        val command = SetPreferredQualityCommand(quality)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.setPreferredQuality(quality)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetPreferredQualityCommand internal constructor(val quality: String?) :
        ViewCommand<VideoView>("setPreferredQuality", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.setPreferredQuality(quality)
        }
    }

    /**
     * One-shot like playVideo. seekStartTo(90) issued with no view attached seeks to 90 once on
     * the next attach and is then dropped. If playVideo and seekStartTo are both issued before
     * attach, both are appended and replay in that order, so play comes before seek.
     */
    override fun seekStartTo(timeInSec: Long) {
        val command = SeekStartToCommand(timeInSec)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.seekStartTo(timeInSec)
        }
        mViewCommands.afterApply(command)
    }

    inner class SeekStartToCommand internal constructor(val timeInSec: Long) :
        ViewCommand<VideoView>("seekStartTo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.seekStartTo(timeInSec)
        }
    }

    /**
     * position is passed through unchecked. One-shot, so a view attached later is moved only if
     * the move was still waiting in the queue.
     */
    override fun moveToVideo(position: Int) {
        val command = MoveToVideoCommand(position)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.moveToVideo(position)
        }
        mViewCommands.afterApply(command)
    }

    inner class MoveToVideoCommand internal constructor(val position: Int) :
        ViewCommand<VideoView>("moveToVideo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.moveToVideo(position)
        }
    }

    /**
     * Keep-latest, so a re-attached view receives only the last features array. An empty array is
     * queued and replayed like any other value.
     */
    override fun setFeatures(features: Array<VideoView.Feature>) {
        val command = SetFeaturesCommand(features)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.setFeatures(features)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetFeaturesCommand internal constructor(val features: Array<VideoView.Feature>) :
        ViewCommand<VideoView>("setFeatures", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.setFeatures(features)
        }
    }

    /**
     * Keep-latest, and null is recorded as a value, so setting null after a caption replaces that
     * caption on replay.
     */
    override fun setCurrentClosedCaptions(newCurrent: VideoClosedCaption?) {
        val command = SetCurrentClosedCaptionsCommand(newCurrent)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.setCurrentClosedCaptions(newCurrent)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetCurrentClosedCaptionsCommand internal constructor(val newCurrent: VideoClosedCaption?) :
        ViewCommand<VideoView>("setCurrentClosedCaptions", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.setCurrentClosedCaptions(newCurrent)
        }
    }

    /**
     * Keep-latest: after several setList calls, a newly attached view receives only the final
     * list, not each intermediate one.
     */
    override fun setList(list: List<Video>) {
        val command = SetListCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.setList(list)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetListCommand internal constructor(val list: List<Video>) :
        ViewCommand<VideoView>("setList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.setList(list)
        }
    }

    /**
     * Keep-latest, so a call with visible false replaces an earlier true in the queue, and a
     * re-attached view ends up hidden.
     */
    override fun showEmptyView(visible: Boolean) {
        val command = ShowEmptyViewCommand(visible)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.showEmptyView(visible)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowEmptyViewCommand internal constructor(val visible: Boolean) :
        ViewCommand<VideoView>("showEmptyView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.showEmptyView(visible)
        }
    }

    /**
     * The command captures the list, title and chooserBlock together, so the callback that handles
     * a pick is always the one paired with these items. One-shot, so a chooser requested with no
     * view attached opens once on the next attach and not again after that.
     */
    override fun <T : Any?> showBottomChooser(
        list: List<ChooserItem<T>>,
        title: Text?,
        chooserBlock: Function2<DialogInterface, ChooserItem<T>, Unit>
    ) {
        val command = ShowBottomChooserCommand(list, title, chooserBlock)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.showBottomChooser(list, title, chooserBlock)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Declares its own type parameter T, which keeps the item list and the callback type-matched
     * while they wait in the queue.
     */
    inner class ShowBottomChooserCommand<T> internal constructor(
        val list: List<ChooserItem<T>>,
        val title: Text?,
        val chooserBlock: Function2<DialogInterface, ChooserItem<T>, Unit>
    ) : ViewCommand<VideoView>("showBottomChooser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.showBottomChooser(list, title, chooserBlock)
        }
    }

    /**
     * Keep-latest, so only the last title, null included, is replayed.
     */
    override fun setTitle(title: Text?) {
        val command = SetTitleCommand(title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.setTitle(title)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetTitleCommand internal constructor(val title: Text?) :
        ViewCommand<VideoView>("setTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.setTitle(title)
        }
    }

    /**
     * One-shot, so a re-attached view does not open the link a second time once the call has been
     * applied.
     */
    override fun launchBrowser(link: Text) {
        val command = LaunchBrowserCommand(link)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.launchBrowser(link)
        }
        mViewCommands.afterApply(command)
    }

    inner class LaunchBrowserCommand internal constructor(val link: Text) :
        ViewCommand<VideoView>("launchBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.launchBrowser(link)
        }
    }

    /**
     * Appends with AddToEndStrategy, so repeated messages accumulate in the queue instead of
     * replacing each other. Two calls made with no view attached replay as two messages, in call
     * order.
     */
    override fun showMessage(text: Text, action: Action?) {
        val command = ShowMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.showMessage(text, action)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The tag is queryOrMessage rather than the method name, and ShowQueryCommand and
     * HideQueryOrMessageCommand share it.
     */
    inner class ShowMessageCommand internal constructor(val text: Text, val action: Action?) :
        ViewCommand<VideoView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.showMessage(text, action)
        }
    }

    /**
     * thirdAction is the only optional action; text, subText, action and secondAction are all
     * required.
     */
    override fun showQuery(
        text: Text,
        subText: Text,
        action: Action,
        secondAction: Action,
        thirdAction: Action?
    ) {
        val command = ShowQueryCommand(text, subText, action, secondAction, thirdAction)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.showQuery(text, subText, action, secondAction, thirdAction)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Appended under the same queryOrMessage tag as messages, so queries and messages sit in the
     * queue together in call order.
     */
    inner class ShowQueryCommand internal constructor(
        val text: Text,
        val subText: Text,
        val action: Action,
        val secondAction: Action,
        val thirdAction: Action?
    ) : ViewCommand<VideoView>("queryOrMessage", AddToEndStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.showQuery(text, subText, action, secondAction, thirdAction)
        }
    }

    /**
     * Carries no data. Its RemoveEndTagStrategy receives the queryOrMessage tag, the same tag the
     * message and query commands carry, so that strategy can act on that group in the queue.
     */
    override fun hideQueryOrMessage() {
        val command = HideQueryOrMessageCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.hideQueryOrMessage()
        }
        mViewCommands.afterApply(command)
    }

    inner class HideQueryOrMessageCommand internal constructor() :
        ViewCommand<VideoView>("queryOrMessage", RemoveEndTagStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.hideQueryOrMessage()
        }
    }

    /**
     * One-shot with its own tag, so it is outside the queryOrMessage group that hideQueryOrMessage
     * targets.
     */
    override fun showBottomMessage(text: Text, action: Action?) {
        val command = ShowBottomMessageCommand(text, action)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.showBottomMessage(text, action)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowBottomMessageCommand internal constructor(val text: Text, val action: Action?) :
        ViewCommand<VideoView>("showBottomMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.showBottomMessage(text, action)
        }
    }

    /**
     * One-shot, so a toast shown once is not shown again when a view re-attaches.
     */
    override fun showToast(text: Text) {
        val command = ShowToastCommand(text)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.showToast(text)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowToastCommand internal constructor(val text: Text) :
        ViewCommand<VideoView>("showToast", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.showToast(text)
        }
    }

    /**
     * Keep-latest. The message parameter is stored in the command's text field and passed back in
     * the same position on replay.
     */
    override fun setWaiting(waiting: Boolean, message: Text?) {
        val command = SetWaitingCommand(waiting, message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (mView in mViews!!) {
            mView.setWaiting(waiting, message)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetWaitingCommand internal constructor(val waiting: Boolean, val text: Text?) :
        ViewCommand<VideoView>("setWaiting", AddToEndSingleStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.setWaiting(waiting, text)
        }
    }

    override fun launch(launcher: ActivityLauncher) {
        val command = LaunchCommand(launcher)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.launch(launcher)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Shares the "launch" tag with LaunchDialogFragmentCommand. Each is one-shot, so a launch issued with no
     * view attached fires once on the next attach.
     */
    inner class LaunchCommand internal constructor(val launcher: ActivityLauncher) :
        ViewCommand<VideoView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.launch(launcher)
        }
    }

    /**
     * An overload of launch for dialog fragments; Kotlin selects it by the static type of the
     * argument. It uses the same launch tag and one-shot rule as the activity version.
     */
    override fun launch(launcher: DialogFragmentLauncher) {
        val command = LaunchDialogFragmentCommand(launcher)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.launch(launcher)
        }
        mViewCommands.afterApply(command)
    }

    inner class LaunchDialogFragmentCommand internal constructor(val launcher: DialogFragmentLauncher) :
        ViewCommand<VideoView>("launch", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.launch(launcher)
        }
    }

    /**
     * requestCode is stored with the launcher, so a replayed launch uses the same code the
     * presenter passed.
     */
    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) {
        val command = LaunchForResultCommand(launcher, requestCode)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.launchForResult(launcher, requestCode)
        }
        mViewCommands.afterApply(command)
    }

    inner class LaunchForResultCommand internal constructor(
        val launcher: ActivityLauncher,
        val requestCode: Int
    ) : ViewCommand<VideoView>("launchForResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.launchForResult(launcher, requestCode)
        }
    }

    /**
     * One-shot, so a result set before attach is delivered once to the next view and not repeated
     * afterwards.
     */
    override fun setResult(success: Boolean, data: Serializable?) {
        val command = SetResultCommand(success, data)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.setResult(success, data)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetResultCommand internal constructor(val success: Boolean, val data: Serializable?) :
        ViewCommand<VideoView>("setResult", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.setResult(success, data)
        }
    }

    /**
     * One-shot and carries no data. An exit issued with no view attached is held and runs once the
     * next view attaches.
     */
    override fun exit() {
        val command = ExitCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view.exit()
        }
        mViewCommands.afterApply(command)
    }

    inner class ExitCommand internal constructor() :
        ViewCommand<VideoView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VideoView) {
            view.exit()
        }
    }
}
