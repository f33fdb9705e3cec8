/*
 * Reads ExoPlayer timing in whole seconds and maps the player's flags to a viewing-metrics state.
 * The seconds getters truncate milliseconds. The WithDefault variants return a caller-given value
 * when the player reports C.TIME_UNSET. The Video overloads pass the video's stored length or last
 * position as that value, and pass 0 when the video is null.
 */
package tv.dradaro.app.android.extensions

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import java.util.concurrent.TimeUnit
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.ViewingMetrics

val Player.durationInSec: Long get() = TimeUnit.MILLISECONDS.toSeconds(duration)

val Player.currentPositionInSec: Long get() = TimeUnit.MILLISECONDS.toSeconds(currentPosition)

val Player.bufferedPositionInSec: Long get() = TimeUnit.MILLISECONDS.toSeconds(bufferedPosition)

fun Player.getDurationInSecWithDefault(defaultDuration: Long): Long {
    if (duration == C.TIME_UNSET) {
        return defaultDuration
    }
    return durationInSec
}

fun Player.getCurrentPositionInSecWithDefault(defaultCurrentPosition: Long): Long {
    if (currentPosition == C.TIME_UNSET) {
        return defaultCurrentPosition
    }
    return currentPositionInSec
}

fun Player.getDurationInSecWithDefault(video: Video?) = getDurationInSecWithDefault(video?.length ?: 0)

fun Player.getCurrentPositionInSecWithDefault(video: Video?) = getCurrentPositionInSecWithDefault(video?.lastPlayedPositionInSec ?: 0)

val Player.state: ViewingMetrics.State
    get() = when {
        // A paused player reports PAUSE before playbackState is checked, even while buffering or
        // ended.
        !playWhenReady -> ViewingMetrics.State.PAUSE
        else -> when (playbackState) {
            Player.STATE_BUFFERING, Player.STATE_IDLE -> ViewingMetrics.State.REQUEST_PLAY
            Player.STATE_READY -> ViewingMetrics.State.PLAYING
            Player.STATE_ENDED -> ViewingMetrics.State.STOP
            else -> error("Unknown playbackState = $playbackState")
        }
    }
