/*
 * Adds a plain String text property and a single text-change callback to the Material text input
 * layout. When an EditText child is added, a watcher is attached to it. After each edit, the
 * watcher marks the layout activated while it has text, clears any error, and passes the new text
 * to the callback.
 */
package tv.dradaro.app.android.ui.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import tv.dradaro.app.android.R

class TextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.textInputStyle
) : com.google.android.material.textfield.TextInputLayout(context, attrs, defStyleAttr) {

    private var textChangedListener: ((String) -> Unit)? = null

    /**
     * Both accessors need an EditText child to have been added already; before that editText is
     * null and the !! throws.
     */
    var text: String
        get() = editText!!.text.toString()
        set(value) {
            // Setting text also runs the watcher, so the error is cleared and the callback fires.
            editText!!.setText(value)
        }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        if (child is EditText) {
            child.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    isActivated = !s.isNullOrEmpty()
                    error = null
                    textChangedListener?.invoke(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })
        }
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    fun setTextChangedListener(block: (text: String) -> Unit) {
        textChangedListener = block
    }

}
