@file:JvmName("BaseBindersKt")

package tv.dradaro.app.android.ui.binders

import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.base.adapters.model.AutoBindModel

/**
 * Pairs this binding model with a layout; the callback is passed through as given, null by
 * default.
 */
fun <T> AutoBindModel<T>.toViewHolderFactory(layoutRes: Int, callback: ((T) -> Unit)? = null) = OmegaAutoAdapter.ViewHolderFactory(layoutRes, this, callback)
