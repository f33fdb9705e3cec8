/*
 * Keeps three settings in one private SharedPreferences file, the chosen download quality in
 * AppStorage and the offered quality list in an ObjectBox box of DownloadQualityBody rows. Every
 * getter raises through throwNoData when its value is absent. updateQualities replaces the list,
 * and clear empties only the box, leaving preferences and storage as they are.
 */
package tv.dradaro.app.android.data.cache.file

import android.content.Context
import androidx.core.content.edit
import io.objectbox.BoxStore
import tv.dradaro.app.android.data.cache.file.body.DownloadQualityBody
import tv.dradaro.app.android.data.source.SettingsSource
import tv.dradaro.app.android.data.source.throwNoData
import tv.dradaro.app.android.entity.DownloadQuality
import tv.dradaro.app.android.entity.VideoSpeed
import tv.dradaro.app.android.storage.AppStorage

/**
 * Stores the settings the user chose. Anything never set is NO_DATA, so the defaults answer.
 * The download qualities are the ones the last played sources offered.
 */
class SettingsFileCacheSource(
    context: Context,
    boxStore: BoxStore,
    private val storage: AppStorage
) : BaseFileCacheSource(), SettingsSource {

    companion object {
        private const val PREF_NAME = "tv.dradaro.app.android.settings"
        private const val KEY_AUTO_PLAY = "autoPlay"
        private const val KEY_CLOSED_CAPTION = "closedCaptionLanguageId"
        private const val KEY_VIDEO_SPEED = "videoSpeed"
    }

    /**
     * MODE_PRIVATE keeps the file to this app.
     */
    private val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    private val qualityBox = boxStore.boxFor(DownloadQualityBody::class.java)

    override suspend fun setAutoPlayEnable(autoPlayEnable: Boolean) = prefs.edit { putBoolean(KEY_AUTO_PLAY, autoPlayEnable) }

    /**
     * contains decides presence, so a stored false is returned as false; only a missing key
     * becomes NO_DATA.
     */
    override suspend fun getAutoPlayEnable(): Boolean =
        if (prefs.contains(KEY_AUTO_PLAY)) prefs.getBoolean(KEY_AUTO_PLAY, true) else throwNoData()

    override suspend fun setVideoClosedCaptionLanguageId(videoClosedCaptionLanguageId: Long) =
        prefs.edit { putLong(KEY_CLOSED_CAPTION, videoClosedCaptionLanguageId) }

    override suspend fun getVideoClosedCaptionLanguageId(): Long =
        if (prefs.contains(KEY_CLOSED_CAPTION)) prefs.getLong(KEY_CLOSED_CAPTION, 0) else throwNoData()

    /**
     * Only the float inside VideoSpeed is stored; getVideoSpeed wraps it again.
     */
    override suspend fun setVideoSpeed(videoSpeed: VideoSpeed) = prefs.edit { putFloat(KEY_VIDEO_SPEED, videoSpeed.value) }

    override suspend fun getVideoSpeed(): VideoSpeed =
        if (prefs.contains(KEY_VIDEO_SPEED)) VideoSpeed(prefs.getFloat(KEY_VIDEO_SPEED, 1F)) else throwNoData()

    override suspend fun setCurrentDownloadQuality(quality: String) {
        storage.selectedDownloadQuality = quality
    }

    /**
     * A null selection counts as no data.
     */
    override suspend fun getCurrentDownloadQuality(): String = storage.selectedDownloadQuality ?: throwNoData()

    override suspend fun getDownloadQualityList(): List<DownloadQuality> = wrapDbExceptions {
        // An empty box is NO_DATA, not an empty list.
        qualityBox.all.sortedDescending<DownloadQuality>().takeIf { it.isNotEmpty() } ?: throwNoData()
    }

    fun updateQualities(qualities: Set<String>) = wrapDbExceptions {
        // Removal and insertion share one transaction, so a reader never sees the box empty in
        // between, and a failure leaves the old list.
        qualityBox.store.runInTx {
            qualityBox.removeAll()
            qualityBox.put(qualities.map { DownloadQualityBody(DownloadQuality.create(it)) })
        }
    }

    /**
     * No remote source serves settings, so there is nothing to take in.
     */
    override fun update(data: Any?) = Unit

    override fun clear() = wrapDbExceptions { qualityBox.removeAll() }

}
