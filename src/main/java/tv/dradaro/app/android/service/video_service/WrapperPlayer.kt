package tv.dradaro.app.android.service.video_service

import android.os.Looper
import com.google.android.exoplayer2.BasePlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.video.VideoListener
import java.util.HashSet

/**
 * Player that forwards every call to a swappable originalPlayer. With no player set, getters
 * report an idle, empty player: STATE_IDLE, Timeline.EMPTY, positions 0 and durations
 * C.TIME_UNSET.
 */
class WrapperPlayer: BasePlayer() {
    private val listeners = HashSet<Player.EventListener>()
    /**
     * Only listeners and playback parameters are kept here and survive a swap. Shuffle, repeat and
     * playWhenReady go straight to the current player and are lost when it is replaced.
     */
    private var playbackParameters: PlaybackParameters? = null

    // Moves the registered listeners and playback parameters from the old player to the new one
    var originalPlayer: SimpleExoPlayer? = null
        set(value) {
            // Detach the old player first, so its events stop reaching these listeners and it no
            // longer renders to the video surface.
            field?.let { player ->
                listeners.forEach {
                    player.removeListener(it)
                }
                player.videoComponent?.let { videoComponent ->
                    listeners.forEach {
                        if (it is VideoListener) {
                            videoComponent.removeVideoListener(it)
                        }
                    }
                    videoComponent.clearVideoSurface()
                }
                player.textComponent?.let { textComponent ->
                    listeners.forEach {
                        if (it is TextOutput) {
                            textComponent.removeTextOutput(it)
                        }
                    }
                }
            }

            // Setting the same player again still detaches and then reattaches it.
            field = value


            field?.let {player ->
                listeners.forEach {
                    player.addListener(it)
                }
                // Applied only if parameters were set through this wrapper; otherwise the new
                // player keeps its own.
                playbackParameters?.let {
                    player.playbackParameters = it
                }
            }
        }

    /**
     * Releasing the wrapper leaves originalPlayer running, so whoever set it must release it.
     */
    override fun release() {
    }

    override fun isPlayingAd(): Boolean {
        return originalPlayer?.isPlayingAd ?: false
    }

    override fun getDuration(): Long {
        return originalPlayer?.duration ?: C.TIME_UNSET
    }

    override fun addListener(listener: Player.EventListener) {
        // Kept even with no player attached, so the listener is added to the next player set. The
        // set holds each listener only once.
        listeners.add(listener)
        originalPlayer?.addListener(listener)
    }

    override fun getCurrentPeriodIndex(): Int {
        return originalPlayer?.currentPeriodIndex ?: C.INDEX_UNSET
    }

    override fun getPlaybackError(): ExoPlaybackException? {
        return originalPlayer?.playbackError
    }

    override fun getRendererType(index: Int): Int {
        return originalPlayer?.getRendererType(index) ?: C.TRACK_TYPE_NONE
    }

    override fun getVideoComponent(): Player.VideoComponent? {
        return originalPlayer?.videoComponent
    }

    override fun removeListener(listener: Player.EventListener?) {
        // Dropping it here also keeps the listener off any later player.
        listeners.remove(listener)
        originalPlayer?.removeListener(listener)
    }

    override fun getPlaybackState(): Int {
        return originalPlayer?.playbackState ?: Player.STATE_IDLE
    }

    override fun getCurrentTrackGroups(): TrackGroupArray {
        return originalPlayer?.currentTrackGroups ?: TrackGroupArray.EMPTY
    }

    override fun getPlaybackParameters(): PlaybackParameters {
        return originalPlayer?.playbackParameters ?: PlaybackParameters.DEFAULT
    }

    override fun getRepeatMode(): Int {
        return originalPlayer?.repeatMode ?: Player.REPEAT_MODE_OFF
    }

    override fun getApplicationLooper(): Looper {
        return originalPlayer?.applicationLooper ?: Looper.getMainLooper()
    }

    override fun stop(reset: Boolean) {
        originalPlayer?.stop(reset)
    }

    override fun getShuffleModeEnabled(): Boolean {
        return originalPlayer?.shuffleModeEnabled ?: false
    }

    override fun getTotalBufferedDuration(): Long {
        return originalPlayer?.totalBufferedDuration ?: C.TIME_UNSET
    }

    override fun getCurrentManifest(): Any? {
        return originalPlayer?.currentManifest
    }

    override fun getCurrentTimeline(): Timeline {
        return originalPlayer?.currentTimeline ?: Timeline.EMPTY
    }

    override fun getBufferedPosition(): Long {
        return originalPlayer?.bufferedPosition ?: 0
    }

    override fun getCurrentTrackSelections(): TrackSelectionArray {
        // The cast makes null a single vararg element, so the fallback has length 1 with a null
        // selection.
        return originalPlayer?.currentTrackSelections ?: TrackSelectionArray(null as TrackSelection?)
    }

    override fun getCurrentAdGroupIndex(): Int {
        return originalPlayer?.currentAdGroupIndex ?: C.INDEX_UNSET
    }

    override fun getRendererCount(): Int {
        return originalPlayer?.rendererCount ?: 0
    }

    override fun getCurrentAdIndexInAdGroup(): Int {
        return originalPlayer?.currentAdIndexInAdGroup ?: C.INDEX_UNSET
    }

    override fun getAudioComponent(): Player.AudioComponent? {
        return originalPlayer?.audioComponent
    }

    override fun getPlayWhenReady(): Boolean {
        return originalPlayer?.playWhenReady ?: false
    }

    override fun getTextComponent(): Player.TextComponent? {
        return originalPlayer?.textComponent
    }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters?) {
        // Stored even with no player attached. A null is stored too, and then nothing is applied
        // on the next swap.
        this.playbackParameters = playbackParameters
        originalPlayer?.let { player ->
            player.playbackParameters = playbackParameters
        }
    }

    override fun setShuffleModeEnabled(shuffleModeEnabled: Boolean) {
        originalPlayer?.setShuffleModeEnabled(shuffleModeEnabled)
    }

    override fun getContentBufferedPosition(): Long {
        return originalPlayer?.contentBufferedPosition ?: 0
    }

    override fun seekTo(windowIndex: Int, positionMs: Long) {
        originalPlayer?.seekTo(windowIndex, positionMs)
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        // With no player attached the request is dropped, not remembered.
        originalPlayer?.let { player ->
            player.playWhenReady = playWhenReady
            // Resuming after a playback error needs a retry to prepare the player again
            if (playWhenReady && player.playbackError != null) {
                player.retry()
            }
        }
    }

    override fun getContentPosition(): Long {
        return originalPlayer?.contentPosition ?: 0
    }

    override fun setRepeatMode(repeatMode: Int) {
        originalPlayer?.repeatMode = repeatMode
    }

    override fun isLoading(): Boolean {
        return originalPlayer?.isLoading ?: false
    }

    override fun getCurrentWindowIndex(): Int {
        return originalPlayer?.currentWindowIndex ?: 0
    }

    override fun getCurrentPosition(): Long {
        return originalPlayer?.currentPosition ?: 0
    }

    override fun getMetadataComponent(): Player.MetadataComponent? {
        return originalPlayer?.metadataComponent
    }


}
