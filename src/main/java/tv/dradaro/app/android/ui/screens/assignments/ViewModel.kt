/*
 * Turns assignments, videos and courses into display models that expose a title, a description and
 * a progress fraction as Text. The sealed hierarchy has two branches. AssignmentViewModel gives an
 * assignment a fixed description and a due-date label. ElementViewModel's two subclasses turn a
 * Video or Course into button text, a formatted length and a title with a bold type label in
 * front. The shared Text constants in the companion are created once and reused by every instance.
 */
package tv.dradaro.app.android.ui.screens.assignments

import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.TextStyle
import com.garmevex.libs.omegatypes.toText
import kotlin.time.seconds
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Assignment
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.Group
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.extensions.formatByDefault
import tv.dradaro.app.android.extensions.formatToLengthText

sealed class ViewModel constructor(
    val title: Text?,
    val description: Text?,
    val progressPercent: Float?
) {

    companion object {

        private val sViewEpisodeText = Text.from(R.string.button_view_episode)
        private val sViewCourseText = Text.from(R.string.button_view_course)
        private val sAssignmentDescriptionText = Text.from(R.string.label_assigment_will_not_update)
        private val sDueDateText = Text.from(R.string.label_due_date_key)
        private val sEpisodeTypeText = Text.from(R.string.label_episode, TextStyle.bold())
        private val sCourseTypeText = Text.from(R.string.label_course, TextStyle.bold())

    }

    /**
     * True only when the progress is exactly 1f, so a null or partial value such as 0.99f gives
     * false.
     */
    val isCompleted
        get() = progressPercent == 1f

    class AssignmentViewModel
        : ViewModel {

        val assignment: Assignment

        val subTitle: Text?

        constructor(assignment: Assignment, subTitle: Text? = null) : super(
            assignment.title?.toText(),
            sAssignmentDescriptionText,
            assignment.progress
        ) {
            this.assignment = assignment
            this.subTitle = subTitle
        }

        // Computed again on each read; when there is no due date, or formatting yields null, the
        // bare due-date label is returned instead.
        val dueDate: Text
            get() = assignment.dueDate?.formatByDefault()?.let {
                Text.from(R.string.format_due_date, it)
            } ?: sDueDateText
    }

    /**
     * The private constructor means only the nested VideoElement and CourseElement can extend this
     * class, so data is always a Video or a Course.
     */
    sealed class ElementViewModel<out T : Group.Element> private constructor(
        val data: T,
        val buttonText: Text?,
        val durationText: Text?,
        title: Text?,
        description: Text?,
        progressPercent: Float?
    ) : ViewModel(title, description, progressPercent) {

        /**
         * A null length leaves durationText null, and a null title leaves title null; otherwise
         * the title is the bold episode label, a space and the video title joined with Text's plus
         * operator.
         */
        class VideoElement(video: Video) : ElementViewModel<Video>(
            video,
            sViewEpisodeText,
            video.length?.seconds?.formatToLengthText(),
            video.title?.let { sEpisodeTypeText + " " + it },
            video.description,
            video.progressPercent
        )

        /**
         * Same shape as VideoElement, except that the course subtitle is used as the description.
         */
        class CourseElement(course: Course) : ElementViewModel<Course>(
            course,
            sViewCourseText,
            course.length?.seconds?.formatToLengthText(),
            course.title?.let { sCourseTypeText + " " + it },
            course.subtitle?.toText(),
            course.progressPercent
        )

    }

}
