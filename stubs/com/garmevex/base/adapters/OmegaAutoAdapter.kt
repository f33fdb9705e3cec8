// Stands in for the UI base library's OmegaAutoAdapter (com.garmevex.base.adapters), written from its callers.
package com.garmevex.base.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.garmevex.base.adapters.model.AutoBindModel
import kotlin.reflect.KClass

/**
 * A list adapter whose holders come from a factory: one layout bound by an AutoBindModel, or one
 * such layout per item class (MultiAutoAdapterBuilder).
 */
open class OmegaAutoAdapter<M, VH : RecyclerView.ViewHolder>(private val factory: Factory<M, VH>) : OmegaListAdapter<M, VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = factory.createViewHolder(parent, this, viewType)

    override fun getItemViewType(position: Int): Int = factory.getItemViewType(getItem(position))

    abstract class Factory<M, VH : RecyclerView.ViewHolder> {
        abstract fun createViewHolder(parent: ViewGroup, adapter: OmegaAutoAdapter<M, VH>, viewType: Int): VH

        open fun getItemViewType(item: M): Int = 0
    }

    /**
     * Binds its item view with the model; a click on clickView goes to the callback with the item.
     */
    open class ViewHolder<M>(itemView: View, private val model: AutoBindModel<M>, callback: ((M) -> Unit)?, clickView: View = itemView) :
        OmegaListAdapter.ViewHolder<M>(itemView) {

        constructor(parent: ViewGroup, @LayoutRes layoutRes: Int, model: AutoBindModel<M>, callback: ((M) -> Unit)?) :
            this(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false), model, callback)

        private var item: M? = null
        private var bound = false

        init {
            @Suppress("UNCHECKED_CAST")
            if (callback != null) setOnClickListener(clickView) { if (bound) callback(item as M) }
        }

        override fun bind(item: M) {
            this.item = item
            bound = true
            model.bind(itemView, item)
        }
    }

    /**
     * A row that scrolls sideways to show its menu layout beside it; the model binds both.
     */
    class SwipeViewHolder<M> private constructor(row: HorizontalScrollView, model: AutoBindModel<M>, callback: ((M) -> Unit)?) :
        ViewHolder<M>(row, model, callback, (row.getChildAt(0) as ViewGroup).getChildAt(0)) {

        constructor(parent: ViewGroup, @LayoutRes layoutRes: Int, @LayoutRes swipeMenuLayoutRes: Int, model: AutoBindModel<M>, callback: ((M) -> Unit)?) :
            this(swipeRow(parent, layoutRes, swipeMenuLayoutRes), model, callback)

        override fun bind(item: M) {
            super.bind(item)
            itemView.scrollTo(0, 0)
        }

        private companion object {
            fun swipeRow(parent: ViewGroup, layoutRes: Int, swipeMenuLayoutRes: Int): HorizontalScrollView {
                val inflater = LayoutInflater.from(parent.context)
                val line = LinearLayout(parent.context)
                val content = inflater.inflate(layoutRes, line, false)
                val width = parent.width.takeIf { it > 0 } ?: parent.resources.displayMetrics.widthPixels
                line.addView(content, LinearLayout.LayoutParams(width, content.layoutParams.height))
                line.addView(inflater.inflate(swipeMenuLayoutRes, line, false))
                return HorizontalScrollView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                    isHorizontalScrollBarEnabled = false
                    addView(line)
                }
            }
        }
    }

    class ViewHolderFactory<M>(
        @LayoutRes private val layoutRes: Int,
        private val model: AutoBindModel<M>,
        private val callback: ((M) -> Unit)?
    ) : Factory<M, ViewHolder<M>>() {
        override fun createViewHolder(parent: ViewGroup, adapter: OmegaAutoAdapter<M, ViewHolder<M>>, viewType: Int) =
            ViewHolder(parent, layoutRes, model, callback)
    }

    /**
     * One layout and model per item class; an item takes the first class it is an instance of.
     */
    class MultiAutoAdapterBuilder<M : Any, VH : RecyclerView.ViewHolder> {

        private val factories = mutableListOf<Pair<Class<*>, Factory<*, *>>>()

        fun <T : M> add(kClass: KClass<T>, factory: Factory<T, *>) = apply { factories += kClass.java to factory }

        fun <T : M> add(kClass: KClass<T>, @LayoutRes layoutRes: Int, model: AutoBindModel<T>) =
            add(kClass, ViewHolderFactory(layoutRes, model, null))

        fun <T : M> add(kClass: KClass<T>, @LayoutRes layoutRes: Int, block: AutoBindModel.Builder<T>.() -> Unit) =
            add(kClass, layoutRes, AutoBindModel.create(block))

        fun <T : M> add(kClass: KClass<T>, @LayoutRes layoutRes: Int, callback: (T) -> Unit, block: AutoBindModel.Builder<T>.() -> Unit) =
            add(kClass, ViewHolderFactory(layoutRes, AutoBindModel.create(block), callback))

        inline fun <reified T : M, V> add(@LayoutRes layoutRes: Int, noinline block: AutoBindModel.Builder<T>.() -> Unit) =
            add(T::class, layoutRes, block)

        @Suppress("UNCHECKED_CAST")
        fun build(): OmegaAutoAdapter<M, VH> = OmegaAutoAdapter(object : Factory<M, VH>() {
            override fun getItemViewType(item: M) = factories.indexOfFirst { it.first.isInstance(item) }

            override fun createViewHolder(parent: ViewGroup, adapter: OmegaAutoAdapter<M, VH>, viewType: Int): VH =
                (factories[viewType].second as Factory<M, VH>).createViewHolder(parent, adapter, viewType)
        })
    }

    companion object {
        @JvmName("multiAutoAdapterBuilder")
        fun <M : Any> MultiAutoAdapterBuilder() = MultiAutoAdapterBuilder<M, OmegaListAdapter.ViewHolder<M>>()

        fun <M> create(
            @LayoutRes itemLayoutRes: Int,
            @LayoutRes swipeMenuLayoutRes: Int,
            callback: (M) -> Unit,
            block: AutoBindModel.Builder<M>.() -> Unit
        ): OmegaAutoAdapter<M, SwipeViewHolder<M>> {
            val model = AutoBindModel.create(block)
            return OmegaAutoAdapter(object : Factory<M, SwipeViewHolder<M>>() {
                override fun createViewHolder(parent: ViewGroup, adapter: OmegaAutoAdapter<M, SwipeViewHolder<M>>, viewType: Int) =
                    SwipeViewHolder(parent, itemLayoutRes, swipeMenuLayoutRes, model, callback)
            })
        }
    }
}
