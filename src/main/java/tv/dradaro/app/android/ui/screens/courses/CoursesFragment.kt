/*
 * Shows course categories as swipeable tabs. The presenter pushes a category list through setList,
 * and each category becomes a launcher for a CategorySubCategoryFragment page in the adapter. The
 * tab strip is linked to the view pager.
 */
package tv.dradaro.app.android.ui.screens.courses

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.launchers.FragmentLauncher
import com.arellomobile.mvp.presenter.InjectPresenter

import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.ui.adapters.ViewPagerAdapter
import tv.dradaro.app.android.ui.screens.base.BaseFragment
import tv.dradaro.app.android.ui.screens.category_subcategory.CategorySubCategoryFragment

@OmegaContentView(R.layout.fragment_courses)
class CoursesFragment : BaseFragment(), CoursesView {

    @InjectPresenter
    override lateinit var presenter: CoursesPresenter

    /**
     * Built on first use, and shared by the pager binding and setList.
     */
    private val adapter: ViewPagerAdapter by lazy {
        ViewPagerAdapter(childFragmentManager)
    }

    private val viewPager by bind<ViewPager>(R.id.viewpager_courses) {
        adapter = this@CoursesFragment.adapter
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        offscreenPageLimit = 3
    }

    private val tabLayout by bind<TabLayout>(R.id.tablayout_courses) {
        setupWithViewPager(viewPager)
    }

    override fun setList(list: List<Category>) {
        adapter.setList(list.map { category -> CategorySubCategoryFragment.createLauncher(category) })
    }

    override fun showEmptyView(visible: Boolean) {
    }

    override fun onVisibleChange(visible: Boolean) {
        super.onVisibleChange(visible)
        // Toolbar elevation is off while this screen is visible and back on when it is hidden; if
        // no control is returned, nothing changes.
        getToolbarElevationControl()?.setToolbarElevationEnabled(!visible)
    }

    companion object {

        fun createLauncher(): FragmentLauncher = FragmentLauncher(CoursesFragment::class.java)

    }
}
