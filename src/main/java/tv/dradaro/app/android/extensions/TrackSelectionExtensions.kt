/*
 * Finds and selects WebVTT subtitle tracks through ExoPlayer's DefaultTrackSelector. Both public
 * functions walk the current mapped track info in the same order: the renderers of text type, then
 * each renderer's track groups, then each group's formats, keeping only TEXT_VTT. selectTextTrack
 * rebuilds the parameters for the first matching format, and getTextLanguages lists the languages
 * in that order. While currentMappedTrackInfo is null, they return false or an empty list.
 */
package tv.dradaro.app.android.extensions

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.util.MimeTypes

/**
 * Selects text track if there are some. Returns true if a matching track was found.
 */
fun DefaultTrackSelector.selectTextTrack(id: String?): Boolean {
    val mappedTrackInfo = currentMappedTrackInfo ?: return false
    for (rendererIndex in mappedTrackInfo.asIterable(C.TRACK_TYPE_TEXT)) {
        val trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
        for ((trackGroupIndex, trackGroup) in trackGroupArray.asSequence().withIndex()) {
            trackGroup.asSequence()
                .filter { it.sampleMimeType == MimeTypes.TEXT_VTT }
                .filter { id == null || it.id == id }
                .forEach {
                    // With a null id, the first VTT format only clears this renderer's override,
                    // and the function returns, so other renderers keep theirs. With an id, the
                    // override points at the group's index in the array and the format's index
                    // inside that group.
                    val builder = buildUponParameters()
                    builder.clearSelectionOverride(rendererIndex, trackGroupArray)
                    if (id != null) {
                        builder.selectSubtitle(rendererIndex, trackGroupArray, trackGroupIndex, trackGroup.indexOf(it))
                    }
                    setParameters(builder)
                    return true
                }
        }
    }
    return false
}

fun DefaultTrackSelector.getTextLanguages(): List<String> {
    val mappedTrackInfo = currentMappedTrackInfo ?: return emptyList()
    return mappedTrackInfo.asIterable(C.TRACK_TYPE_TEXT)
        .flatMap { renderIndex ->
            val trackGroupArray = mappedTrackInfo.getTrackGroups(renderIndex)
            trackGroupArray.asSequence()
                .flatMap { trackGroup ->
                    trackGroup.asSequence()
                        .filter { it.sampleMimeType == MimeTypes.TEXT_VTT }
                        .map { format -> format.language ?: "" }
                }
                .toList()
        }
}

private fun DefaultTrackSelector.ParametersBuilder.selectSubtitle(rendererIndex: Int, trackGroupArray: TrackGroupArray, trackGroupArrayIndex: Int, trackGroupIndex: Int) {
    this.setSelectionOverride(
        rendererIndex, trackGroupArray,
        DefaultTrackSelector.SelectionOverride(trackGroupArrayIndex, trackGroupIndex)
    )
}

private fun MappingTrackSelector.MappedTrackInfo.asIterable(renderType: Int): Iterable<Int> {
    if (rendererCount == 0) {
        return emptyList()
    }
    // Fills a full-size array with the matching renderer indexes, then trims it to the count
    // found. For example, renderer types [video, audio, text] with text requested give [2].
    val rendererIndexes = IntArray(rendererCount)
    var rendererIndex = 0
    for (i in 0 until rendererCount) {
        if (renderType == getRendererType(i)) {
            rendererIndexes[rendererIndex++] = i
        }
    }
    val indexes = rendererIndexes.copyOf(rendererIndex)
    return indexes.asIterable()
}

private fun TrackGroupArray.asSequence(): Sequence<TrackGroup> {
    return if (length == 0) {
        emptySequence()
    } else {
        (0 until length).asSequence().map { get(it) }
    }
}

private fun TrackGroup.asSequence(): Sequence<Format> {
    return if (length == 0) {
        emptySequence()
    } else {
        (0 until length).asSequence().map { getFormat(it) }
    }
}

private inline fun DefaultTrackSelector.applyNewParams(
    builderBlock: DefaultTrackSelector.ParametersBuilder.() -> Unit
) {
    val builder = buildUponParameters()
    with(builder, builderBlock)
    setParameters(builder)
}
