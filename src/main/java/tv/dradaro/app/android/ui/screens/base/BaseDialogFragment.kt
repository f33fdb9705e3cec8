/*
 * Uses class annotations to decide how a dialog fragment appears. A PhoneFullScreen class on a
 * non-tablet gets a frameless style in onCreate and a full-size window in onStart. A toolbar in
 * the inflated view sends its menu and navigation clicks to the fragment. Title, browser and
 * result calls go to the host activity when the fragment has no toolbar or cannot handle them
 * itself.
 */
package tv.dradaro.app.android.ui.screens.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.garmevex.base.annotations.OmegaTheme
import com.garmevex.base.components.OmegaDialogFragment
import com.garmevex.libs.extensions.common.ifNull
import com.garmevex.libs.omegatypes.Text
import tv.dradaro.app.android.R
import tv.dradaro.app.android.extensions.isTablet

abstract class BaseDialogFragment : OmegaDialogFragment(), BaseComponent {

    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Found through reflection on the class; null when the class lacks the annotation.
        val omegaTheme = this::class.annotations.firstOrNull {
            it is OmegaTheme
        } as? OmegaTheme?
        if (this::class.annotations.any { it is PhoneFullScreen } && !isTablet) {
            if (omegaTheme != null) {
                setStyle(DialogFragment.STYLE_NO_FRAME, omegaTheme.resId)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        toolbar = view?.findViewById(R.id.toolbar)
        toolbar?.apply {
            setOnMenuItemClickListener { item -> onOptionsItemSelected(item) }
            // The back arrow calls onHomePressed, which dismisses the dialog unless a subclass
            // overrides it.
            setNavigationOnClickListener { onHomePressed() }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        if (this::class.annotations.any { it is PhoneFullScreen } && !isTablet) {
            // Set here because the dialog and its window exist by onStart.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun setTitle(title: Text?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // let returns Unit when a toolbar is found, so ifNull runs only when there is no toolbar.
        // The title then goes to a host BaseActivity, if there is one.
        toolbar?.let {
            it.title = title?.getString(context!!)
        }.ifNull {
            (activity as? BaseActivity)?.setTitle(title)
        }
    }

    override fun launchBrowser(link: Text) {
        (activity as? BaseView)?.launchBrowser(link)
    }

    /**
     * Does nothing when the host activity is not a BaseActivity.
     */
    override fun setResult(resultCode: Int) {
        (activity as? BaseActivity)?.setResult(resultCode)
    }

    override fun setResult(resultCode: Int, intent: Intent) {
        (activity as? BaseActivity)?.setResult(resultCode, intent)
    }

    override fun exit() {
        dismiss()
    }

    protected open fun onHomePressed() {
        dismiss()
    }
}
