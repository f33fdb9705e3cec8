// Stands in for the UI base library's AutoBindModel (com.garmevex.base.adapters.model), written from its callers.
package com.garmevex.base.adapters.model

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.garmevex.libs.omegatypes.Image
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.setText
import java.util.WeakHashMap
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

/**
 * Binds an item to the views of an item layout: each binder finds its view by id and shows the
 * value found along a path of properties (item::a, A::b, ...) or runs a block.
 */
class AutoBindModel<M> private constructor(private val binders: List<Binder<*, M>>) {

    fun bind(itemView: View, item: M) = binders.forEach { it.bindIn(itemView, item) }

    companion object {
        fun <M> create(block: Builder<M>.() -> Unit): AutoBindModel<M> = Builder<M>().apply(block).build()

        fun <M> create(parent: AutoBindModel<M>, block: Builder<M>.() -> Unit): AutoBindModel<M> = Builder(parent).apply(block).build()
    }

    /**
     * Starts from the parent's binders, if any.
     */
    class Builder<M>(parent: AutoBindModel<M>? = null) {

        private val binders = parent?.binders.orEmpty().toMutableList()

        fun bind(@IdRes id: Int, vararg properties: KProperty<*>) = bindValue<View>(id, properties) { view, value ->
            when (view) {
                is TextView -> if (value is Text?) view.setText(value) else view.text = value.toString()
                is ImageView -> if (value is Image) value.applyImage(view) else view.setImageDrawable(null)
            }
        }

        fun bindString(@IdRes id: Int, vararg properties: KProperty<*>, formatter: ((Any?) -> String?)? = null) =
            bindValue<TextView>(id, properties) { view, value -> view.text = if (formatter != null) formatter(value) else value?.toString() }

        fun bindText(@IdRes id: Int, vararg properties: KProperty<*>) =
            bindValue<TextView>(id, properties) { view, value -> view.setText(value as Text?) }

        fun bindImage(@IdRes id: Int, vararg properties: KProperty<*>, placeholderResId: Int = 0) =
            bindValue<ImageView>(id, properties) { view, value ->
                if (value is Image) value.applyImage(view, placeholderResId) else view.setImageResource(placeholderResId)
            }

        fun bindVisible(@IdRes id: Int, vararg properties: KProperty<*>) =
            bindValue<View>(id, properties) { view, value -> view.visibility = if (value != null && value != false) View.VISIBLE else View.GONE }

        @JvmName("bindCustomView")
        fun bindCustom(@IdRes id: Int, block: (View, M) -> Unit) = bindCustom<View>(id, block)

        fun <V : View> bindCustom(@IdRes id: Int, block: (V, M) -> Unit) = bindBinder(object : Binder<V, M>() {
            override val id = id
            override fun bind(itemView: V, item: M) = block(itemView, item)
        })

        fun bindClick(@IdRes id: Int, block: (M) -> Unit) =
            bindCustom<View>(id) { view, item -> view.setOnClickListener { block(item) } }

        fun bindBinder(binder: Binder<*, M>) = apply { binders += binder }

        fun build() = AutoBindModel(binders.toList())

        private fun <V : View> bindValue(id: Int, properties: Array<out KProperty<*>>, show: (V, Any?) -> Unit) =
            bindBinder(object : Binder<V, M>() {
                override val id = id
                override fun bind(itemView: V, item: M) = show(itemView, findValue(item, item, properties))
            })
    }

    /**
     * Binds the view with its id in an item layout; onCreateView runs once per view, before its
     * first bind.
     */
    abstract class Binder<V : View, M> {

        abstract val id: Int

        private val created = WeakHashMap<View, Boolean>()

        abstract fun bind(itemView: V, item: M)

        open fun onCreateView(itemView: V) {
        }

        @Suppress("UNCHECKED_CAST")
        internal fun bindIn(itemView: View, item: M) {
            val view = itemView.findViewById<View>(id) as V? ?: return
            if (created.put(view, true) == null) onCreateView(view)
            bind(view, item)
        }

        /**
         * The value at the end of the property path from value; null once a step gives null.
         */
        @JvmName("findAnyValue")
        @Suppress("UNCHECKED_CAST")
        fun findValue(value: Any?, item: M, properties: Array<out KProperty<*>>): Any? =
            properties.fold(value) { current, property -> current?.let { (property as KProperty1<Any, Any?>).get(it) } }

        @Suppress("UNCHECKED_CAST")
        fun <T> findValue(value: Any?, item: M, properties: Array<out KProperty<*>>): T? = findValue(value, item, properties) as T?

        @JvmName("findValueFrom")
        fun Any?.findValue(item: M, properties: Array<out KProperty<*>>): Any? = findValue(this, item, properties)
    }
}
