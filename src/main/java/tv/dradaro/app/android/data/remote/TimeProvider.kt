/*
 * Stores a reference time and advances it with the monotonic elapsed-realtime clock, so device
 * clock changes don't skew it. Until setGlobalTime is called, getTime returns the caller's
 * default.
 */
package tv.dradaro.app.android.data.remote

import android.os.SystemClock
import java.util.Date

class TimeProvider {

    private var mGlobalTime: Date? = null
    private var mUpdateGlobalTime: Long = 0

    @Synchronized
    fun setGlobalTime(globalTime: Date) {
        mGlobalTime = globalTime
        mUpdateGlobalTime = SystemClock.elapsedRealtime()
    }

    @Synchronized
    fun getTime(defaultLocal: Date? = null): Date? {
        mGlobalTime?.let {
            // E.g. set at elapsed 10,000 ms and read at 12,500 ms gives the stored time plus 2,500
            // ms.
            return Date(it.time + (SystemClock.elapsedRealtime() - mUpdateGlobalTime))
        }
        return defaultLocal
    }
}
