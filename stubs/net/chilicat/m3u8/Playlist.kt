// Stands in for the m3u8 parser net.chilicat.m3u8 (Playlist): reads an HLS playlist, only what tools/VideoStreamImage.kt calls.
package net.chilicat.m3u8

import java.io.InputStream
import java.net.URI

class Playlist private constructor(val elements: List<Element>, val isEndSet: Boolean) {

    companion object {
        private val ATTRIBUTE = Regex("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)")

        /** Variant streams (#EXT-X-STREAM-INF) become playlist elements, segments (#EXTINF) media elements. */
        fun parse(stream: InputStream): Playlist {
            val elements = mutableListOf<Element>()
            var endSet = false
            var info: PlaylistInfo? = null
            var pending = false
            stream.bufferedReader().useLines { lines ->
                for (raw in lines) {
                    val line = raw.trim()
                    when {
                        line.isEmpty() -> Unit
                        line.startsWith("#EXT-X-STREAM-INF:") -> {
                            val attributes = ATTRIBUTE.findAll(line.substringAfter(':'))
                                .associate { it.groupValues[1] to it.groupValues[2].removeSurrounding("\"") }
                            info = PlaylistInfo(attributes["BANDWIDTH"]?.toIntOrNull() ?: -1, attributes["CODECS"])
                            pending = true
                        }
                        // The #EXTINF duration and title are dropped here, unlike the library,
                        // whose media elements keep them.
                        line.startsWith("#EXTINF:") -> pending = true
                        line == "#EXT-X-ENDLIST" -> endSet = true
                        line.startsWith("#") -> Unit
                        pending -> {
                            elements += Element(URI.create(line), info)
                            info = null
                            pending = false
                        }
                    }
                }
            }
            return Playlist(elements, endSet)
        }
    }
}
