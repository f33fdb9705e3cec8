/*
 * Screen that shows the authorization code its presenter supplies. The library fills the presenter
 * field through the generated binder, and onCreate inflates the layout. The presenter's view state
 * then calls setCode, which writes the code into the text view. A launcher from the companion
 * opens this screen.
 */
package tv.dradaro.app.android.ui.screens.auth_with_code

import android.os.Bundle
import android.widget.TextView
import com.garmevex.base.launchers.ActivityLauncher
import com.arellomobile.mvp.presenter.InjectPresenter
import tv.dradaro.app.android.R
import tv.dradaro.app.android.ui.screens.base.BaseActivity
import tv.dradaro.app.android.ui.widgets.VideoBarView

class AuthWithCodeActivity : BaseActivity(), AuthWithCodeView {

    @InjectPresenter
    override lateinit var presenter: AuthWithCodePresenter

    private val codeTextView: TextView by bind(R.id.textview_auth_code)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_with_code)
    }

    override fun setCode(code: String) {
        // Replaces any code shown before, so a newly fetched code overwrites an expired one.
        codeTextView.text = code
    }

    /**
     * Returns null, so this screen supplies no VideoBarView.
     */
    override fun addVideoBarView(): VideoBarView? = null

    companion object {
        fun createLauncher(): ActivityLauncher {
            // Passing flags = 0 starts the activity with no extra intent flags.
            return ActivityLauncher(AuthWithCodeActivity::class.java, flags = 0)
        }
    }

}
