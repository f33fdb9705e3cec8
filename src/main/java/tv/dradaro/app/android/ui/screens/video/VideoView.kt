/*
 * Declares the calls a presenter can make on the video screen, on top of the list calls inherited
 * through BaseListView<Video>.
 */
package tv.dradaro.app.android.ui.screens.video

import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoClosedCaption
import tv.dradaro.app.android.entity.VideoSpeed
import tv.dradaro.app.android.ui.screens.base.list.BaseListView

/**
 * The interface-level default applies to any method without its own annotation, such as
 * setVideoName or setFeatures, so only the latest call to each is replayed.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface VideoView : BaseListView<Video> {

    /**
     * Overrides the default so that each call starts playback once rather than being kept for
     * replay.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun playVideo(video: Video)

    fun setVideoName(name: Text?)

    fun setOverview(overview: Text?)

    fun setPlaylistTitle(title: Text?)

    fun setVideoSpeed(speed: VideoSpeed)

    fun setPreferredQuality(quality: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun seekStartTo(timeInSec: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun moveToVideo(position: Int)

    fun setFeatures(features: Array<Feature>)

    fun setCurrentClosedCaptions(newCurrent: VideoClosedCaption?)

    /**
     * The values passed together to setFeatures; an array may hold any subset of them.
     */
    enum class Feature {
        GO_TO_DASHBOARD, NEXT_EPISODE, GO_TO_COURSE, CLOSED_CAPTIONS
    }

}
