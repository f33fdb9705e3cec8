/*
 * Strategy that picks one playable UriVideo from candidate sources for a preferred quality, or
 * returns null.
 */
package tv.dradaro.app.android.data.quality_chooser

import tv.dradaro.app.android.entity.UriVideo
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoSourcePicker

interface VideoSourceChooser {
    suspend fun chooseVideoSource(
        video: Video, preferredQuality: String, sources: List<VideoSourcePicker>,
    ): UriVideo?
}
