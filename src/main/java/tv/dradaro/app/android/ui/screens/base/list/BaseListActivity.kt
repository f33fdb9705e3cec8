/*
 * Activity base for list screens. Each list the presenter sends replaces the adapter's list, and
 * the empty-view callback does nothing unless a subclass overrides it.
 */
package tv.dradaro.app.android.ui.screens.base.list

import com.garmevex.base.adapters.OmegaAutoAdapter
import tv.dradaro.app.android.ui.screens.base.BaseActivity

abstract class BaseListActivity<M>: BaseActivity(), BaseListView<M> {

    protected abstract val adapter: OmegaAutoAdapter<M, *>

    override fun setList(list: List<M>) {
        adapter.list = list
    }

    override fun showEmptyView(visible: Boolean) {}

    abstract override val presenter: BaseListPresenter<M, out BaseListView<M>>

}
