/*
 * Describes the state a video playback bar shows and the callbacks it fires on user actions.
 * Mutable implements it with writable properties, except the auto-play callback, so one instance
 * can be updated in place as playback advances. Its secondary constructor starts from an empty,
 * stopped state and needs only the callbacks and the auto-play setting.
 */
package tv.dradaro.app.android.entity

import com.garmevex.libs.omegatypes.Text

interface VideoBar {
    val title: Text?

    val isPlaying: Boolean
    val isNext: Boolean
    val progress: Long
    val bufferedProgress: Long
    val duration: Long

    val autoPlayEnable: Boolean?

    val playToggleCallback: () -> Unit
    val closeCallback: () -> Unit
    val clickCallback: () -> Unit
    val nextCallback: () -> Unit
    val autoPlayCallback: () -> Unit

    /**
     * Because this is a data class, equality and copy include the callback lambdas, which compare
     * by reference, so two bars with fresh lambdas differ even when their state matches.
     */
    data class Mutable(
        override var title: Text?,
        override var isPlaying: Boolean,
        override var isNext: Boolean,
        override var progress: Long,
        override var bufferedProgress: Long,
        override var duration: Long,
        override var autoPlayEnable: Boolean?,
        override var playToggleCallback: () -> Unit,
        override var closeCallback: () -> Unit,
        override var clickCallback: () -> Unit,
        override var nextCallback: () -> Unit,
        override val autoPlayCallback: () -> Unit
    ) : VideoBar {

        /**
         * Starts with no title, not playing, and zero progress, buffered progress and duration
         * until callers set real values.
         */
        constructor(
            playToggleCallback: () -> Unit,
            closeCallback: () -> Unit,
            clickCallback: () -> Unit,
            nextCallback: () -> Unit,
            autoPlayCallback: () -> Unit,
            enableAutoPlay: Boolean?
        ) : this(
            title = null,
            isPlaying = false,
            isNext = false,
            progress = 0,
            bufferedProgress = 0,
            duration = 0,
            playToggleCallback = playToggleCallback,
            closeCallback = closeCallback,
            clickCallback = clickCallback,
            nextCallback = nextCallback,
            autoPlayCallback = autoPlayCallback,
            autoPlayEnable = enableAutoPlay
        )

    }
}
