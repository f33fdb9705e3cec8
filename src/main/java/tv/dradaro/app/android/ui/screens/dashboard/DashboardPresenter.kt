/*
 * Loads the dashboard group list from the video repository, moves the group with id "Recently
 * Watched" to the front, and routes clicks to screen openings. The first load in init reads cache
 * and remote, while later refreshes read remote only. A channel update that arrives while
 * waitUpdateList is false is only flagged, and the next attachView runs the refresh.
 */
package tv.dradaro.app.android.ui.screens.dashboard

import com.arellomobile.mvp.InjectViewState
import tv.dradaro.app.android.data.repository.Repository
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.extensions.toArrayList
import tv.dradaro.app.android.ui.screens.base.list.BaseGroupPresenter

@InjectViewState
class DashboardPresenter : BaseGroupPresenter<DashboardView>() {

    /**
     * Set by onUpdateListFromChannel and cleared by attachView, which then reloads once.
     */
    private var requestUpdateList = false

    init {
        updateList(Repository.Strategy.CACHE_AND_REMOTE)
    }

    /**
     * The overridable refresh path always uses ONLY_REMOTE, unlike the cache-and-remote first load
     * in init.
     */
    override fun updateList(showWaiting: Boolean) = updateList(Repository.Strategy.ONLY_REMOTE, showWaiting)

    override fun onUpdateListFromChannel() {
        if (!waitUpdateList) {
            requestUpdateList = true
        }
    }

    override fun attachView(view: DashboardView) {
        super.attachView(view)
        if (requestUpdateList) {
            requestUpdateList = false
            // The waiting indicator is requested only when the current list is still empty.
            updateList(showWaiting = list.isEmpty())
        }
    }

    private fun updateList(strategy: Repository.Strategy, showWaiting: Boolean = true) {
        request(bucket.videoRepository, {
            val list = getDashboardList()
            // The "Recently Watched" group is always shown first
            val topVideoGroup = list.firstOrNull { it.id == VIDEO_GROUP_ID_RECENTLY_WATCHED }
            if (topVideoGroup != null) {
                // Removing the group and reinserting it at index 0 moves it to the front, so [A,
                // Recently Watched, B] becomes [Recently Watched, A, B] and the other groups keep
                // their order.
                list.toArrayList().apply {
                    remove(topVideoGroup)
                    add(0, topVideoGroup)
                }
            } else {
                list
            }
        }, strategy, showWaiting, { list = it })
    }

    fun onRequestRefresh() {
        updateList()
    }

    fun onClickVideo(item: Video, videoGroup: VideoGroup?) {
        openScreen(item, videoGroup, item.videoGroupId)
    }

    fun onShowMore(videoGroup: VideoGroup) {
        openScreen(videoGroup)
    }

    fun onClickCourse(course: Course) {
        openScreen(course)
    }

    companion object {
        private const val VIDEO_GROUP_ID_RECENTLY_WATCHED = "Recently Watched"
    }

}
