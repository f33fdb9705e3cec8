/*
 * Lets an image button notify several click listeners. One internal listener is installed as the
 * real listener at construction and fans each click out to a set of registered listeners.
 */
package tv.dradaro.app.android.ui.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import tv.dradaro.app.android.R

class MultiClickListenerImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    private val listeners = mutableSetOf<OnClickListener?>()

    private val clickListener = OnClickListener { view ->
        listeners.forEach { listener ->
            listener?.onClick(view)
        }
    }

    init {
        super.setOnClickListener(clickListener)
    }

    /**
     * Replaces every registered listener; a null argument is stored but skipped when clicks are
     * dispatched.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        listeners.clear()
        listeners += l
    }

    fun addOnClickListener(l: OnClickListener?) {
        listeners += l
    }

}
