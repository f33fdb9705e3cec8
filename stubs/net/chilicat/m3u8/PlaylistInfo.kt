// Stands in for the m3u8 parser net.chilicat.m3u8 (PlaylistInfo): the attributes of an #EXT-X-STREAM-INF tag.
package net.chilicat.m3u8

class PlaylistInfo(val bandWitdh: Int, val codecs: String?)
