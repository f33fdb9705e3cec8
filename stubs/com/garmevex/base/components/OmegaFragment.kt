// Stands in for the UI base library's OmegaFragment (com.garmevex.base.components), written from its callers.
package com.garmevex.base.components

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.IntegerRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garmevex.base.OmegaContext
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.annotations.OmegaTheme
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
 * A fragment that is the view of its presenter: it shows the layout (in the theme) its
 * annotations name, binds views to properties and shows OmegaView's dialogs.
 */
abstract class OmegaFragment : Fragment(), OmegaView, OmegaContext, OmegaClickable {

    override val clickManager = ClickManager()

    /**
     * The presenter that the MVP library binds to this view on create.
     */
    abstract val presenter: OmegaPresenter<out OmegaView>

    private val mvpDelegate = MvpDelegate<OmegaFragment>(this)
    private val bindings = ViewBindings { view }
    private val dialogs = Dialogs({ context }) { presenter }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpDelegate.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = javaClass.getAnnotation(OmegaContentView::class.java) ?: return super.onCreateView(inflater, container, savedInstanceState)
        val themed = javaClass.getAnnotation(OmegaTheme::class.java)?.let { inflater.cloneInContext(ContextThemeWrapper(inflater.context, it.resId)) }
        return (themed ?: inflater).inflate(layout.layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindings.onLayout()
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

    override fun onDestroyView() {
        dialogs.dismissAll()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinished()) mvpDelegate.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onLaunchResult(requestCode, resultCode, data)
    }

    open fun getTitle(): Text? = null

    open fun getViewForSnackbar(): View = requireView()

    fun <T : View> findViewById(@IdRes id: Int): T? = view?.findViewById(id)

    fun <T : View> bind(@IdRes id: Int): ReadOnlyProperty<Any, T> = bindings.add(id)

    fun <T : View> bind(@IdRes id: Int, init: T.() -> Unit): ReadOnlyProperty<Any, T> = bindings.add(id, init)

    fun <T : RecyclerView> bind(@IdRes id: Int, adapter: RecyclerView.Adapter<*>): ReadOnlyProperty<Any, T> =
        bindings.add<T>(id) { setUp(adapter) }

    fun <T : View> bindOrNull(@IdRes id: Int): ReadOnlyProperty<Any, T?> = bindings.add(id)

    fun bindInt(@IntegerRes id: Int): ReadOnlyProperty<Any, Int> = ReadOnlyProperty { _, _ -> resources.getInteger(id) }

    open fun setResult(resultCode: Int) {
        activity?.setResult(resultCode)
    }

    open fun setResult(resultCode: Int, intent: Intent) {
        activity?.setResult(resultCode, intent)
    }

    override fun showMessage(message: Text, action: Action?) = dialogs.showMessage(message, action)

    override fun showQuery(message: Text, title: Text?, positiveAction: Action?, negativeAction: Action?, neutralAction: Action?) =
        dialogs.showQueryOrMessage(message, title, positiveAction, negativeAction, neutralAction)

    override fun hideQueryOrMessage() = dialogs.hideQueryOrMessage()

    override fun showBottomMessage(message: Text, action: Action?) =
        Snackbar.make(getViewForSnackbar(), message.getCharSequence(requireContext()) ?: "", Snackbar.LENGTH_LONG).setAction(action).show()

    override fun showToast(message: Text) = dialogs.showToast(message)

    override fun setWaiting(waiting: Boolean, text: Text?) = dialogs.setWaiting(waiting, text)

    override fun launch(launcher: ActivityLauncher) = launcher.launch(requireContext())

    override fun launch(launcher: DialogFragmentLauncher) = launcher.launch(parentFragmentManager)

    override fun launchForResult(launcher: ActivityLauncher, requestCode: Int) = launcher.launchForResult(this, requestCode)

    override fun setResult(result: Boolean, data: Serializable?) = setResult(resultCode(result), resultIntent(data))

    override fun exit() {
        activity?.finish()
    }
}

/**
 * The fragment goes for good (its activity finishes or it is removed), not for a re-creation.
 */
internal fun Fragment.isFinished(): Boolean {
    val activity = activity ?: return true
    return activity.isFinishing || (!isStateSaved && !activity.isChangingConfigurations)
}
