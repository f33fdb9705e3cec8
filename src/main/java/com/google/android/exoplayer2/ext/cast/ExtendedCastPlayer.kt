package com.google.android.exoplayer2.ext.cast

import com.google.android.exoplayer2.Player
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * Plays on the device of the current cast session: loads one item at a position, plays, pauses,
 * seeks and stops it, and tells its listeners of play/pause and state changes. Without a session
 * every call does nothing.
 */
class ExtendedCastPlayer(castContext: CastContext) {

    private val sessionManager = castContext.sessionManager
    private val listeners = LinkedHashSet<Player.EventListener>()
    private var sessionAvailabilityListener: SessionAvailabilityListener? = null

    private val remoteMediaClient get() = sessionManager.currentCastSession?.remoteMediaClient

    private val sessionManagerListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarted(session: CastSession, sessionId: String) {
            sessionAvailabilityListener?.onCastSessionAvailable()
        }

        override fun onSessionEnded(session: CastSession, error: Int) {
            sessionAvailabilityListener?.onCastSessionUnavailable()
        }
    }

    init {
        sessionManager.addSessionManagerListener(sessionManagerListener, CastSession::class.java)
    }

    val isCastSessionAvailable: Boolean get() = remoteMediaClient != null

    private val playbackState: Int
        get() = if (remoteMediaClient?.mediaInfo != null) Player.STATE_READY else Player.STATE_IDLE

    var playWhenReady: Boolean = false
        set(value) {
            field = value
            remoteMediaClient?.run { if (value) play() else pause() }
            notifyStateChanged()
        }

    val currentPosition: Long get() = remoteMediaClient?.approximateStreamPosition ?: 0L

    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener?) {
        sessionAvailabilityListener = listener
    }

    fun addListener(listener: Player.EventListener) {
        listeners.add(listener)
    }

    /**
     * Returns the loaded item, or null when there is no session to load it on.
     */
    fun loadItem(item: MediaInfo, positionMs: Long, playWhenReady: Boolean): MediaInfo? {
        return remoteMediaClient?.load(item, playWhenReady, positionMs)?.also {
            this.playWhenReady = playWhenReady
        }
    }

    fun seekTo(positionMs: Long) {
        remoteMediaClient?.seek(positionMs)
    }

    /**
     * Stops the remote playback; nothing is kept to resume, so reset changes nothing here.
     */
    fun stop(reset: Boolean) {
        remoteMediaClient?.let {
            it.stop()
            notifyStateChanged()
        }
    }

    /**
     * Leaves the session (the device keeps playing) and stops listening to it.
     */
    fun release() {
        sessionManager.removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
        sessionManager.endCurrentSession(false)
        sessionAvailabilityListener = null
        listeners.clear()
    }

    @Suppress("DEPRECATION")
    private fun notifyStateChanged() {
        listeners.toList().forEach { it.onPlayerStateChanged(playWhenReady, playbackState) }
    }
}
