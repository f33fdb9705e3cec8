/*
 * Runnable that passes the service's zzce flag in a message to access$3400 and, when zzce is
 * false, calls zze with a message and stops the service.
 */
package com.google.android.gms.cast;

final class zzw implements Runnable {
    private final CastRemoteDisplayLocalService zzcj;

    zzw(CastRemoteDisplayLocalService service) {
        this.zzcj = service;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$3400(this.zzcj,
                "onCreate after delay. The local service been started: " + this.zzcj.zzce);
        if (!this.zzcj.zzce) {
            this.zzcj.zze("The local service has not been been started, stopping it");
            this.zzcj.stopSelf();
        }
    }
}
