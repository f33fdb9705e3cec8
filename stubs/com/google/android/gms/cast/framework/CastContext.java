// Stands in for the Cast framework's CastContext (it needs Google Play services on the device), written from its callers.
package com.google.android.gms.cast.framework;

import android.content.Context;

/** One per process; holds the session manager. No cast device is present until a session is started on it. */
public class CastContext {

    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) instance = new CastContext();
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
