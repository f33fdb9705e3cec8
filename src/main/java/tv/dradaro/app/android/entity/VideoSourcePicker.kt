/*
 * Pairs a map of string keys to video URIs with optional captions.
 */
package tv.dradaro.app.android.entity

import android.net.Uri

data class VideoSourcePicker(
        val videos: Map<String, Uri>,
        val captions: List<VideoClosedCaption>?
)
