/*
 * Shows the dashboard as a vertical list of groups. A multi-type adapter picks a row layout per
 * group class: video, achievement or course. Video and course rows each contain a nested
 * horizontal recycler. The presenter pushes content through setList and loading state through
 * setWaiting. Swipe-to-refresh, item clicks and "show more" taps go back to the presenter. The
 * nested video rows are capped by an integer resource offset by each group's lastVideoIndex.
 */
package tv.dradaro.app.android.ui.screens.dashboard

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.adapters.model.AutoBindModel
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.annotations.OmegaTheme
import com.garmevex.base.launchers.FragmentLauncher
import com.garmevex.libs.omegarecyclerview.OmegaRecyclerView
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.presenter.InjectPresenter
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.AchievementGroup
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.CourseGroup
import tv.dradaro.app.android.entity.Group
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.ui.binders.BaseBinders
import tv.dradaro.app.android.ui.screens.base.list.BaseListFragment

@OmegaContentView(layoutRes = R.layout.fragment_dashboard)
@OmegaTheme(resId = R.style.AppTheme_Main_DashBoard)
class DashboardFragment : BaseListFragment<Group<*>>(), DashboardView,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun createLauncher(): FragmentLauncher {
            return FragmentLauncher(DashboardFragment::class.java)
        }
    }

    @InjectPresenter
    override lateinit var presenter: DashboardPresenter

    /**
     * The value is read from an integer resource. When it is negative, getLimitForVideoGroup
     * returns -1 instead of computing a cap.
     */
    private val limitVideo: Int by bindInt(R.integer.limit_video_dashboard)

    override val adapter = OmegaAutoAdapter.MultiAutoAdapterBuilder<Group<*>>()
        .add<VideoGroup>(VideoGroup::class, R.layout.item_video_list_horizontal) {
            bind(R.id.textview_list_title, Group<*>::title)
            bind(R.id.textview_subtitle, VideoGroup::subTitle)
            bindClick(R.id.layout_show_more, ::onShowMore)
            // The subtitle is set to GONE when it is null, so an empty subtitle takes no space in
            // the row.
            bindCustom(R.id.textview_subtitle) { view: View, item: VideoGroup ->
                view.visibility = if (item.subTitle != null) View.VISIBLE else View.GONE
            }
            bindRecycler(
                recyclerId = R.id.recyclerview_list,
                itemResId = R.layout.item_video_horizontal,
                listPropertyGetter = VideoGroup::list,
                onItemClickListener = ::onClickVideo,
                limitProvider = ::getLimitForVideoGroup,
                adapterBinder = AutoBindModel.Builder(BaseBinders.videoBinder).apply {
                    // Inside the horizontal video row, each item's subtitle view is always hidden.
                    bindCustom(R.id.textview_subtitle) { view: View, _: Video -> view.visibility = View.GONE }
                    // progressPercent is scaled by the bar's max. For example, 0.35 with max 100
                    // sets progress 35. A null, zero or negative value hides the bar.
                    bindCustom(R.id.progressbar) { view: ProgressBar, item: Video ->
                        item.progressPercent?.takeIf { it > 0 }
                            ?.let { view.progress = (view.max * it).toInt(); view.visibility = View.VISIBLE }
                            ?: run { view.visibility = View.GONE }
                    }
                }.build()
            )

            // When the group has a lastVideoIndex, the nested list scrolls so that item sits at
            // the leading edge (offset 0). If the layout manager is not linear, it falls back to
            // plain scrollToPosition.
            bindCustom(R.id.recyclerview_list) { view: RecyclerView, item: VideoGroup ->
                item.lastVideoIndex?.let {
                    (view.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(it, 0)
                        ?: view.scrollToPosition(it)
                }
            }

        }.add<AchievementGroup>(AchievementGroup::class, R.layout.item_achievments) {
            bind(R.id.textview_list_title, Group<*>::title)
            // hours is shown only when it is a Number greater than 0 after conversion to Long. For
            // example, 3 selects the plural form for 3 and formats 3 into it. Null, non-numeric,
            // zero or negative values show the "no achievements" label.
            bindString(
                R.id.textview_hours,
                AchievementGroup::hours
            ) { hours ->
                (hours as? Number)?.toLong()?.takeIf { it > 0L }?.let { count ->
                    String.format(
                        resources.getQuantityString(R.plurals.label_achievements, count.toInt()),
                        count
                    )
                } ?: getString(R.string.label_not_achievments)
            }
        }.add<CourseGroup>(CourseGroup::class, R.layout.item_course_list_horizontal) {
            bind(R.id.textview_list_title, Group<*>::title)
            bindRecycler(
                recyclerId = R.id.recyclerview_list,
                itemResId = R.layout.item_course_horizontal,
                listPropertyGetter = CourseGroup::list,
                onItemClickListener = ::onClickCourse,
                adapterBinder = BaseBinders.courseBinder
            )
        }.build()

    /**
     * The outer recycler is attached to the multi-type adapter defined above.
     */
    private val recyclerView: OmegaRecyclerView by bind(R.id.recyclerview, adapter)

    /**
     * The fragment registers itself as the refresh listener, so a swipe reaches onRefresh.
     */
    private val swipeRefreshLayout: SwipeRefreshLayout by bind(R.id.swiperefreshlayout) {
        setOnRefreshListener(this@DashboardFragment)
    }

    /**
     * onClickVideo searches this same list to find the clicked video's group.
     */
    override fun setList(list: List<Group<*>>) {
        adapter.list = list
    }

    /**
     * Waiting without text only toggles the pull-to-refresh spinner. Waiting with text falls
     * through to the base list fragment's handling.
     */
    override fun setWaiting(waiting: Boolean, text: Text?) {
        when (text) {
            null -> swipeRefreshLayout.isRefreshing = waiting
            else -> super<BaseListFragment>.setWaiting(waiting, text)
        }
    }

    override fun onRefresh() {
        presenter.onRequestRefresh()
    }

    /**
     * The nested recycler passes the clicked video and its row's full list. The presenter receives
     * the matching group, or null if no group's list contains them all.
     */
    private fun onClickVideo(video: Video, videos: List<Video>) {
        // The clicked video's group is the one whose list holds all videos of the clicked row
        val videoGroup =
            adapter.list.firstOrNull { it.list?.containsAll(videos) == true } as VideoGroup?
        presenter.onClickVideo(video, videoGroup)
    }

    private fun onClickCourse(course: Course, courses: List<Course>) {
        presenter.onClickCourse(course)
    }

    private fun onShowMore(videoGroup: VideoGroup) {
        presenter.onShowMore(videoGroup)
    }

    /**
     * Extends the cap past the scrolled-to position so that item lies within the visible items.
     * For example, limitVideo 5 and lastVideoIndex 3 give 8, and a null index gives 5. Any
     * negative resource value yields -1.
     */
    private fun getLimitForVideoGroup(videoGroup: VideoGroup): Int {
        return when {
            limitVideo >= 0 -> (videoGroup.lastVideoIndex ?: 0) + limitVideo
            else -> -1
        }
    }
}
