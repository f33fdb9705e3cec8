/*
 * Shows the account screen as a dialog, full screen on phones. Clicks on the account rows go to
 * the presenter as AccountView.Field values. The presenter then pushes the user's name and email,
 * a support notification badge, and the download quality label back through the view methods. The
 * badge, the quality value and its point marker start invisible, and they only appear once the
 * presenter supplies a count or a non-empty text.
 */
package tv.dradaro.app.android.ui.screens.account

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.garmevex.base.annotations.OmegaContentView
import com.garmevex.base.annotations.OmegaTheme
import com.garmevex.base.launchers.DialogFragmentLauncher
import com.arellomobile.mvp.presenter.InjectPresenter
import tv.dradaro.app.android.R
import tv.dradaro.app.android.ui.screens.base.BaseDialogFragment
import tv.dradaro.app.android.ui.screens.base.PhoneFullScreen

@OmegaContentView(
        layoutRes = R.layout.dialog_account
)
@OmegaTheme(
        resId = R.style.AppTheme_Account
)
@PhoneFullScreen
class AccountDialogFragment : BaseDialogFragment(), AccountView {

    @InjectPresenter
    override lateinit var presenter: AccountPresenter

    private val nameTextView: TextView by bind(R.id.textview_name)
    private val emailTextView: TextView by bind(R.id.textview_email)
    /**
     * INVISIBLE rather than GONE keeps the badge's space in the layout, so showing or hiding it
     * does not shift the row.
     */
    private val notificationTextView: TextView by bind(R.id.textview_notification) {
        visibility = View.INVISIBLE
    }

    private val downloadQualityTextView: TextView by bind(R.id.textview_quality_value) {
        visibility = View.INVISIBLE
    }
    private val pointDownloadQualityTextView: TextView by bind(R.id.textview_quality_point) {
        visibility = View.INVISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each pair links a view id to the field it stands for. Every click goes through the one
        // handler below, so the presenter alone decides what each field does.
        setOnClickListeners(
                R.id.textview_membership to AccountView.Field.MEMBERSHIP,
                R.id.textview_restore_purchase to AccountView.Field.RESTORE_PURCHASE,
                R.id.tablerow_contact_support to AccountView.Field.CONTACT_SUPPORT,
                R.id.tablerow_download_quality to AccountView.Field.DOWNLOAD_QUALITY,
                R.id.textview_terms_of_service to AccountView.Field.TERMS_OF_SERVICE,
                R.id.textview_privacy_policy to AccountView.Field.PRIVACY_POLICY,
                R.id.textview_logout to AccountView.Field.LOGOUT
        ) {
            presenter.onFieldClick(it)
        }
    }

    override fun setUserInfo(name: String, email: String) {
        nameTextView.text = name
        emailTextView.text = email
    }

    /**
     * The badge has three states. Zero or a negative count hides it. A count of 100 or more shows
     * the fixed "100 and more" label. Anything between shows the number itself, so 7 shows "7" and
     * 250 shows the label.
     */
    override fun setSupportNotificationCount(count: Int) = when {
        count <= 0 -> {
            notificationTextView.visibility = View.INVISIBLE
        }
        count >= 100 -> {
            notificationTextView.setText(R.string.label_notification_100_and_more)
            notificationTextView.visibility = View.VISIBLE
        }
        else -> {
            notificationTextView.text = count.toString()
            notificationTextView.visibility = View.VISIBLE
        }
    }

    override fun setDownloadQuality(text: String) {
        when {
            // text is non-null here, so only an empty string takes this branch. Both the value and
            // its point marker are hidden together, so the marker never shows without a value.
            text.isNullOrEmpty() -> {
                downloadQualityTextView.visibility = View.INVISIBLE
                pointDownloadQualityTextView.visibility = View.INVISIBLE
            }
            else -> {
                downloadQualityTextView.text = text
                downloadQualityTextView.visibility = View.VISIBLE
                pointDownloadQualityTextView.visibility = View.VISIBLE
            }
        }

    }

    companion object {

        /**
         * Gives callers a launcher for this dialog, so they don't have to name the fragment class
         * themselves.
         */
        fun createLauncher(): DialogFragmentLauncher {
            return DialogFragmentLauncher(AccountDialogFragment::class.java)
        }

    }
}
