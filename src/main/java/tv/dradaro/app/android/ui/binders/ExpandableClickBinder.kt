/*
 * Binds a row whose expandable view switches between a fixed collapsed height and WRAP_CONTENT
 * when a button is clicked. The button's activated flag holds the expanded state. onCreateView
 * must run before bind, because it loads the collapsed height.
 */
package tv.dradaro.app.android.ui.binders

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmevex.base.adapters.model.AutoBindModel
import kotlin.reflect.KProperty
import tv.dradaro.app.android.R

class ExpandableClickBinder<M>(
    @LayoutRes layoutId: Int,
    @IdRes private val buttonId: Int,
    @IdRes private val expandableViewId: Int,
    private vararg val properties: KProperty<*>,
) : AutoBindModel.Binder<View, M>() {
    /**
     * Stays zero until onCreateView reads the dimension, so a view collapsed before that would get
     * height 0.
     */
    private var expandableViewHeight: Int = 0

    override val id: Int = layoutId

    override fun onCreateView(itemView: View) {
        super.onCreateView(itemView)
        expandableViewHeight = itemView.context.resources.getDimensionPixelSize(R.dimen.height_sample_videos_dashboard_screen)
    }

    override fun bind(itemView: View, item: M) {
        // A null result becomes an empty list, which hides the button.
        val list = findValue<List<*>>(
            item,
            item,
            properties,
        ) ?: emptyList<Any>()
        val expandableView = itemView.findViewById<View>(expandableViewId)
        val recyclerView = expandableView as? RecyclerView
        val gridLayoutManager = recyclerView?.layoutManager as? GridLayoutManager
        // The button is only needed when the items do not fit into a single row
        val spanCount = gridLayoutManager?.spanCount ?: 1
        itemView.findViewById<View>(buttonId)?.apply {
            visibility = if (list.size > spanCount) View.VISIBLE else View.GONE
            // The height is set again from the current activated state, so a rebound view matches
            // its button.
            expandableView?.layoutParams?.height = if (isActivated) ViewGroup.LayoutParams.WRAP_CONTENT else expandableViewHeight
            expandableView?.requestLayout()
            setOnClickListener { v: View ->
                expandableView?.layoutParams?.height = if (v.isActivated) expandableViewHeight else ViewGroup.LayoutParams.WRAP_CONTENT
                expandableView?.requestLayout()
                v.isActivated = !v.isActivated
            }
        }
    }
}
