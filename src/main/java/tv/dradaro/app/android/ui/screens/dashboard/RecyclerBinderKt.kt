@file:JvmName("RecyclerBinderKt")

package tv.dradaro.app.android.ui.screens.dashboard

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.garmevex.base.adapters.model.AutoBindModel
import kotlin.reflect.KProperty

fun <M : Any, SM : Any> AutoBindModel.Builder<M>.bindRecycler(
    @IdRes recyclerId: Int,
    @LayoutRes itemResId: Int,
    listPropertyGetter: KProperty<*>,
    onItemClickListener: ((SM, List<SM>) -> Unit)? = null,
    limitProvider: ((M) -> Int?)? = null,
    adapterBinder: AutoBindModel<SM>
): AutoBindModel.Builder<M> {
    // The single property becomes a one-element array; the callback, limit block and item model
    // pass through unchanged.
    return bindBinder(RecyclerBinder(recyclerId, arrayOf(listPropertyGetter), itemResId, onItemClickListener, limitProvider, adapterBinder))
}
