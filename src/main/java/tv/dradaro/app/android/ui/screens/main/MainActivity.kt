/*
 * Runs the main screen: three tab fragments share one content container and are switched by hiding
 * and showing them from the bottom navigation. A side list of assignments and courses in
 * production sits either in an end drawer or inline beside the dashboard. On create, an intent
 * link becomes a ScreenTask that may ask the presenter to open a screen, and the start tab comes
 * from an extra or that task. initFragments fills fragmentMap and activeFragment, which
 * navigation, setList and back handling read, so it must run before any tab is selected. The
 * presenter pushes the list through setList and rebuilds tabs through update.
 */
package tv.dradaro.app.android.ui.screens.main

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.adapters.OmegaListAdapter
import com.garmevex.base.adapters.model.AutoBindModel
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.annotations.OmegaMenu
import com.garmevex.base.annotations.OmegaWindowFlags
import com.garmevex.base.launchers.ActivityLauncher
import com.garmevex.base.tools.put
import com.garmevex.base.tools.toLongHash
import com.garmevex.libs.extensions.common.ifNull
import com.garmevex.libs.omegarecyclerview.sticky_decoration.HeaderStickyDecoration
import com.arellomobile.mvp.presenter.InjectPresenter
import kotlin.reflect.KClass
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Assignment
import tv.dradaro.app.android.entity.CourseInProduction
import tv.dradaro.app.android.extensions.formatByDefault
import tv.dradaro.app.android.tools.ScreenTask
import tv.dradaro.app.android.ui.adapters.StickyWrapperAdapter
import tv.dradaro.app.android.ui.screens.base.BaseActivity
import tv.dradaro.app.android.ui.screens.base.BaseFragment
import tv.dradaro.app.android.ui.screens.courses.CoursesFragment
import tv.dradaro.app.android.ui.screens.dashboard.DashboardFragment
import tv.dradaro.app.android.ui.screens.downloads.DownloadsFragment

@OmegaMenu(R.menu.menu_main_top)
@OmegaContentView(R.layout.activity_main)
@OmegaWindowFlags(clearFlags = FLAG_FULLSCREEN)
class MainActivity : BaseActivity(), MainView {

    /**
     * Side-list adapter with one row layout per RightPanelViewModel subtype; row clicks are passed
     * straight to the presenter, and stable ids are turned on.
     */
    private val listAdapter = OmegaAutoAdapter.MultiAutoAdapterBuilder<RightPanelViewModel<*>>()
        .add<RightPanelViewModel.Assignments, OmegaListAdapter.ViewHolder<RightPanelViewModel<*>>>(R.layout.item_assignment) {
            bindString(R.id.textview_title, RightPanelViewModel<*>::data, Assignment::title)
            bindCustom<ProgressBar>(R.id.progressbar) { view, item ->
                item.data.progress?.let { view.progress = (it * 100).toInt(); view.isVisible = true } ?: kotlin.run { view.isGone = true }
            }
            bindCustom<TextView>(R.id.textview_date_value) { view, item -> view.text = item.data.dueDate?.formatByDefault() }
            bindClick(R.id.imagebutton_next) { presenter.requestOpenAssignment(it) }
        }
        .add<RightPanelViewModel.CoursesInProduction, OmegaListAdapter.ViewHolder<RightPanelViewModel<*>>>(R.layout.item_courses_in_production) {
            bindString(R.id.textview_title, RightPanelViewModel<*>::data, CourseInProduction::title)
            bindString(R.id.textview_date, RightPanelViewModel<*>::data, CourseInProduction::expected)
            bindClick(R.id.button_notify_me) { presenter.requestNotifyMe(it) }
        }
        .build()
        .apply { setHasStableIds(true) }

    /**
     * Wraps the list adapter with sticky group headers; the header id is a hash of the resolved
     * group text, so rows whose groupText gives the same string share one header.
     */
    private val adapter = StickyWrapperAdapter(
        listAdapter,
        R.layout.item_right_panel_title,
        AutoBindModel.Builder<RightPanelViewModel<*>>(null)
            .bind(R.id.textview_title, RightPanelViewModel<*>::groupText)
            .build()
    ) {
        it.groupText.getString(context).toLongHash()
    }

    /**
     * Each assignment tells the old fragment it is no longer visible before the new one is told it
     * is, even when both are the same object.
     */
    private var activeFragment: BaseFragment? = null
        set(value) {
            field?.onVisibleChange(false)
            field = value
            value?.onVisibleChange(true)
        }

    /**
     * Null when the layout has no DrawerLayout; the side list is then laid out inline, and tab
     * switches and setList decide its visibility.
     */
    private val drawer by bindOrNull<DrawerLayout>(R.id.drawerlayout)
    /**
     * The list starts hidden and is first shown by setList once it has rows.
     */
    private val rightPanelRecyclerView by bind<RecyclerView>(R.id.recyclerview_right_panel) {
        adapter = this@MainActivity.adapter
        addItemDecoration(HeaderStickyDecoration(this@MainActivity.adapter))
        isGone = true
    }

    @InjectPresenter
    override lateinit var presenter: MainPresenter
    /**
     * Maps bottom navigation item ids to their tab fragments; initFragments fills it, and the
     * listener below reads it.
     */
    val fragmentMap: MutableMap<Int, Fragment> = HashMap(3)

    private val bottomNavigationView by bind<BottomNavigationView>(R.id.bottomnavigationview) {
        setOnNavigationItemSelectedListener {
            // Throws if the selected item has no fragment, so fragmentMap must be filled before
            // any selection.
            val fragment = fragmentMap[it.itemId]!!
            setActiveFragment(fragment)
            true
        }
    }

    private var notificationMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMenuListener(
            R.id.action_search to presenter::onSearchClicked,
            R.id.action_user to presenter::onUserClicked,
            R.id.action_notify to { openDrawer() }
        )

        // Only some layouts contain the cancel button, so the listener is set just when it exists.
        if (findViewById<View>(R.id.button_cancel) != null) {
            setOnClickListener(R.id.button_cancel) {
                drawer?.closeDrawer(GravityCompat.END)
            }
        }

        val screenTask = intent?.data?.let { ScreenTask.run { it.toScreenTask() } }
        // The link's screen is opened once, not again when the activity is recreated.
        if (savedInstanceState == null) when (screenTask) {
            ScreenTask.Account -> {
                presenter.onUserClicked()
            }
            is ScreenTask.Course -> {
                presenter.requestOpenCourse(screenTask.courseId)
            }
            is ScreenTask.Video -> {
                presenter.requestOpenVideo(screenTask)
            }
            ScreenTask.Live -> {
                presenter.requestOpenLive()
            }
            else -> Unit
        }
        // The start tab is the explicit extra first, then the link's task, then the dashboard. A
        // Course link is missing from screenTaskMap, so it opens the dashboard tab while the
        // presenter opens the course.
        val screenType = ((intent.getSerializableExtra(EXTRA_SCREEN_TYPE) as? ScreenType)
            ?: screenTask?.let { screenTaskMap[it] } ?: ScreenType.DASHBOARD)
        initFragments(savedInstanceState == null, screenType = screenType)
        // Selecting the item fires the navigation listener, which shows the chosen fragment. The
        // map covers every ScreenType, so getValue cannot throw. A restored activity keeps the tab
        // that was active.
        if (savedInstanceState == null) bottomNavigationView.selectedItemId = screenTypeMap.getValue(screenType)
    }

    private fun openDrawer() {
        drawer?.openDrawer(GravityCompat.END)
    }

    /**
     * With create, builds three new fragments and adds them all, hiding every one but the active
     * tab. Without it, the fragments the fragment manager restored are put back into fragmentMap
     * and activeFragment. With clear, all existing fragments are removed first and the new active
     * tab has the old active fragment's class, while screenType is ignored.
     */
    private fun initFragments(create: Boolean, clear: Boolean = false, screenType: ScreenType) {
        if (create) {
            val dashboardFragment = DashboardFragment.createLauncher().createFragment()
            val coursesFragment = CoursesFragment.createLauncher().createFragment()
            val downloadsFragment = DownloadsFragment.createLauncher().createFragment()

            fragmentMap[R.id.action_dashboard] = dashboardFragment
            fragmentMap[R.id.action_courses] = coursesFragment
            fragmentMap[R.id.action_downloads] = downloadsFragment

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            val activeClass: KClass<*> = if (clear) {
                supportFragmentManager.fragments.forEach { fragment ->
                    fragmentTransaction.remove(fragment)
                }
                // Requires an active fragment, which only holds after an earlier initFragments
                // run; update is the only caller passing clear.
                activeFragment!!::class
            } else {
                when (screenType) {
                    ScreenType.DASHBOARD -> DashboardFragment::class
                    ScreenType.COURSES -> CoursesFragment::class
                    ScreenType.DOWNLOADED -> DownloadsFragment::class
                }
            }
            // The active fragment is assigned through the setter, which sends the visibility
            // callbacks.
            fragmentMap.values.forEach { fragment ->
                fragmentTransaction.add(R.id.layout_content, fragment)
                if (!activeClass.isInstance(fragment)) {
                    fragmentTransaction.hide(fragment)
                } else {
                    activeFragment = fragment as BaseFragment
                }
            }
            fragmentTransaction.commit()
        } else {
            // On restore the one fragment not hidden becomes active; if several were visible, the
            // last one in the list wins.
            supportFragmentManager.fragments.forEach { fragment ->
                if (!fragment.isHidden && fragment is BaseFragment) {
                    activeFragment = fragment
                }
                if (fragment is DashboardFragment) {
                    fragmentMap[R.id.action_dashboard] = fragment
                } else if (fragment is CoursesFragment) {
                    fragmentMap[R.id.action_courses] = fragment
                } else if (fragment is DownloadsFragment) {
                    fragmentMap[R.id.action_downloads] = fragment
                }
            }
        }
    }

    override fun update() {
        // Replaces all three tab fragments with fresh ones while keeping the current tab's type.
        initFragments(true, clear = true, screenType = ScreenType.DASHBOARD)
    }

    override fun setList(list: List<RightPanelViewModel<*>>) {
        listAdapter.setList(list)
        // Without a drawer the panel sits inline and shows only beside the dashboard.
        rightPanelRecyclerView.isVisible = list.isNotEmpty() && (drawer != null || activeFragment is DashboardFragment)

        notificationMenuItem?.isVisible = list.isNotEmpty()
        // An empty list locks the drawer closed, so it cannot be swiped open with nothing in it.
        if (list.isNotEmpty()) {
            drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    override fun showEmptyView(visible: Boolean) {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu can be built after setList has run, so the notify item's visibility is taken
        // from the adapter's current list.
        return super.onCreateOptionsMenu(menu).also {
            notificationMenuItem = menu.findItem(R.id.action_notify)
            notificationMenuItem?.isVisible = listAdapter.list.isNotEmpty()
        }
    }

    private fun setActiveFragment(newActiveFragment: Fragment) {
        // Selecting the tab already shown does nothing; otherwise activeFragment must already be
        // set, or the !! throws.
        if (activeFragment != newActiveFragment) {
            supportFragmentManager.beginTransaction()
                .hide(activeFragment!!)
                .show(newActiveFragment)
                .commit()
            activeFragment = newActiveFragment as BaseFragment
            // Only the inline panel depends on the tab; in a drawer its visibility is left
            // unchanged.
            drawer.ifNull {
                rightPanelRecyclerView.isGone = activeFragment !is DashboardFragment
            }
        }
    }

    /**
     * Back first closes an open drawer, then returns to the dashboard tab through the navigation
     * listener, and only on the dashboard leaves the activity.
     */
    override fun onBackPressed() {
        if (drawer?.isDrawerOpen(GravityCompat.END) == true) {
            drawer?.closeDrawer(GravityCompat.END)
        } else if (activeFragment !is DashboardFragment) {
            bottomNavigationView.selectedItemId = R.id.action_dashboard
        } else super.onBackPressed()
    }

    companion object {
        private const val EXTRA_SCREEN_TYPE = "screenType"

        /**
         * CLEAR_TOP makes an existing MainActivity on the back stack come forward with the
         * requested tab instead of stacking a new one above other screens.
         */
        fun createLauncher(screenType: ScreenType) =
            ActivityLauncher(
                MainActivity::class.java,
                EXTRA_SCREEN_TYPE put screenType,
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            )

        /**
         * Only these three tasks choose a tab; other tasks fall back to the extra or the
         * dashboard.
         */
        private val screenTaskMap = mapOf(
            ScreenTask.Dashboard to ScreenType.DASHBOARD,
            ScreenTask.Courses to ScreenType.COURSES,
            ScreenTask.Downloaded to ScreenType.DOWNLOADED
        )

        /**
         * Covers every ScreenType value, so getValue on it cannot fail.
         */
        private val screenTypeMap = mapOf(
            ScreenType.DASHBOARD to R.id.action_dashboard,
            ScreenType.COURSES to R.id.action_courses,
            ScreenType.DOWNLOADED to R.id.action_downloads
        )
    }

    enum class ScreenType {
        DASHBOARD, COURSES, DOWNLOADED
    }
}
