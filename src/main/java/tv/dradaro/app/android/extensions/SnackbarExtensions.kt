/*
 * Builder-style Snackbar helpers that return the same Snackbar so calls can be chained.
 */
package tv.dradaro.app.android.extensions

import android.util.TypedValue
import com.google.android.material.snackbar.Snackbar
import com.garmevex.libs.omegatypes.Text
import tv.dradaro.app.android.R

fun Snackbar.setBackgroundAsColorAccent(): Snackbar {
    val typedValue = TypedValue()
    // Reads colorAccent as a color state list and recycles the typed array before tinting the view
    // background.
    val typedArray = context.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorAccent))
    val colorStateList = typedArray.getColorStateList(0)
    typedArray.recycle()
    this.view.backgroundTintList = colorStateList
    return this
}

fun Snackbar.withAction(action: Text?, actionListener: (() -> Unit)?): Snackbar {
    // With no action text no button is added, and the listener is ignored.
    return if (action == null) {
        this
    } else {
        setAction(action.getCharSequence(context)!!) { actionListener?.invoke() }
        this
    }
}
