/*
 * Presents one Player that forwards its calls to a swappable SimpleExoPlayer, so code holding this
 * object keeps working when the underlying player is replaced. Listeners registered here are kept
 * in a set and moved from the old player to the new one whenever originalPlayer is assigned, and
 * playback parameters are remembered and reapplied the same way. Everything else, such as
 * play-when-ready, repeat, shuffle, volume and media items, is passed straight through and not
 * remembered, so it is dropped while no player is attached and not carried across a swap. With no
 * player, getters return idle, empty or unset defaults.
 */
package tv.dradaro.app.android.service.video_service

import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import com.google.android.exoplayer2.BasePlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.device.DeviceInfo
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.video.VideoListener
import com.google.android.exoplayer2.video.VideoSize
import java.util.HashSet

/**
 * Extending BasePlayer means its convenience methods, such as play and pause, are built on the
 * overrides below.
 */
class WrapperPlayer: BasePlayer() {
    /**
     * Every listener added through either addListener overload, kept so it can be moved to a newly
     * attached player; as a HashSet, a listener added twice is stored once.
     */
    private val listeners = HashSet<Player.EventListener>()
    /**
     * Last value given to setPlaybackParameters; null until then, in which case a newly attached
     * player keeps its own parameters.
     */
    private var playbackParameters: PlaybackParameters? = null

    // Moves the registered listeners and playback parameters from the old player to the new one
    var originalPlayer: SimpleExoPlayer? = null
        set(value) {
            // The outgoing player is detached first so it stops calling listeners that now belong
            // to the new player.
            field?.let { player ->
                listeners.forEach {
                    // The two branches look alike, but the smart cast picks different overloads:
                    // Player.Listener instances go to removeListener(Player.Listener) and other
                    // EventListener instances go to removeListener(EventListener).
                    if (it is Player.Listener) player.removeListener(it) else player.removeListener(it)
                }
                // Listeners that also implement VideoListener are unregistered from the video
                // component, and the old player's surface is cleared so it stops rendering to it.
                player.videoComponent?.let { videoComponent ->
                    listeners.forEach {
                        if (it is VideoListener) {
                            videoComponent.removeVideoListener(it)
                        }
                    }
                    videoComponent.clearVideoSurface()
                }
                // Listeners that are TextOutput are unregistered in the same way, so cues from the
                // old player stop arriving.
                player.textComponent?.let { textComponent ->
                    listeners.forEach {
                        if (it is TextOutput) {
                            textComponent.removeTextOutput(it)
                        }
                    }
                }
            }

            // This assignment sits between the two blocks. Assigning null only detaches, and
            // assigning the same player detaches and then re-attaches the same listeners.
            field = value


            field?.let {player ->
                listeners.forEach {
                    // The overload is chosen the same way as on removal.
                    if (it is Player.Listener) player.addListener(it) else player.addListener(it)
                }
                // This applies only if setPlaybackParameters was called earlier; for example, a
                // speed set while no player was attached takes effect here.
                playbackParameters?.let {
                    player.playbackParameters = it
                }
            }
        }

    /**
     * Does nothing to the attached player, so whoever assigns originalPlayer stays responsible for
     * releasing it.
     */
    override fun release() {
    }

    override fun isPlayingAd(): Boolean {
        return originalPlayer?.isPlayingAd ?: false
    }

    /**
     * Returns C.TIME_UNSET rather than 0, so callers can tell an unknown duration from a zero one.
     */
    override fun getDuration(): Long {
        return originalPlayer?.duration ?: C.TIME_UNSET
    }

    /**
     * Registered both in the set and on the current player, so the listener hears events now and
     * is moved along on the next swap.
     */
    override fun addListener(listener: Player.EventListener) {
        listeners.add(listener)
        originalPlayer?.addListener(listener)
    }

    override fun getCurrentPeriodIndex(): Int {
        return originalPlayer?.currentPeriodIndex ?: C.INDEX_UNSET
    }

    override fun getPlayerError(): ExoPlaybackException? {
        return originalPlayer?.playerError
    }

    /**
     * Removed from the set even when no player is attached, so it will not be added to the next
     * one.
     */
    override fun removeListener(listener: Player.EventListener) {
        listeners.remove(listener)
        originalPlayer?.removeListener(listener)
    }

    override fun getPlaybackState(): Int {
        return originalPlayer?.playbackState ?: Player.STATE_IDLE
    }

    override fun getCurrentTrackGroups(): TrackGroupArray {
        return originalPlayer?.currentTrackGroups ?: TrackGroupArray.EMPTY
    }

    /**
     * Reads the attached player, not the stored field, so after setPlaybackParameters with no
     * player this still returns DEFAULT until a player is attached.
     */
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

    /**
     * Falls back to C.TIME_UNSET, unlike the positions below, which fall back to 0.
     */
    override fun getTotalBufferedDuration(): Long {
        return originalPlayer?.totalBufferedDuration ?: C.TIME_UNSET
    }

    override fun getCurrentTimeline(): Timeline {
        return originalPlayer?.currentTimeline ?: Timeline.EMPTY
    }

    override fun getBufferedPosition(): Long {
        return originalPlayer?.bufferedPosition ?: 0
    }

    override fun getCurrentTrackSelections(): TrackSelectionArray {
        // The fallback has no selections.
        return originalPlayer?.currentTrackSelections ?: TrackSelectionArray()
    }

    override fun getCurrentAdGroupIndex(): Int {
        return originalPlayer?.currentAdGroupIndex ?: C.INDEX_UNSET
    }

    override fun getCurrentAdIndexInAdGroup(): Int {
        return originalPlayer?.currentAdIndexInAdGroup ?: C.INDEX_UNSET
    }

    override fun getPlayWhenReady(): Boolean {
        return originalPlayer?.playWhenReady ?: false
    }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        // Stored even with no player attached.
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

    /**
     * Dropped when no player is attached; the seek is not kept for the next player.
     */
    override fun seekTo(windowIndex: Int, positionMs: Long) {
        originalPlayer?.seekTo(windowIndex, positionMs)
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        // Not stored, so with no player attached the request is lost and a later swap does not
        // restore it.
        originalPlayer?.let { player ->
            player.playWhenReady = playWhenReady
            // Resuming after a playback error needs a retry to prepare the player again
            if (playWhenReady && player.playerError != null) {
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

    /**
     * Falls back to 0 rather than C.INDEX_UNSET, unlike the period and ad indices above.
     */
    override fun getCurrentWindowIndex(): Int {
        return originalPlayer?.currentWindowIndex ?: 0
    }

    override fun getCurrentPosition(): Long {
        return originalPlayer?.currentPosition ?: 0
    }

    /**
     * Shares the same set as the EventListener overload, so the setter's type check decides which
     * overload of the real player each entry reaches.
     */
    override fun addListener(listener: Player.Listener) {
        listeners.add(listener)
        originalPlayer?.addListener(listener)
    }

    override fun removeListener(listener: Player.Listener) {
        listeners.remove(listener)
        originalPlayer?.removeListener(listener)
    }

    // The rest of the Player interface goes to the current player unchanged; with none, it
    // reports an empty player and drops the calls.
    override fun getPlaybackSuppressionReason() = originalPlayer?.playbackSuppressionReason ?: Player.PLAYBACK_SUPPRESSION_REASON_NONE
    override fun getAvailableCommands() = originalPlayer?.availableCommands ?: Player.Commands.EMPTY
    override fun getCurrentStaticMetadata(): List<Metadata> = originalPlayer?.currentStaticMetadata ?: emptyList()
    override fun getMediaMetadata() = originalPlayer?.mediaMetadata ?: MediaMetadata.EMPTY
    override fun getAudioAttributes() = originalPlayer?.audioAttributes ?: AudioAttributes.DEFAULT
    /**
     * Reports full volume with no player; the value passed to setVolume is not remembered.
     */
    override fun getVolume() = originalPlayer?.volume ?: 1f
    override fun setVolume(volume: Float) { originalPlayer?.volume = volume }
    override fun getVideoSize() = originalPlayer?.videoSize ?: VideoSize.UNKNOWN
    override fun getCurrentCues(): List<Cue> = originalPlayer?.currentCues ?: emptyList()
    override fun getDeviceInfo() = originalPlayer?.deviceInfo ?: DeviceInfo.UNKNOWN
    /**
     * Device volume reads 0 and muting reads false when there is no player.
     */
    override fun getDeviceVolume() = originalPlayer?.deviceVolume ?: 0
    override fun isDeviceMuted() = originalPlayer?.isDeviceMuted ?: false
    override fun setDeviceVolume(volume: Int) { originalPlayer?.deviceVolume = volume }
    override fun increaseDeviceVolume() { originalPlayer?.increaseDeviceVolume() }
    override fun decreaseDeviceVolume() { originalPlayer?.decreaseDeviceVolume() }
    override fun setDeviceMuted(muted: Boolean) { originalPlayer?.isDeviceMuted = muted }
    /**
     * Without a player, prepare and the media item calls below do nothing, so a playlist has to be
     * set after originalPlayer is assigned.
     */
    override fun prepare() { originalPlayer?.prepare() }
    override fun setMediaItems(mediaItems: List<MediaItem>, resetPosition: Boolean) { originalPlayer?.setMediaItems(mediaItems, resetPosition) }
    override fun setMediaItems(mediaItems: List<MediaItem>, startWindowIndex: Int, startPositionMs: Long) { originalPlayer?.setMediaItems(mediaItems, startWindowIndex, startPositionMs) }
    override fun addMediaItems(index: Int, mediaItems: List<MediaItem>) { originalPlayer?.addMediaItems(index, mediaItems) }
    override fun moveMediaItems(fromIndex: Int, toIndex: Int, newIndex: Int) { originalPlayer?.moveMediaItems(fromIndex, toIndex, newIndex) }
    override fun removeMediaItems(fromIndex: Int, toIndex: Int) { originalPlayer?.removeMediaItems(fromIndex, toIndex) }
    /**
     * Surface calls reach only the current player; the setter clears the old player's surface but
     * does not attach it to the new one.
     */
    override fun clearVideoSurface() { originalPlayer?.clearVideoSurface() }
    override fun clearVideoSurface(surface: Surface?) { originalPlayer?.clearVideoSurface(surface) }
    override fun setVideoSurface(surface: Surface?) { originalPlayer?.setVideoSurface(surface) }
    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) { originalPlayer?.setVideoSurfaceHolder(surfaceHolder) }
    override fun clearVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) { originalPlayer?.clearVideoSurfaceHolder(surfaceHolder) }
    override fun setVideoSurfaceView(surfaceView: SurfaceView?) { originalPlayer?.setVideoSurfaceView(surfaceView) }
    override fun clearVideoSurfaceView(surfaceView: SurfaceView?) { originalPlayer?.clearVideoSurfaceView(surfaceView) }
    override fun setVideoTextureView(textureView: TextureView?) { originalPlayer?.setVideoTextureView(textureView) }
    override fun clearVideoTextureView(textureView: TextureView?) { originalPlayer?.clearVideoTextureView(textureView) }

}
