/*
 * Makes the item view visible only when the value found through the given properties is exactly
 * true; false or null hides it with GONE.
 */
package tv.dradaro.app.android.ui.screens.dashboard

import android.view.View
import com.garmevex.base.adapters.model.AutoBindModel
import kotlin.reflect.KProperty

class BooleanBinder<M>(override val id: Int, private vararg val properties: KProperty<*>) : AutoBindModel.Binder<View, M>() {

    override fun bind(itemView: View, item: M) {
        itemView.visibility =
                if (item.findValue(item, properties) as Boolean? == true) View.VISIBLE
                else View.GONE
    }
}
