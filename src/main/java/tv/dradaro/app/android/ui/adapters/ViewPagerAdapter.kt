package tv.dradaro.app.android.ui.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.garmevex.base.components.OmegaFragment
import com.garmevex.base.launchers.FragmentLauncher

/**
 * One page per launcher; a page's title is its fragment's title.
 */
class ViewPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var fragments: List<Fragment> = emptyList()

    /**
     * Titles are resolved with the pager's context, known from its first update on.
     */
    private var context: Context? = null

    fun setList(list: List<FragmentLauncher>) {
        fragments = list.map { it.createFragment() }
        notifyDataSetChanged()
    }

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun getItemPosition(item: Any) = fragments.indexOf(item).takeIf { it >= 0 } ?: POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? =
        context?.let { (fragments[position] as? OmegaFragment)?.getTitle()?.getString(it) }

    override fun startUpdate(container: ViewGroup) {
        super.startUpdate(container)
        if (context == null) {
            context = container.context
            // Titles asked for before are asked again.
            container.post { notifyDataSetChanged() }
        }
    }
}
