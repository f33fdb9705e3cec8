// Stands in for ExoPlayer's cast extension interface SessionAvailabilityListener (not served), written from its callers.
package com.google.android.exoplayer2.ext.cast;

/** Told when a cast session becomes available or goes away. */
public interface SessionAvailabilityListener {

    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
