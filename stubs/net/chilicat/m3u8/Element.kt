// Stands in for the m3u8 parser net.chilicat.m3u8 (Element): one URI line of an HLS playlist.
package net.chilicat.m3u8

import java.net.URI

class Element(val uri: URI, val playListInfo: PlaylistInfo?) {
    val isPlayList: Boolean get() = playListInfo != null
    val isMedia: Boolean get() = playListInfo == null
}
