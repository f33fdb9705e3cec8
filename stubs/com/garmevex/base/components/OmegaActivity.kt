// Stands in for the UI base library's OmegaActivity (com.garmevex.base.components), written from its callers.
package com.garmevex.base.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.garmevex.base.OmegaContext
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.annotations.OmegaHomeIndicator
import com.garmevex.base.annotations.OmegaMenu
import com.garmevex.base.annotations.OmegaWindowFlags
import com.garmevex.base.clickers.ClickManager
import com.garmevex.base.clickers.OmegaClickable
import com.garmevex.base.launchers.ActivityLauncher
import com.garmevex.base.launchers.DialogFragmentLauncher
import com.garmevex.base.mvp.model.Action
import com.garmevex.base.mvp.model.setAction
import com.garmevex.base.mvp.presenters.OmegaPresenter
import com.garmevex.base.mvp.views.OmegaView
import com.garmevex.libs.omegatypes.Text
import com.google.android.material.snackbar.Snackbar
import com.arellomobile.mvp.MvpDelegate
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty

/**
 * An activity that is the view of its presenter: it shows the layout, menu and window flags its
 * annotations name, binds views to properties and shows OmegaView's dialogs.
 */
abstract class OmegaActivity : AppCompatActivity(), OmegaView, OmegaContext, OmegaClickable {

    override val clickManager = ClickManager()

    /**
     * The presenter that the MVP library binds to this view on create.
     */
    abstract val presenter: OmegaPresenter<out OmegaView>

    private val mvpDelegate = MvpDelegate<OmegaActivity>(this)
    private val bindings = ViewBindings { findViewById(android.R.id.content) }
    private val dialogs = Dialogs({ this }) { presenter }
    private val menuListeners = mutableMapOf<Int, () -> Unit>()

    open val viewForSnackbar: View
        get() = findViewById(android.R.id.content)

    override fun getContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        javaClass.getAnnotation(OmegaWindowFlags::class.java)?.let { window.clearFlags(it.clearFlags) }
        javaClass.getAnnotation(OmegaContentView::class.java)?.let { setContentView(it.layoutRes) }
        // The layout's toolbar, if it has one, is the screen's action bar.
        findToolbar(findViewById(android.R.id.content))?.let { setSupportActionBar(it) }
        if (javaClass.isAnnotationPresent(OmegaHomeIndicator::class.java)) supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mvpDelegate.onCreate(savedInstanceState)
        bindings.onLayout()
    }

    private fun findToolbar(view: View): Toolbar? = when (view) {
        is Toolbar -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findToolbar(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    override fun onStart() {
        super.onStart()
        mvpDelegate.onAttach()
    }

    override fun onStop() {
        mvpDelegate.onDetach()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mvpDelegate.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        dialogs.dismissAll()
        if (isFinishing) mvpDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onLaunchResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        javaClass.getAnnotation(OmegaMenu::class.java)?.let { menuInflater.inflate(it.menuRes, menu) }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        menuListeners[item.itemId]?.let {
            it()
            return true
        }
        if (item.itemId == android.R.id.home && javaClass.isAnnotationPresent(OmegaHomeIndicator::class.java)) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun setMenuListener(@IdRes id: Int, listener: () -> Unit) {
        menuListeners[id] = listener
    }

    fun setMenuListener(vararg listeners: Pair<Int, () -> Unit>) = listeners.forEach { (id, listener) -> setMenuListener(id, listener) }

    fun <T : View> bind(@IdRes id: Int): ReadOnlyProperty<Any, T> = bindings.add(id)

    fun <T : View> bind(@IdRes id: Int, init: T.() -> Unit): ReadOnlyProperty<Any, T> = bindings.add(id, init)

    fun <T : RecyclerView> bind(@IdRes id: Int, adapter: RecyclerView.Adapter<*>): ReadOnlyProperty<Any, T> =
        bindings.add<T>(id) { setUp(adapter) }

    fun <T : View> bindOrNull(@IdRes id: Int): ReadOnlyProperty<Any, T?> = bindings.add(id)

    override fun showMessage(message: Text, action: Action?) = dialogs.showMessage(message, action)

    override fun showQuery(message: Text, title: Text?, positiveAction: Action?, negativeAction: Action?, neutralAction: Action?) =
        dialogs.showQueryOrMessage(message, title, positiveAction, negativeAction, neutralAction)

    override fun hideQueryOrMessage() = dialogs.hideQueryOrMessage()

    override fun showBottomMessage(message: Text, action: Action?) =
        Snackbar.make(viewForSnackbar, message.getCharSequence(this) ?: "", Snackbar.LENGTH_LONG).setAction(action).show()

    override fun showToast(message: Text) = dialogs.showToast(message)

    override fun setWaiting(waiting: Boolean, text: Text?) = dialogs.setWaiting(waiting, text)

    override fun launch(launcher: ActivityLauncher) = launcher.launch(this)

    override fun launch(launcher: DialogFragmentLauncher) = launcher.launch(supportFragmentManager)

    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) = launcher.launchForResult(this, requestCode)

    override fun setResult(result: Boolean, data: Serializable?) = setResult(resultCode(result), resultIntent(data))

    override fun exit() = finish()
}
