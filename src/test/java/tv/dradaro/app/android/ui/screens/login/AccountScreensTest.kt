/*
 * Drives the sign-in and account screens through MainActivity's user menu button. That button
 * shows LoginDialogFragment for a guest and AccountDialogFragment once signIn has run. Each test
 * types into the real layouts and taps buttons. It then polls with waitFor until bucket or backend
 * reflects the result, because the work finishes asynchronously. Screens the app starts with an
 * intent are opened through openStarted, so a chain of steps follows the same intents the app
 * sends.
 */
package tv.dradaro.app.android.ui.screens.login

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tv.dradaro.app.android.R
import tv.dradaro.app.android.data.repository.Repository.Strategy
import tv.dradaro.app.android.ui.screens.ScreenTest
import tv.dradaro.app.android.ui.screens.account.AccountDialogFragment
import tv.dradaro.app.android.ui.screens.assignments.AssignmentActivity
import tv.dradaro.app.android.ui.screens.auth_with_code.AuthWithCodeActivity
import tv.dradaro.app.android.ui.screens.create_account.CreateAccountActivity
import tv.dradaro.app.android.ui.screens.main.MainActivity
import tv.dradaro.app.android.ui.screens.membership.MembershipDialogFragment
import tv.dradaro.app.android.ui.screens.video_group.VideoGroupActivity
import tv.dradaro.app.android.ui.widgets.TextInputLayout

/** Sign-in, account creation, the account and membership dialogs, and a member's assignment. */
class AccountScreensTest : ScreenTest() {


    private inline fun <reified D : DialogFragment> dialog(activity: MainActivity): D {
        // The dialog may not be attached yet, so this polls first. Otherwise first would throw
        // NoSuchElementException while no fragment of type D is there.
        waitFor { activity.supportFragmentManager.fragments.any { it is D } }
        return activity.supportFragmentManager.fragments.first { it is D } as D
    }

    /** The user button of the main screen. */
    private inline fun <reified D : DialogFragment> userDialog(): Pair<MainActivity, D> {
        // The type D must match the user's state: a guest gets the login dialog and a signed-in
        // user the account dialog, as the tests below rely on.
        val activity = open(MainActivity::class.java)
        shadowOf(activity).clickMenuItem(R.id.action_user)
        return activity to dialog(activity)
    }

    /**
     * apply returns the layout itself, so a field can be typed into and kept in one step, as with
     * the password below.
     */
    private fun TextInputLayout.type(text: String) = apply { this.text = text }

    @Test
    fun signInWithAWrongThenTheRightPassword() {
        val (activity, login) = userDialog<LoginDialogFragment>()
        val view = login.requireView()
        view.findViewById<TextInputLayout>(R.id.textinputlayout_email).type("member@example.com")
        val password = view.findViewById<TextInputLayout>(R.id.textinputlayout_password).type("wrong-pass1")
        view.findViewById<TextView>(R.id.button_sign_in).performClick()
        // A rejected password shows up as the password field's error, using the text for
        // AUTHORIZATION_FAILED.
        waitFor { password.error == activity.getString(R.string.error_authorization_failed) }
        password.type("secret-pass1")
        view.findViewById<TextView>(R.id.button_sign_in).performClick()
        // Success both marks the user authorized and closes the login dialog.
        waitFor { bucket.authorized && activity.supportFragmentManager.fragments.none { it is LoginDialogFragment } }
    }

    @Test
    fun createAnAccount() {
        val login = userDialog<LoginDialogFragment>().second
        login.requireView().findViewById<TextView>(R.id.button_create_account).performClick()
        // The create-account button starts CreateAccountActivity, which is then opened from that
        // intent.
        val screen = openStarted(CreateAccountActivity::class.java)
        listOf(R.id.textinputlayout_first_name to "Nina", R.id.textinputlayout_last_name to "New",
            R.id.textinputlayout_email to "nina.new@example.com", R.id.textinputlayout_password to "fresh-pass1",
            R.id.textinputlayout_confirm_password to "fresh-pass1").forEach { (id, text) -> screen.findViewById<TextInputLayout>(id).type(text) }
        screen.findViewById<TextView>(R.id.button_create_account).performClick()
        // The screen finishes itself once the account is made, and by then the user is signed in.
        waitFor { screen.isFinishing }
        assertTrue(bucket.authorized)
    }

    @Test
    fun signInWithADeviceCode() {
        val login = userDialog<LoginDialogFragment>().second
        login.requireView().findViewById<TextView>(R.id.button_sign_in_with_code).performClick()
        val screen = openStarted(AuthWithCodeActivity::class.java)
        val code = screen.findViewById<TextView>(R.id.textview_auth_code)
        // The device code arrives asynchronously, so the test waits until one is shown. It then
        // confirms that code on the backend, which lets the screen's sign-in finish.
        waitFor { code.text.isNotEmpty() }
        assertTrue(backend.confirmDeviceCode(code.text.toString()))
        waitFor { bucket.authorized }
        // After sign-in, the code screen starts MainActivity.
        openStarted(MainActivity::class.java)
    }

    @Test
    fun accountShowsTheUserSetsTheDownloadQualityReloadsSavedVideosAndLogsOut() {
        signIn()
        val episode = downloadFirstEpisode()
        // Reads the quality of the saved first episode; runCatching turns a failed lookup into
        // null.
        fun savedQuality() = runCatching { runBlocking { bucket.downloadRepository.createChannel { getDownloadVideo(episode) }.receive().quality } }.getOrNull()
        // The episode is saved at 720p before the setting changes.
        assertEquals("720p", savedQuality())
        val (activity, account) = userDialog<AccountDialogFragment>()
        val view = account.requireView()
        waitForText({ view }, "Mia Member")
        assertTrue("member@example.com" in texts(view))
        view.findViewById<android.view.View>(R.id.tablerow_download_quality).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Picks 270p in the quality picker that the row opened.
        click(ShadowDialog.getLatestDialog().window!!.decorView, "270p")
        // The row must show the new value in full, since shownAt returns null for a partly hidden
        // view.
        assertEquals("270p", view.findViewById<TextView>(R.id.textview_quality_value).also { assertNotNull(shownAt(it)) }.text.toString())
        // The setting must be stored before the follow-up dialog is checked.
        waitFor { runBlocking { bucket.settingsRepository.createChannel(Strategy.ONLY_CACHE) { getCurrentDownloadQuality() }.receive() } == "270p" }
        // An AlertDialog then offers to reload saved videos. Choosing reload is expected to save
        // the episode again at 270p, which savedQuality then reports.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        click(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.action_reload))
        waitFor { savedQuality() == "270p" }
        view.findViewById<TextView>(R.id.textview_logout).performClick()
        // Logging out both clears authorization and closes the account dialog.
        waitFor { !bucket.authorized && activity.supportFragmentManager.fragments.none { it is AccountDialogFragment } }
    }

    @Test
    fun membershipOpensThePlans() {
        signIn()
        val (activity, account) = userDialog<AccountDialogFragment>()
        account.requireView().findViewById<TextView>(R.id.textview_membership).performClick()
        val membership = dialog<MembershipDialogFragment>(activity)
        membership.requireView().findViewById<TextView>(R.id.button_individual).performClick()
        // Each plan button starts an activity whose data URL contains that plan's path.
        // startedActivity takes the next intent off Robolectric's queue, so each check reads the
        // one just started.
        assertTrue(startedActivity()!!.dataString!!.contains("/plans/personal/"))
        membership.requireView().findViewById<TextView>(R.id.button_business).performClick()
        assertTrue(startedActivity()!!.dataString!!.contains("/plans/business/"))
    }

    @Test
    fun aMembersAssignmentOpensFromTheRightPanel() {
        signIn()
        val activity = open(MainActivity::class.java)
        waitFor { shadowOf(activity).optionsMenu.findItem(R.id.action_notify).isVisible }
        shadowOf(activity).clickMenuItem(R.id.action_notify)
        val panel = activity.findViewById<android.view.View>(R.id.recyclerview_right_panel)
        // The right panel fills asynchronously, so the test waits for the assignment's title
        // before tapping its next button.
        waitForText({ panel }, "Linux onboarding")
        panel.findViewById<android.view.View>(R.id.imagebutton_next).performClick()
        val screen = openStarted(AssignmentActivity::class.java)
        // Tapping "View course" in the assignment starts the course screen as a new activity.
        click(screen.window.decorView, "View course")
        assertEquals(VideoGroupActivity::class.java.name, startedActivity()?.component?.className)
    }
}
