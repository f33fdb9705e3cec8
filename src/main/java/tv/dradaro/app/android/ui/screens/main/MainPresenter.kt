/*
 * Drives the main screen. It loads the right-panel list when created, and it turns clicks into
 * screen launches. requestOpenLive fetches the dashboard from the remote source only and opens the
 * first live video it finds.
 */
package tv.dradaro.app.android.ui.screens.main

import com.garmevex.base.launchers.ActivityLauncher
import com.arellomobile.mvp.InjectViewState
import tv.dradaro.app.android.data.repository.Repository
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.extensions.mergeListChannels
import tv.dradaro.app.android.tools.ScreenTask
import tv.dradaro.app.android.ui.screens.account.AccountDialogFragment
import tv.dradaro.app.android.ui.screens.assignments.AssignmentActivity
import tv.dradaro.app.android.ui.screens.base.list.BaseListPresenter
import tv.dradaro.app.android.ui.screens.login.LoginDialogFragment
import tv.dradaro.app.android.ui.screens.search.SearchActivity
import tv.dradaro.app.android.ui.screens.video.VideoActivity
import tv.dradaro.app.android.ui.screens.video_group.VideoGroupActivity

@InjectViewState
class MainPresenter : BaseListPresenter<RightPanelViewModel<*>, MainView>() {

    init {
        // Runs in init, so loading starts as soon as the presenter is created, before any view
        // attaches.
        updateList()
    }

    /**
     * The right panel shows the assignments followed by the courses in production; it loads
     * without a waiting dialog.
     */
    override fun updateList(showWaiting: Boolean) {
        val repository = bucket.videoRepository
        // Each channel maps its repository result into its own RightPanelViewModel subtype, so
        // both results fit the one list type before they are merged.
        request(mergeListChannels(
            repository.createChannel<List<RightPanelViewModel<*>>> { getAssignments().map { RightPanelViewModel.Assignments(it) } },
            repository.createChannel<List<RightPanelViewModel<*>>> { getCourseInProductionList().map { RightPanelViewModel.CoursesInProduction(it) } }
        ), false) { list = it }
    }

    fun onSearchClicked() {
        launch(ActivityLauncher(SearchActivity::class.java))
    }

    fun onUserClicked() {
        // The choice is made on each click: an authorized user gets the account dialog and anyone
        // else gets the login dialog, both as DialogFragmentLaunchers.
        viewState.launch(if (bucket.authorized) AccountDialogFragment.createLauncher() else LoginDialogFragment.createLauncher())
    }

    fun requestOpenCourse(courseId: String) {
        launch(VideoGroupActivity.createLauncher(courseId))
    }

    fun requestOpenVideo(videoTask: ScreenTask.Video) {
        launch(VideoActivity.createLauncher(courseId = videoTask.courseId, videoTask = videoTask))
    }

    /**
     * Opens the first channel that is live now.
     */
    fun requestOpenLive() {
        // Groups are scanned in order, and the videos inside each group in order. return@request
        // stops at the first LIVE video: if group A has none and group B has two, the first one in
        // B opens. Items that are not VideoGroup and groups with a null list are skipped, and if
        // nothing is live nothing opens.
        request(bucket.videoRepository, { getDashboardList() }, Repository.Strategy.ONLY_REMOTE) { groups ->
            groups.filterIsInstance<VideoGroup>().forEach { group ->
                group.list?.firstOrNull { it.type == Video.Type.LIVE }?.let { return@request openScreen(it, group) }
            }
        }
    }

    fun requestOpenAssignment(item: RightPanelViewModel.Assignments) {
        launch(AssignmentActivity.createLauncher(item.data))
    }

    fun requestNotifyMe(item: RightPanelViewModel.CoursesInProduction) {
        showComingSoon()
    }
}
