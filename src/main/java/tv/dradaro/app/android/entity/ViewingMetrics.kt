/*
 * Holds the playback state of one video, meaning its player position, the amount watched in
 * seconds and a State value, with a Mutable form for updates.
 */
package tv.dradaro.app.android.entity

interface ViewingMetrics {
    val video: Video
    val playerPositionInSec: Long
    val amountWatchedInSec: Long
    val state: State

    enum class State {
        IDLE, REQUEST_PLAY, PLAYING, PAUSE, STOP
    }

    data class Mutable(
        override var video: Video,
        override var playerPositionInSec: Long,
        override var amountWatchedInSec: Long,
        override var state: State
    ) : ViewingMetrics {
        /**
         * Takes a field-by-field snapshot of any ViewingMetrics; the Video object is shared, not
         * copied.
         */
        constructor(viewingMetrics: ViewingMetrics) : this(
            video = viewingMetrics.video,
            playerPositionInSec = viewingMetrics.playerPositionInSec,
            amountWatchedInSec = viewingMetrics.amountWatchedInSec,
            state = viewingMetrics.state
        )
    }
}
