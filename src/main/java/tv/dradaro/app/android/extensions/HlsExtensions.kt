package tv.dradaro.app.android.extensions

/**
 * True for an HLS playlist link: its path ends in ".m3u8", in any case; the query is ignored.
 */
fun String.isHls(): Boolean = substringBefore('?').endsWith(".m3u8", true)
