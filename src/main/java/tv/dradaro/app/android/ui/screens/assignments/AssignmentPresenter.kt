/*
 * Shows one assignment as a list with a header row first, followed by the assignment's video and
 * course elements, and opens an element when the user picks one. The constructor first fills the
 * list with a header built from the assignment it was given, then asks the video repository for
 * the full detail. When the detail arrives, the list is rebuilt from that detail. Opening an
 * element depends on the type of its data.
 */
package tv.dradaro.app.android.ui.screens.assignments

import com.arellomobile.mvp.InjectViewState
import tv.dradaro.app.android.entity.Assignment
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.ui.screens.base.list.BaseListPresenter

@InjectViewState
class AssignmentPresenter(private val assignment: Assignment) : BaseListPresenter<ViewModel, AssignmentView>() {

    init {
        // The header comes from the passed assignment, so the list is not empty while the detail
        // request runs.
        list = listOf(ViewModel.AssignmentViewModel(assignment))
        updateList(true)
    }

    override fun updateList(showWaiting: Boolean) {
        request(bucket.videoRepository, { getAssignmentDetail(assignment.id) },
            showWaiting = showWaiting) { detail ->
            // Assignment header followed by its video and course elements; other element types are skipped
            val newList = listOf(ViewModel.AssignmentViewModel(detail)) + detail.elements.mapNotNull {
                when (it) {
                    is Video -> ViewModel.ElementViewModel.VideoElement(it)
                    is Course -> ViewModel.ElementViewModel.CourseElement(it)
                    else -> null
                }
            }
            // The whole list is replaced at once, so a refresh never keeps rows left over from an
            // earlier result.
            list = newList
        }
    }

    fun requestOpenElement(item: ViewModel.ElementViewModel<*>) {
        val data = item.data
        if (data is Video) {
            // Videos open with a null second argument. Data that is neither a Video nor a Course
            // shows the coming-soon notice.
            openScreen(data, null)
        } else if (data is Course) {
            openScreen(data)
        } else {
            showComingSoon()
        }
    }
}
