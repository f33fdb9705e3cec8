/*
 * Supplies built-in settings: four download qualities, closed captions off, the default video
 * speed and autoplay on. The setters store nothing, so reads return the same values after any set
 * call. This makes it a fixed fallback rather than a store.
 */
package tv.dradaro.app.android.data.defaults

import tv.dradaro.app.android.data.source.SettingsSource
import tv.dradaro.app.android.entity.DownloadQuality
import tv.dradaro.app.android.entity.VideoClosedCaption
import tv.dradaro.app.android.entity.VideoSpeed

object SettingsDefaultSource : BaseDefaultSource(), SettingsSource {

    /**
     * The order matters, because the first entry is the one reported as the current quality.
     */
    private val qualityList = listOf(
        DownloadQuality.create("720p"),
        DownloadQuality.create("406p"),
        DownloadQuality.create("270p"),
        DownloadQuality.create("180p")
    )

    override suspend fun getDownloadQualityList(): List<DownloadQuality> = qualityList

    override suspend fun getCurrentDownloadQuality(): String {
        // Returns the quality of the first entry, the one created from "720p", and ignores any
        // earlier setCurrentDownloadQuality call.
        return qualityList.first().quality
    }

    override suspend fun setCurrentDownloadQuality(quality: String) {
        // do nothing
    }

    override suspend fun getVideoClosedCaptionLanguageId() = VideoClosedCaption.OFF.id

    override suspend fun getVideoSpeed() = VideoSpeed.DEFAULT_SPEED

    override suspend fun setVideoClosedCaptionLanguageId(videoClosedCaptionLanguageId: Long) {
        // do nothing
    }

    override suspend fun setVideoSpeed(videoSpeed: VideoSpeed) {
        // do nothing
    }

    override suspend fun setAutoPlayEnable(autoPlayEnable: Boolean) {
        // do nothing
    }

    /**
     * Autoplay is reported as enabled whatever setAutoPlayEnable was given.
     */
    override suspend fun getAutoPlayEnable(): Boolean {
        return true
    }

}
