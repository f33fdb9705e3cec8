/*
 * Shows a list taken from a parent item in an OmegaRecyclerView and binds each row with a nested
 * AutoBindModel. onCreateView installs an adapter whose factory builds ViewHolders that share one
 * ListHolder, which reads the adapter's current list whenever it is asked. bind then looks up the
 * list, applies an optional limit and pushes the result into that adapter. Row clicks pass the
 * clicked item and the whole displayed list to the callback. The bindRecycler extension registers
 * this binder on a builder.
 */
package tv.dradaro.app.android.ui.screens.dashboard

import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.adapters.OmegaListAdapter
import com.garmevex.base.adapters.model.AutoBindModel
import com.garmevex.libs.omegarecyclerview.OmegaRecyclerView
import kotlin.math.ceil
import kotlin.reflect.KProperty

class RecyclerBinder<M : Any, SM : Any>(

    override val id: Int,
    private val properties: Array<KProperty<*>>,
    @LayoutRes private val layoutRes: Int,
    private val callback: ((SM, List<SM>) -> Unit)? = null,
    private val limitBlock: ((M) -> Int?)? = null,
    private val model: AutoBindModel<SM>

) : AutoBindModel.Binder<OmegaRecyclerView, M>() {

    override fun onCreateView(itemView: OmegaRecyclerView) {
        val holder = object : ListHolder<SM> {
            // The list is read on every access rather than captured, so a click always sees the
            // list set by the latest bind.
            override val list: List<SM>
                get() {
                    val listAdapter = itemView.realAdapter as OmegaListAdapter<SM, *>
                    return listAdapter.list
                }
        }

        itemView.adapter = OmegaAutoAdapter(
            ViewHolderFactory(
                layoutRes,
                model,
                callback,
                holder
            )
        )
    }

    override fun bind(itemView: OmegaRecyclerView, item: M) {
        // A missing list is shown as empty.
        var list = findValue(item, item, properties) as List<SM>? ?: emptyList()
        // A null provider or a null limit gives -1, which turns off truncation below.
        val limit = limitBlock?.invoke(item) ?: -1
        val layoutManager = itemView.layoutManager

        // Round the limit up to full grid rows, minus one item
        val actualLimit = if (layoutManager is GridLayoutManager && limit > 0) {
            val spanCount = layoutManager.spanCount
            // For example, a limit of 7 with 3 spans gives ceil(7/3) = 3 rows and 3*3-1 = 8 items,
            // while a limit of 6 gives 2 rows and 5 items.
            val rows = ceil(limit / spanCount.toFloat()).toInt()
            spanCount * rows - 1
        } else limit

        // Footers appear only when items are cut; a limit of 0 on a non-empty list shows them with
        // no rows.
        if (actualLimit >= 0 && list.size > actualLimit) {
            itemView.setFootersVisibility(true)
            list = list.take(actualLimit)
        } else {
            itemView.setFootersVisibility(false)
        }

        (itemView.realAdapter as OmegaAutoAdapter<SM, *>).list = list
    }

    class ViewHolder<M : Any>(
        viewGroup: ViewGroup,
        @LayoutRes layoutRes: Int,
        private val bindModel: AutoBindModel<M>,
        private val listHolder: ListHolder<M>,
        callback: ((M, List<M>) -> Unit)? = null
    ) : OmegaListAdapter.ViewHolder<M>(viewGroup, layoutRes) {

        private var item: M? = null

        init {
            if (callback != null) {
                setOnClickListener(itemView) {
                    // Clicks that arrive before the first bind are ignored.
                    item?.let {
                        callback.invoke(it, listHolder.list)
                    }
                }
            }
        }

        override fun bind(item: M) {
            this.item = item
            bindModel.bind(itemView, item)
        }
    }

    open class ViewHolderFactory<M : Any>(
        @LayoutRes private val layoutRes: Int,
        private val bindModel: AutoBindModel<M>,
        private val callback: ((M, List<M>) -> Unit)? = null,
        private val listHolder: ListHolder<M>
    ) : OmegaAutoAdapter.Factory<M, ViewHolder<M>>() {

        override fun createViewHolder(
            parent: ViewGroup,
            adapter: OmegaAutoAdapter<M, ViewHolder<M>>,
            viewType: Int
        ): ViewHolder<M> {
            return ViewHolder(parent, layoutRes, bindModel, listHolder, callback)
        }
    }

    /**
     * Lets every ViewHolder read the displayed list lazily without holding a reference to the
     * adapter.
     */
    interface ListHolder<M> {
        val list: List<M>
    }
}

fun <M : Any, SM : Any> AutoBindModel.Builder<M>.bindRecycler(
    @IdRes recyclerId: Int,
    @LayoutRes itemResId: Int,
    listPropertyGetter: KProperty<*>,
    onItemClickListener: ((SM, List<SM>) -> Unit)? = null,
    limitProvider: ((M) -> Int?)? = null,
    adapterBinder: AutoBindModel<SM>
): AutoBindModel.Builder<M> {
    // The single property is wrapped in an array for findValue.
    return bindBinder(RecyclerBinder(recyclerId, arrayOf(listPropertyGetter), itemResId, onItemClickListener, limitProvider, adapterBinder))
}
