/*
 * Holds the playback and download preferences as paired suspend getters and setters, together with
 * the list of download qualities to choose from.
 */
package tv.dradaro.app.android.data.source

import tv.dradaro.app.android.entity.DownloadQuality
import tv.dradaro.app.android.entity.VideoSpeed

interface SettingsSource : Source {
    suspend fun setAutoPlayEnable(autoPlayEnable: Boolean)
    suspend fun getAutoPlayEnable(): Boolean
    suspend fun setVideoClosedCaptionLanguageId(videoClosedCaptionLanguageId: Long)
    suspend fun getVideoClosedCaptionLanguageId(): Long
    suspend fun setVideoSpeed(videoSpeed: VideoSpeed)
    suspend fun getVideoSpeed(): VideoSpeed
    suspend fun setCurrentDownloadQuality(quality: String)
    /**
     * The quality is a plain string, and null means none has been saved; `getDownloadQualityList`
     * supplies the options.
     */
    suspend fun getCurrentDownloadQuality(): String?
    suspend fun getDownloadQualityList(): List<DownloadQuality>
}
