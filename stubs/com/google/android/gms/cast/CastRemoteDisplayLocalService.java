// Stands in for the Cast framework's CastRemoteDisplayLocalService (it needs Google Play services on the device): only
// what the tree's zzw.java calls (the started flag, two log calls).
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

public abstract class CastRemoteDisplayLocalService extends Service {

    private static final String TAG = "CastRemoteDisplayLocalService";

    /** Set once the service has been started. */
    boolean zzce;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        zzce = true;
        return START_NOT_STICKY;
    }

    /** Logs a debug message for the service. */
    static void access$3400(CastRemoteDisplayLocalService service, String message) {
        Log.d(TAG, message);
    }

    /** Logs an error message for the service. */
    void zze(String message) {
        Log.e(TAG, message);
    }
}
