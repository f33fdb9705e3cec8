/*
 * Shows downloaded videos in a list, sending row taps, deletes and pull-to-refresh to
 * DownloadsPresenter and drawing what the presenter pushes back through DownloadsView. The
 * presenter is assigned by the generated binder into the lateinit property, and the refresh
 * listener reads that property when it is set up. Waiting with no text drives the pull-to-refresh
 * spinner, while waiting with text goes to the base list fragment. The empty view's wording
 * depends on presenter.canDownload.
 */
package tv.dradaro.app.android.ui.screens.downloads

import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.launchers.FragmentLauncher
import com.garmevex.libs.omegarecyclerview.OmegaRecyclerView
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.presenter.InjectPresenter

import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Thumbnail
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.ui.binders.BaseBinders
import tv.dradaro.app.android.ui.screens.base.list.BaseListFragment
import tv.dradaro.app.android.ui.screens.dashboard.BooleanBinder

@OmegaContentView(layoutRes = R.layout.fragment_downloads)
class DownloadsFragment : BaseListFragment<Video>(), DownloadsView {

    @InjectPresenter
    override lateinit var presenter: DownloadsPresenter

    /**
     * The bound reference presenter::requestUpdateList reads the lateinit presenter when this
     * block runs, so it throws if the presenter has not been injected yet.
     */
    private val swipeRefreshLayout by bind<SwipeRefreshLayout>(R.id.swiperefreshlayout) {
        setOnRefreshListener(presenter::requestUpdateList)
    }
    /**
     * Rows inflate item_video_download, with item_menu_delete as the second layout of the swipe
     * holder, and a tap on a row calls onClickItem.
     */
    override val adapter: OmegaAutoAdapter<Video, OmegaAutoAdapter.SwipeViewHolder<Video>> = OmegaAutoAdapter.create(
        R.layout.item_video_download,
        R.layout.item_menu_delete,
        ::onClickItem
    ) {
        bindImage(R.id.imageview_thumbnail, Video::thumbnail, Thumbnail::small,
                placeholderResId = R.drawable.placeholder)
        bind(R.id.textview_title, Video::title)
        // BooleanBinder shows each icon according to the matching Video flag.
        bindBinder(BooleanBinder(R.id.imageview_downloaded, Video::downloaded))
        bindBinder(BooleanBinder(R.id.imageview_viewed, Video::viewed))
        bindCustom(R.id.view_marked) { view, item ->
            BaseBinders.bindViewedBackground(item, view)
        }
        bindClick(R.id.imageview_delete, ::onDelete)
        // Progress stays visible only while the video is explicitly not downloaded
        bindCustom(R.id.layout_progress) { view, item ->
            view.isVisible = item.downloaded == false
        }
    }
    private val recyclerView by bind<OmegaRecyclerView>(R.id.recyclerview, adapter)
    private val emptyView by bind<View>(R.id.layout_empty)
    private val emptyDownloadTitle : TextView by bind(R.id.empty_download_title)
    private val emptyDownloadDescription : TextView by bind(R.id.empty_download_description)

    override fun setWaiting(waiting: Boolean, text: Text?) {
        // A null text means a plain refresh, so only the swipe spinner changes.
        if (text == null) {
            swipeRefreshLayout.isRefreshing = waiting
        } else {
            super<BaseListFragment>.setWaiting(waiting, text)
        }
    }

    private fun onClickItem(item: Video) {
        presenter.onClickItem(item)
    }

    private fun onDelete(item: Video) {
        presenter.onDelete(item)
    }

    override fun showEmptyView(visible: Boolean) {
        // Both labels are rewritten on every call, even when hiding, so they follow canDownload as
        // it is at the latest call.
        if (presenter.canDownload) {
            emptyDownloadTitle.setText(R.string.label_watch_offline)
            emptyDownloadDescription.setText(R.string.label_empty_download_list_description)
        } else {
            emptyDownloadTitle.setText(R.string.label_watch_offline_upgrade)
            emptyDownloadDescription.setText(R.string.label_empty_download_list_description_upgrade)
        }
        emptyView.isVisible = visible
    }

    companion object {

        @Suppress("UNCHECKED_CAST")
        fun createLauncher() = FragmentLauncher(Companion::class.java.declaringClass as Class<Fragment>)

    }
}
