package tv.dradaro.app.android.ui.screens.search

import com.arellomobile.mvp.InjectViewState
import tv.dradaro.app.android.data.repository.Repository
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.SearchHistoryItem
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.ui.screens.base.list.BaseListPresenter

@InjectViewState
class SearchPresenter : BaseListPresenter<Any, SearchView>() {

    /**
     * Null while no search was made; the list then shows the search history.
     */
    private var query: String? = null

    init {
        updateList(false)
    }

    override fun updateList(showWaiting: Boolean) {
        val query = query
        if (query == null) {
            request(bucket.videoRepository, { getSearchHistory() }, Repository.Strategy.ONLY_CACHE, showWaiting) { list = it }
        } else {
            // The file cache records the query in the history, the remote source searches.
            request(bucket.videoRepository, { search(query) }, showWaiting = showWaiting) { list = it.courses + it.videos }
        }
    }

    override fun isShowEmptyView(list: List<Any>) = list.isEmpty() && query != null

    fun onQueryTextChange(text: String?) {
        // A cleared query brings the history back.
        if (text.isNullOrEmpty() && query != null) {
            query = null
            updateList(false)
        }
    }

    fun onSearchClick(text: String?) {
        if (text.isNullOrBlank()) return
        query = text
        updateList(true)
    }

    fun onSearchHistoryClick(item: SearchHistoryItem) {
        viewState.setQuery(item.text)
        onSearchClick(item.text)
    }

    fun onCourseClick(course: Course) = openScreen(course)

    fun onVideoClick(video: Video) = openScreen(video, null)
}
