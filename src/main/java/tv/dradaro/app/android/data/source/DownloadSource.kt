/*
 * Covers offline video storage: starting downloads at a chosen quality, removing them, and
 * querying what is stored on the device.
 */
package tv.dradaro.app.android.data.source

import tv.dradaro.app.android.entity.UriVideo
import tv.dradaro.app.android.entity.Video

interface DownloadSource : Source {
    suspend fun startDownload(video: Video, downloadQuality: String?)
    suspend fun removeDownloadVideo(video: Video)
    /**
     * Unlike the other calls, this and `isDownloaded` are not suspend functions, so they can be
     * called from non-coroutine code.
     */
    fun getDownloadVideo(video: Video): UriVideo
    fun isDownloaded(video: Video): Boolean
    suspend fun reloadVideos(list: List<Video>, downloadQuality: String?)
    suspend fun getDownloadedList(): List<Video>?
}
