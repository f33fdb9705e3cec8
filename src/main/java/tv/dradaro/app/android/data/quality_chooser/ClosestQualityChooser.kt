/*
 * For each source picker, finds the quality key whose converted integer lies nearest the preferred
 * one, then folds the pickers to keep the smallest distance. Picker, distance and key travel as a
 * Triple, and the key then looks up the uri in that picker, which also supplies the captions. If
 * every picker has no keys, the result is null.
 */
package tv.dradaro.app.android.data.quality_chooser

import tv.dradaro.app.android.entity.DownloadQuality
import tv.dradaro.app.android.entity.UriVideo
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoSourcePicker
import kotlin.math.abs

/**
 * Picks, across all sources, the video whose quality is closest to the preferred quality.
 * On equal distance the earlier source and the earlier quality key win.
 */
class ClosestQualityChooser : VideoSourceChooser {
    override suspend fun chooseVideoSource(
        video: Video, preferredQuality: String, sources: List<VideoSourcePicker>,
    ): UriVideo? {
        return sources.fold<VideoSourcePicker, Triple<VideoSourcePicker, Int, String>?>(null) { closest, videoSourcePicker ->
            var newClosest: Triple<VideoSourcePicker, Int, String>? =
                getClosestVideoQualityKey(videoSourcePicker, preferredQuality)
            // A picker without keys gives null, read as distance 0, which never replaces a held
            // result because distances are never negative.
            if (closest != null && (newClosest?.second ?: 0) >= closest.second) newClosest =
                closest
            newClosest ?: closest
        }?.let { pair ->
            UriVideo(
                video = video,
                uri = pair.first.videos.getValue(pair.third),
                quality = pair.third,
                captions = pair.first.captions
            )
        }
    }

    private fun getClosestVideoQualityKey(
        videoSourcePicker: VideoSourcePicker, preferredQuality: String,
    ): Triple<VideoSourcePicker, Int, String>? {
        val preferred = convertQualityToInt(preferredQuality)
        // For example, if the preferred quality converts to 720 and the keys convert to 480 and
        // 1080, the distances are 240 and 360, so 480 wins.
        return videoSourcePicker.videos.keys.reduceOrNull { closest, actual ->
            val closestDiff = abs(preferred - convertQualityToInt(closest))
            val actualDiff = abs(preferred - convertQualityToInt(actual))
            if (closestDiff > actualDiff) actual else closest
        }?.let { Triple(second = abs(preferred - convertQualityToInt(it)), first = videoSourcePicker, third = it) }
    }

    private fun convertQualityToInt(quality: String): Int {
        return DownloadQuality.convertQualityToInt(quality)
    }
}
