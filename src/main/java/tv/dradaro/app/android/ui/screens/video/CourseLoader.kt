package tv.dradaro.app.android.ui.screens.video

import tv.dradaro.app.android.data.source.VideoSource

/**
 * Binds the course id so any VideoSource can be queried with one argument.
 */
internal class CourseLoader(private val courseId: String) : suspend (VideoSource) -> Any? {

  override suspend fun invoke(source: VideoSource): Any? = source.getCourse(courseId)
}
