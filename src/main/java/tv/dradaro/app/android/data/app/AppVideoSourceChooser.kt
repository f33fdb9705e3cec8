/*
 * Turns a Video into a playable UriVideo. Live types map straight to a URI, with no lookup. Other
 * types gather source pickers from the video repository. The final pick is handed to the wrapped
 * VideoSourceChooser, and the result is tagged with every quality found across all pickers. The
 * Bucket is resolved lazily, so building this class does not touch the repositories.
 */
package tv.dradaro.app.android.data.app

import android.net.Uri
import java.util.TreeSet
import kotlinx.coroutines.channels.consume
import tv.dradaro.app.android.data.quality_chooser.VideoSourceChooser
import tv.dradaro.app.android.data.repository.Bucket
import tv.dradaro.app.android.data.repository.Repository
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.entity.DownloadQuality
import tv.dradaro.app.android.entity.UriVideo
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoSourcePicker

class AppVideoSourceChooser(bucketLazy: Lazy<Bucket>, private val chooser: VideoSourceChooser) : VideoSourceChooser {

    // resolved lazily on first use
    private val bucket by bucketLazy

    /**
     * Adds nothing of its own: the call goes straight to the wrapped chooser.
     */
    override suspend fun chooseVideoSource(video: Video, downloadQuality: String, sources: List<VideoSourcePicker>): UriVideo? {
        return chooser.chooseVideoSource(video, downloadQuality, sources)
    }

    suspend fun chooseVideoSource(video: Video, downloadQuality: String?): UriVideo {
        var quality = downloadQuality
        when (video.type) {
            // For these types the video id itself is parsed as the stream URI.
            Video.Type.LIVE, Video.Type.RECORDING_LIVE -> {
                return UriVideo(video, Uri.parse(video.id))
            }
            Video.Type.RECORDING -> {
                // The settings lookup runs only when the caller passed no quality.
                quality = quality ?: bucket.settingsRepository
                    .createChannel { getCurrentDownloadQuality() }.consume { receive() }
            }
        }

        val videoSourceReceiver = bucket.videoRepository
            .createChannel(Repository.Strategy.CACHE_AND_REMOTE) {
                getVideoSource(video)
            }
        var error: SourceException? = null
        val sources = mutableListOf<VideoSourcePicker>()
        // Every picker the channel emits is kept. A SourceException stops collection, but pickers
        // that already arrived are still used.
        try {
            for (videoSource in videoSourceReceiver) {
                sources.add(videoSource)
            }
        } catch (e: SourceException) {
            error = e
        }
        // The error is rethrown only when no picker arrived at all.
        if (sources.isEmpty() && error != null) {
            throw error
        }
        val rawQualities = sources.flatMap {
            it.videos.keys
        }
        // The TreeSet drops duplicate qualities across pickers and orders them.
        val availableQualities = TreeSet<DownloadQuality>(rawQualities.map {
            DownloadQuality.create(it)
        })
        // If the wrapped chooser returns null, this becomes a NOT_FOUND SourceException.
        val videoItem = chooseVideoSource(video, quality, sources)
            ?: throw SourceException("No found source", SourceError.NOT_FOUND)
        // Records every quality seen in any picker, not only those of the chosen source.
        videoItem.availableVideoQualities = availableQualities.toTypedArray()
        return videoItem
    }
}
