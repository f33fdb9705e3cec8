@file:JvmName("UriVideoKt")

package tv.dradaro.app.android.entity

import java.util.concurrent.TimeUnit

/**
 * A null receiver or an unknown position both give 0 ms.
 */
fun UriVideo?.getLastPlayedPositionInMillis(): Long {
    return TimeUnit.SECONDS.toMillis(this?.lastPlayedPositionInSec ?: 0)
}

/**
 * Matches by stringId; a null video always gives -1.
 */
fun List<Video>.indexOf(video: UriVideo?): Int {
    for ((i, v) in this.withIndex()) {
        if (v.stringId == video?.stringId)
            return i
    }
    return -1
}
