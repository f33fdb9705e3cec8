// Stands in for the UI base library's Action and setAction (com.garmevex.base.mvp.model), written from their callers.
package com.garmevex.base.mvp.model

import androidx.annotation.StringRes
import com.garmevex.libs.omegatypes.Text
import com.google.android.material.snackbar.Snackbar

/**
 * A button of a message, query or snackbar: its text and what a click on it does.
 */
class Action(val text: Text, val block: () -> Unit = {}) {

    constructor(@StringRes textRes: Int, block: () -> Unit = {}) : this(Text.from(textRes), block)

    fun invoke() = block()
}

fun Snackbar.setAction(action: Action?): Snackbar {
    action?.let { setAction(it.text.getCharSequence(context)) { _ -> it.invoke() } }
    return this
}
