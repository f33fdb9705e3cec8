/*
 * Returns the first source, in list order, that has exactly the preferred quality key, with that
 * source's captions. Nothing falls back to another quality, so a miss returns null.
 */
package tv.dradaro.app.android.data.quality_chooser

import tv.dradaro.app.android.entity.UriVideo
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoSourcePicker

class SimpleQualityChooser : VideoSourceChooser {
    override suspend fun chooseVideoSource(
        video: Video,
        preferredQuality: String,
        sources: List<VideoSourcePicker>
    ): UriVideo? {
        sources.forEach { picker ->
            val source = picker.videos[preferredQuality]
            if (source != null) return UriVideo(video, source, preferredQuality, captions = picker.captions)
        }

        return null
    }
}
