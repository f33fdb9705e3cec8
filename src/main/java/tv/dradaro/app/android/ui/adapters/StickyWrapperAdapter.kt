/*
 * Wraps a list adapter so a sticky-header decoration can get header ids and create and bind header
 * holders from the same list the wrapped adapter shows. Items group under one header by the id
 * stickyIdBlock returns. Headers are inflated from layoutRes and filled through stickyBindModel.
 */
package tv.dradaro.app.android.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garmevex.base.adapters.OmegaListAdapter
import com.garmevex.base.adapters.model.AutoBindModel
import com.garmevex.libs.omegarecyclerview.pagination.WrapperAdapter
import com.garmevex.libs.omegarecyclerview.sticky_decoration.StickyAdapter

class StickyWrapperAdapter<T, VH>(
    private val adapter: OmegaListAdapter<T, VH>,
    private val layoutRes: Int,
    private val stickyBindModel: AutoBindModel<T>,
    private val stickyIdBlock: (T) -> Long
) : WrapperAdapter<VH>(adapter), StickyAdapter<StickyWrapperAdapter.StickyViewHolder<T>>
        where VH : RecyclerView.ViewHolder, VH : OmegaListAdapter.ViewHolderBindable<T> {

    override fun onBindStickyViewHolder(viewHolder: StickyViewHolder<T>, position: Int) {
        // The header shows data of the item at this position in the wrapped adapter's list.
        viewHolder.bind(adapter.list[position])
    }

    override fun getStickyId(position: Int): Long {
        // Positions outside 0 until itemCount, such as -1 or itemCount, return -1 without calling
        // stickyIdBlock.
        return if (position >= 0 && position < adapter.itemCount) {
            stickyIdBlock(adapter.list[position])
        } else {
            -1L
        }
    }

    override fun onCreateStickyViewHolder(parent: ViewGroup): StickyViewHolder<T> {
        return StickyViewHolder(parent, layoutRes, stickyBindModel)
    }

    /**
     * Header holder that binds through stickyBindModel rather than through the wrapped adapter's
     * own holders.
     */
    class StickyViewHolder<M>(parent: ViewGroup, layoutRes: Int, private val stickyBindModel: AutoBindModel<M>) :
        OmegaListAdapter.ViewHolder<M>(parent, layoutRes) {

        override fun bind(item: M) {
            stickyBindModel.bind(itemView, item)
        }
    }
}
