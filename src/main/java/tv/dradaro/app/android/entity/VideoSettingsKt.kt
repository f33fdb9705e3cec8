package tv.dradaro.app.android.entity

/**
 * Copies each entry, so editing value on the result leaves the source list's items unchanged.
 */
fun List<VideoSettings>.copy(): List<VideoSettings> {
    return map { VideoSettings(it) }
}
