/*
 * Shows a pull-to-refresh list of videos whose contents come from VideoGroupPresenter. The
 * presenter is built from the intent extras that one of the two launchers writes. Row clicks and
 * swipe refreshes are forwarded to the presenter, and waiting states it sends back drive the
 * refresh spinner.
 */
package tv.dradaro.app.android.ui.screens.video_group

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.launchers.ActivityLauncher
import com.garmevex.base.tools.put
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.ui.binders.BaseBinders
import tv.dradaro.app.android.ui.screens.base.list.BaseListActivity

@OmegaContentView(R.layout.activity_video_list)
class VideoGroupActivity : BaseListActivity<Video>(), VideoGroupView {

    @InjectPresenter
    override lateinit var presenter: VideoGroupPresenter

    /**
     * A null message only toggles the swipe spinner. A message goes to BaseListActivity's own
     * waiting handling instead.
     */
    override fun setWaiting(isWaiting: Boolean, message: Text?) {
        if (message == null) {
            swipeRefreshLayout.isRefreshing = isWaiting
        } else {
            super<BaseListActivity>.setWaiting(isWaiting, message)
        }
    }

    /**
     * Each row holder sends its clicks to onVideoClick, which hands them to the presenter.
     */
    override val adapter = OmegaAutoAdapter<Video, OmegaAutoAdapter.ViewHolder<Video>>(
        BaseBinders.getVerticalVideoViewHolderFactory(::onVideoClick)
    )

    private val recyclerView: RecyclerView by bind(R.id.recyclerview, adapter)

    /**
     * A swipe asks the presenter for a new list, and the spinner is later cleared through
     * setWaiting.
     */
    private val swipeRefreshLayout: SwipeRefreshLayout by bind(R.id.swiperefreshlayout) {
        setOnRefreshListener {
            presenter.requestUpdateList()
        }
    }

    /**
     * getStringExtra gives null when the extra is absent, and the safe cast gives null when the
     * group is absent or of another type. With both null, the presenter loads nothing.
     */
    @Suppress("UNUSED")
    @ProvidePresenter
    internal fun providePresenter() = VideoGroupPresenter(
        intent.getStringExtra(EXTRA_COURSE_ID),
        intent.getSerializableExtra(EXTRA_VIDEO_GROUP) as? VideoGroup
    )

    private fun onVideoClick(video: Video) {
        presenter.onVideoClick(video)
    }

    companion object {

        private const val EXTRA_COURSE_ID = "courseId"
        private const val EXTRA_VIDEO_GROUP = "videoGroup"

        /**
         * Each launcher writes only one extra, so exactly one presenter argument is non-null.
         */
        fun createLauncher(courseId: String) = ActivityLauncher(
            VideoGroupActivity::class.java,
            put(EXTRA_COURSE_ID, courseId)
        )

        fun createLauncher(videoGroup: VideoGroup) = ActivityLauncher(
            VideoGroupActivity::class.java,
            put(EXTRA_VIDEO_GROUP, videoGroup)
        )
    }

}
