/*
 * Turns a stream-playlist URL into a displayable image by following the m3u8 playlist down to a
 * media URL, wrapping that with Image.from and showing it. The network work runs on a background
 * coroutine, and the result is cached in a map shared by all instances and keyed by the playlist
 * URL. Later calls with the same URL apply the cached image at once. The progressing flag belongs
 * to one instance, so it only makes repeat calls on that same object wait and poll.
 */
package tv.dradaro.app.android.tools

import android.widget.ImageView
import com.garmevex.libs.omegatypes.Image
import com.garmevex.libs.omegatypes.UrlImage
import com.garmevex.libs.omegatypes.from
import java.io.IOException
import java.net.URI
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.chilicat.m3u8.Element
import net.chilicat.m3u8.Playlist

class VideoStreamImage(override val url: String) : Image(), UrlImage {

    @Volatile
    private var progressing = false

    override fun applyImage(imageView: ImageView, placeholderResId: Int) {
        // On a cache hit, the resolved image does the whole job and no network work starts.
        urlHash[url]?. let {
            it.applyImage(imageView, placeholderResId)
            return
        }
        if (progressing) {
            if (placeholderResId != 0) {
                imageView.setImageResource(placeholderResId)
            }
            // Another request is already resolving the stream; poll the cache for its result
            GlobalScope.launch(Dispatchers.Main) {
                // Polls up to five times at 200 ms, about one second in all; if nothing is cached
                // by then, the view keeps the placeholder.
                repeat(5) {
                    delay(200)
                    urlHash[url]?.run { applyImage(imageView, placeholderResId); return@launch }
                }
            }
        } else {
            // Set before launching, so a second call on this instance takes the polling branch
            // instead of starting another resolve.
            progressing = true
            if (placeholderResId != 0) {
                imageView.setImageResource(placeholderResId)
            }
            GlobalScope.launch(Dispatchers.Default) {
                try {
                    // A null result shows the placeholder only and caches nothing.
                    getPlayList(URL(url))?.let {
                        val image = Image.from(it.toString())
                        urlHash[url] = image
                        withContext(Dispatchers.Main) {
                            image.applyImage(imageView, placeholderResId)
                        }
                    }
                } catch (error: IOException) {
                    error.printStackTrace()
                } catch (error: IllegalArgumentException) {
                    error.printStackTrace()
                } finally {
                    // Cleared in finally, so after a failure the next call tries again.
                    progressing = false
                }
            }
        }
    }

    // Follows nested playlists, preferring the lowest-bandwidth variant, until a media URL is found
    fun getPlayList(uri: URL): URL? {
        val playlist = uri.openStream().use { Playlist.parse(it) }
        val list = playlist.elements
        // Elements without bandwidth info get Int.MAX_VALUE, so minByOrNull picks them last.
        val bandwidthExtractor = { element: Element -> element.playListInfo?.bandWitdh ?: Int.MAX_VALUE }
        // With an end tag the last entry is taken; otherwise, of variants with codecs at 800000
        // and 300000, the 300000 one wins.
        val element =
            if (playlist.isEndSet) list.lastOrNull()
            else list.filter { it.playListInfo?.codecs?.isNotEmpty() == true }.minByOrNull(bandwidthExtractor)
                ?: list.minByOrNull(bandwidthExtractor)
        if (element == null) return null
        if (element.isPlayList) return getPlayList(element.uri.toAbsoluteURL(uri.toURI()))
        if (element.isMedia) return element.uri.toAbsoluteURL(uri.toURI())
        return null
    }

    private fun URI.toAbsoluteURL(base: URI) = if (isAbsolute) toURL() else base.resolve(this).toURL()

    companion object {
        private val urlHash = ConcurrentHashMap<String, Image>()
    }

}
