/*
 * Base fragment that carries out BaseComponent's screen actions, either on its own views or by
 * forwarding them to the host activity. A title goes to a toolbar inside this fragment's view if
 * there is one, otherwise to a BaseActivity host. Browser launches and results are also passed to
 * the activity, and messages appear as long snackbars. A stored visibility flag is replayed
 * through onVisibleChange each time the view is created. Host lookups check the activity first,
 * then the parent fragment.
 */
package tv.dradaro.app.android.ui.screens.base

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.google.android.material.snackbar.Snackbar
import com.garmevex.base.components.OmegaFragment
import com.garmevex.base.mvp.model.Action
import com.garmevex.base.mvp.model.setAction
import com.garmevex.libs.omegatypes.Text

import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.extensions.setBackgroundAsColorAccent

abstract class BaseFragment : OmegaFragment(), BaseComponent {

    private var visible: Boolean = false

    override fun <T> showBottomChooser(list: List<ChooserItem<T>>,
                                       title: Text?,
                                       chooserBlock: (DialogInterface, ChooserItem<T>) -> Unit) {
        // The super<BaseComponent> qualifier picks that interface's default body, so the chooser
        // shows exactly as BaseComponent defines it.
        super<BaseComponent>.showBottomChooser(list, title, chooserBlock)
    }

    /**
     * Returns the activity if it is a T, otherwise the parent fragment if that is a T, otherwise
     * null.
     */
    protected inline fun <reified T> bind(): T? = activity as? T ?: parentFragment as? T

    open fun onVisibleChange(visible: Boolean) {
        this.visible = visible
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Replays the last known visibility before super.onViewCreated, so overrides of
        // onVisibleChange see the current state on every new view.
        onVisibleChange(visible)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setTitle(title: Text?) {
        findViewById<Toolbar>(R.id.toolbar)?.let {
            // context!! throws if the fragment is not attached when a toolbar is found.
            it.title = title?.getString(context!!)
        } ?: run {
            (activity as? BaseActivity)?.setTitle(title)
        }
    }

    override fun showBottomMessage(message: Text, action: Action?) {
        // Throws if the fragment is detached or the message yields a null CharSequence.
        Snackbar.make(getViewForSnackbar(), message.getCharSequence(context!!)!!, Snackbar.LENGTH_LONG)
                .setAction(action)
                .setBackgroundAsColorAccent()
                .show()
    }

    override fun launchBrowser(link: Text) {
        (activity as? BaseView)?.launchBrowser(link)
    }

    override fun setResult(resultCode: Int) {
        (activity as? BaseActivity)?.setResult(resultCode)
    }

    override fun setResult(resultCode: Int, intent: Intent) {
        (activity as? BaseActivity)?.setResult(resultCode, intent)
    }

    /**
     * Uses the same lookup order as bind: the activity first, then the parent fragment.
     */
    protected fun getToolbarElevationControl(): ToolbarElevationControl? =
            activity as? ToolbarElevationControl ?: (parentFragment as? ToolbarElevationControl)
}
