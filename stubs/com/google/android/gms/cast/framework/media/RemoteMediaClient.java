// Stands in for the Cast framework's RemoteMediaClient (it needs Google Play services on the device), written from its callers.
package com.google.android.gms.cast.framework.media;

import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;

/** Keeps the loaded media, whether it plays, and its position, which advances with the clock while playing. */
public class RemoteMediaClient {

    private MediaInfo mediaInfo;
    private boolean playing;
    private long positionMs;
    private long since;

    /** Returns the loaded media, or null when nothing is loaded. */
    public MediaInfo load(MediaInfo mediaInfo, boolean autoplay, long playPositionMs) {
        this.mediaInfo = mediaInfo;
        positionMs = playPositionMs;
        since = SystemClock.elapsedRealtime();
        playing = autoplay;
        return mediaInfo;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public boolean isPlaying() {
        return mediaInfo != null && playing;
    }

    public void play() {
        positionMs = getApproximateStreamPosition();
        since = SystemClock.elapsedRealtime();
        playing = mediaInfo != null;
    }

    public void pause() {
        positionMs = getApproximateStreamPosition();
        playing = false;
    }

    public void seek(long positionMs) {
        this.positionMs = positionMs;
        since = SystemClock.elapsedRealtime();
    }

    public void stop() {
        mediaInfo = null;
        playing = false;
        positionMs = 0;
    }

    public long getApproximateStreamPosition() {
        return playing ? positionMs + SystemClock.elapsedRealtime() - since : positionMs;
    }
}
