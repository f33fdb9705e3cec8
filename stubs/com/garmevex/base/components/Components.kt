// Part of the stand-in for the UI base library's components (com.garmevex.base.components): what OmegaActivity,
// OmegaFragment and OmegaDialogFragment share (view bindings, dialogs, results), written from their callers.
package com.garmevex.base.components

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmevex.base.mvp.model.Action
import com.garmevex.base.mvp.presenters.OmegaPresenter
import com.garmevex.base.mvp.views.OmegaView
import com.garmevex.libs.omegatypes.Text
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The extra that carries the data of OmegaView.setResult.
 */
const val EXTRA_RESULT = "com.garmevex.base.components.RESULT"

internal fun resultCode(result: Boolean) = if (result) Activity.RESULT_OK else Activity.RESULT_CANCELED

internal fun resultIntent(data: Serializable?) = Intent().putExtra(EXTRA_RESULT, data)

/**
 * Hands an activity result to the host's presenter.
 */
internal fun OmegaPresenter<*>.onLaunchResult(requestCode: Int, resultCode: Int, data: Intent?) =
    onLaunchResult(requestCode, resultCode == Activity.RESULT_OK, data?.getSerializableExtra(EXTRA_RESULT))

/**
 * Views of a layout bound to properties: all bindings are looked up (and their init blocks run)
 * when the layout is ready, and again for a new layout.
 */
internal class ViewBindings(private val root: () -> View?) {

    private val bindings = mutableListOf<Binding<*>>()

    fun <T : View?> add(id: Int, init: (T.() -> Unit)? = null): ReadOnlyProperty<Any, T> = Binding(id, init).also { bindings += it }

    fun onLayout() = bindings.forEach { it.find() }

    inner class Binding<T : View?>(private val id: Int, private val init: (T.() -> Unit)?) : ReadOnlyProperty<Any, T> {
        private var from: View? = null
        private var view: T? = null

        @Suppress("UNCHECKED_CAST")
        fun find(): T {
            val root = root()
            // A view not found yet (a layout set later) is looked up again.
            if (root != null && (root !== from || view == null)) {
                from = root
                view = root.findViewById<View>(id) as T
                view?.let { init?.invoke(it) }
            }
            return view as T
        }

        override fun getValue(thisRef: Any, property: KProperty<*>): T = find()
    }
}

internal fun RecyclerView.setUp(adapter: RecyclerView.Adapter<*>) {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

/**
 * The dialogs of OmegaView: at most one message or query and one waiting dialog at a time. A
 * message or query the user closes is hidden through the presenter's view state, so it is not
 * shown again when the screen is re-created.
 */
internal class Dialogs(private val context: () -> Context?, private val presenter: () -> OmegaPresenter<*>) {

    private var queryOrMessage: Dialog? = null
    private var waiting: Dialog? = null

    fun showMessage(message: Text?, action: Action?) = showQueryOrMessage(message, null, action, null, null)

    fun showQueryOrMessage(message: Text?, title: Text?, positive: Action?, negative: Action?, neutral: Action?) {
        val context = context() ?: return
        hideQueryOrMessage()
        val builder = AlertDialog.Builder(context).setMessage(message?.getCharSequence(context)).setTitle(title?.getCharSequence(context))
        builder.setPositiveButton(positive?.text?.getCharSequence(context) ?: context.getText(android.R.string.ok)) { _, _ -> positive?.invoke() }
        negative?.let { builder.setNegativeButton(it.text.getCharSequence(context)) { _, _ -> it.invoke() } }
        neutral?.let { builder.setNeutralButton(it.text.getCharSequence(context)) { _, _ -> it.invoke() } }
        val dialog = builder.create()
        dialog.setOnDismissListener {
            if (queryOrMessage === dialog) {
                queryOrMessage = null
                (presenter().viewState as? OmegaView)?.hideQueryOrMessage()
            }
        }
        queryOrMessage = dialog
        dialog.show()
    }

    fun hideQueryOrMessage() {
        val dialog = queryOrMessage ?: return
        queryOrMessage = null
        dialog.dismiss()
    }

    @Suppress("DEPRECATION")
    fun setWaiting(waiting: Boolean, text: Text?) {
        this.waiting?.dismiss()
        this.waiting = null
        val context = context() ?: return
        if (waiting) {
            this.waiting = ProgressDialog(context).apply {
                setMessage(text?.getCharSequence(context))
                setCancelable(false)
                show()
            }
        }
    }

    fun showToast(message: Text?) {
        val context = context() ?: return
        Toast.makeText(context, message?.getCharSequence(context), Toast.LENGTH_SHORT).show()
    }

    /**
     * The host's window is going away: its dialogs go without hiding the presenter's state.
     */
    fun dismissAll() {
        queryOrMessage?.let { queryOrMessage = null; it.dismiss() }
        setWaiting(false, null)
    }
}
