/*
 * Search screen that passes search-box edits, submits and list-row clicks to SearchPresenter, and
 * shows what the presenter sends back: the result list, the empty state, the query text and the
 * waiting state. One adapter shows a mixed list of history items, courses and videos, picking each
 * row's layout by the item's class. The query is also kept in a field, so a value set before the
 * options menu exists is applied when onCreateOptionsMenu creates the SearchView. The swipe layout
 * starts disabled and serves only as a spinner for waits that have no text.
 */
package tv.dradaro.app.android.ui.screens.search

import android.view.Menu
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.adapters.OmegaListAdapter
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.annotations.OmegaMenu
import com.garmevex.base.launchers.ActivityLauncher
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.presenter.InjectPresenter

import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.SearchHistoryItem
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.ui.binders.BaseBinders
import tv.dradaro.app.android.ui.screens.base.BaseActivity

@OmegaContentView(layoutRes = R.layout.activity_search)
@OmegaMenu(menuRes = R.menu.menu_search)
class SearchActivity : BaseActivity(), SearchView, androidx.appcompat.widget.SearchView.OnQueryTextListener {

    /**
     * Each row type sends its click to the matching presenter handler; history rows show only
     * their text.
     */
    private val adapter: OmegaAutoAdapter<Any, OmegaListAdapter.ViewHolder<Any>> =
        OmegaAutoAdapter.MultiAutoAdapterBuilder<Any, OmegaListAdapter.ViewHolder<Any>>()
            .add(SearchHistoryItem::class, R.layout.item_search_history, ::onSearchHistoryClick) {
                bind(R.id.textview_text, SearchHistoryItem::text)
            }
            .add(Course::class, BaseBinders.getCourseViewHolderFactory(::onCourseClick))
            .add(Video::class, BaseBinders.getVerticalVideoViewHolderFactory(::onVideoClick))
            .build()

    private val recyclerView: RecyclerView by bind(R.id.recyclerview, adapter)

    /**
     * Disabled so the user cannot pull to refresh; setWaiting turns it on only while a textless
     * wait is shown.
     */
    private val swipeRefreshLayout: SwipeRefreshLayout by bind(R.id.swiperefreshlayout) { isEnabled = false }

    private val emptyView: View by bind(R.id.layout_empty) { visibility = View.GONE }

    /**
     * Last query from setQuery, applied again once the SearchView exists.
     */
    private var query: String? = null

    /**
     * Null until onCreateOptionsMenu runs, so earlier setQuery calls only update the query field.
     */
    private var searchView: androidx.appcompat.widget.SearchView? = null

    @InjectPresenter
    override lateinit var presenter: SearchPresenter

    private fun onSearchHistoryClick(searchHistoryItem: SearchHistoryItem) {
        presenter.onSearchHistoryClick(searchHistoryItem)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        val searchMenuItem = menu.findItem(R.id.action_search)
        searchView = searchMenuItem.actionView as androidx.appcompat.widget.SearchView
        // The query is restored before the listener is attached, so this restore is not sent to
        // the presenter as a text change.
        searchView?.setQuery(query, false)
        searchView?.setOnQueryTextListener(this)
        searchView?.requestFocusFromTouch()
        return result
    }

    override fun setList(list: List<Any>) {
        adapter.setList(list)
    }

    override fun showEmptyView(visible: Boolean) {
        // Exactly one of the empty view and the list is visible at a time.
        emptyView.isVisible = visible
        recyclerView.isVisible = !visible
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        presenter.onQueryTextChange(newText)
        // Returning true marks the change as handled here.
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        presenter.onSearchClick(query)
        // True tells SearchView the submit is handled, so it skips its default search action.
        return true
    }

    private fun onCourseClick(course: Course) {
        presenter.onCourseClick(course)
    }

    private fun onVideoClick(video: Video) {
        presenter.onVideoClick(video)
    }

    override fun setQuery(query: String) {
        this.query = query
        // With the listener attached, the new text is reported back through onQueryTextChange.
        searchView?.setQuery(query, false)
    }

    override fun setWaiting(waiting: Boolean, text: Text?) {
        // No text: the swipe spinner shows the wait and is enabled only while it spins. With text,
        // BaseActivity shows the wait instead.
        if (text == null) {
            swipeRefreshLayout.isEnabled = waiting
            swipeRefreshLayout.isRefreshing = waiting
        } else {
            super<BaseActivity>.setWaiting(waiting, text)
        }
    }

    companion object : ActivityLauncher.DefaultCompanion
}
