// Stands in for the Cast framework's SessionManagerListener (it needs Google Play services on the device), written from its callers.
package com.google.android.gms.cast.framework;

/** Told when a session starts or ends. */
public interface SessionManagerListener<T> {

    void onSessionStarted(T session, String sessionId);

    void onSessionEnded(T session, int error);
}
