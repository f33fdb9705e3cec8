/*
 * Shows the courses of one category and subcategory pair as a list that can be refreshed by
 * swiping. The two ids travel in the fragment arguments: they are read once when the presenter is
 * created, and again whenever the arguments are replaced later. The presenter pushes the list and
 * the waiting state back through the view interface. Taps on an item go from the adapter's click
 * handler to the presenter.
 */
package tv.dradaro.app.android.ui.screens.sub_category

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.annotations.OmegaTheme
import com.garmevex.base.tools.bundleOf
import com.garmevex.base.tools.put
import com.garmevex.libs.omegatypes.Text
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.ui.binders.BaseBinders
import tv.dradaro.app.android.ui.screens.base.list.BaseListFragment

@OmegaContentView(R.layout.fragment_sub_category)
@OmegaTheme(R.style.AppTheme_Course)
class SubCategoryFragment : BaseListFragment<Course>(), SubCategoryFragmentView {

    companion object {

        const val EXTRA_CATEGORY_ID = "categoryId"
        const val EXTRA_SUBCATEGORY_ID = "subcategoryId"

        /**
         * Either id may be null; the presenter then loads nothing until both are set.
         */
        fun createArguments(categoryId: String?, subcategoryId: String?): Bundle = bundleOf(
            put(EXTRA_CATEGORY_ID, categoryId),
            put(EXTRA_SUBCATEGORY_ID, subcategoryId)
        )
    }

    @InjectPresenter
    override lateinit var presenter: SubCategoryFragmentPresenter

    override val adapter = OmegaAutoAdapter(BaseBinders.getCourseViewHolderFactory(::onClickItem))

    private val swipeRefreshLayout: SwipeRefreshLayout by bind(R.id.swiperefreshlayout) {
        // Copying the presenter into a local makes the refresh listener hold the instance present
        // when the view is bound, instead of reading the property on each swipe.
        val presenter = presenter
        setOnRefreshListener { presenter.requestUpdateList() }
    }

    private val recyclerView: RecyclerView by bind(R.id.recyclerview, adapter)

    @ProvidePresenter
    fun providePresenter() = SubCategoryFragmentPresenter(
        arguments?.getString(EXTRA_CATEGORY_ID),
        arguments?.getString(EXTRA_SUBCATEGORY_ID)
    )

    /**
     * This is a no-op, so an empty result just leaves the list blank.
     */
    override fun showEmptyView(visible: Boolean) = Unit

    override fun setList(list: List<Course>) {
        adapter.setList(list)
    }

    private fun onClickItem(item: Course) {
        presenter.onClickItem(item)
    }

    /**
     * A wait with no message only drives the pull-to-refresh spinner. A wait with a message falls
     * back to the base list fragment's own waiting display.
     */
    override fun setWaiting(waiting: Boolean, text: Text?) {
        if (text == null) {
            swipeRefreshLayout.isRefreshing = waiting
        } else {
            super<BaseListFragment>.setWaiting(waiting, text)
        }
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Before the MVP library injects the presenter, providePresenter reads the new arguments
        // itself. After that they must be forwarded, or a replaced bundle would keep showing the
        // old courses.
        if (::presenter.isInitialized) presenter.requestChangeArguments(
            arguments?.getString(EXTRA_CATEGORY_ID),
            arguments?.getString(EXTRA_SUBCATEGORY_ID)
        )
    }
}
