/*
 * Supplies one video group's videos and title to the list screen. It either fetches a course by id
 * or uses a group passed in directly. The loaded group is kept so that video clicks can open the
 * player with their surrounding group and course id.
 */
package tv.dradaro.app.android.ui.screens.video_group

import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.InjectViewState

import tv.dradaro.app.android.R
import tv.dradaro.app.android.data.source.VideoSource
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.ui.screens.base.list.BaseVideoListPresenter

@InjectViewState
class VideoGroupPresenter(
    private val courseId: String?,
    private val videoGroup: VideoGroup?
) :
    BaseVideoListPresenter<VideoGroupView>() {

    private var cachedVideoGroup: VideoGroup? = null

    /**
     * Loading starts as soon as the presenter is constructed.
     */
    init {
        updateList()
    }

    /**
     * courseId takes precedence. The course is fetched through the video repository, while a
     * passed group is shown at once after waiting is cleared.
     */
    override fun updateList(isNeedShowWaiting: Boolean) {
        val courseId = this@VideoGroupPresenter.courseId
        if (courseId != null) {
            request(
                bucket.videoRepository,
                { getCourse(courseId) },
                showWaiting = isNeedShowWaiting
            ) { updateList(it) }
        } else if (videoGroup != null) {
            viewState.setWaiting(false)
            updateList(videoGroup)
        }
    }

    /**
     * The group is cached for onVideoClick. A null list becomes empty, and a null title falls back
     * to the app name.
     */
    private fun updateList(videoGroup: VideoGroup) {
        cachedVideoGroup = videoGroup
        list = videoGroup.list ?: emptyList()
        viewState.setTitle(videoGroup.title ?: Text.from(R.string.app_name))
    }

    /**
     * cachedVideoGroup stays null until the first load finishes.
     */
    fun onVideoClick(video: Video) {
        openScreen(
            video = video,
            videoGroup = cachedVideoGroup,
            courseId = courseId
        )
    }
}
