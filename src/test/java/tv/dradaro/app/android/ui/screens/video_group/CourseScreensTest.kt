/*
 * Robolectric tests of the course page, the dialog shown before a locked episode, and search, all
 * through helpers inherited from ScreenTest. Each test opens screens, waits for text to appear in
 * a window's view tree and then checks what was started or shown.
 */
package tv.dradaro.app.android.ui.screens.video_group

import androidx.appcompat.widget.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tv.dradaro.app.android.R
import tv.dradaro.app.android.ui.screens.ScreenTest
import tv.dradaro.app.android.ui.screens.main.MainActivity
import tv.dradaro.app.android.ui.screens.search.SearchActivity
import tv.dradaro.app.android.ui.screens.video.VideoActivity

/** The course page, the gate before a locked episode, and search. */
class CourseScreensTest : ScreenTest() {

    /**
     * Opens the course page for [courseId] through the same launcher intent the app uses.
     */
    private fun coursePage(courseId: String) = open(VideoGroupActivity::class.java,
        VideoGroupActivity.createLauncher(courseId).createIntent(RuntimeEnvironment.getApplication()))

    @Test
    fun coursePageListsItsEpisodesAndOpensOne() {
        val page = coursePage("network-fundamentals")
        // Waits for an episode title first, so the list has loaded before the title and the tap
        // are checked.
        waitForText({ page.window.decorView }, "Addressing and subnets")
        assertEquals("Network Fundamentals", page.title.toString())
        click(page.window.decorView, "The layered model")
        assertEquals(VideoActivity::class.java.name, startedActivity()?.component?.className)
    }

    @Test
    fun aLockedEpisodeAsksAGuestToSignInAndAUserToUpgrade() {
        val page = coursePage("linux-essentials")
        click(page.window.decorView, "Services")
        waitForText({ ShadowDialog.getLatestDialog().window!!.decorView }, page.getString(R.string.message_sign_in))
        // While the sign-in dialog is shown, the tap must not have started any screen.
        assertNull(startedActivity())
        // Dismissing it means the next latest dialog is the one the second tap opens.
        ShadowDialog.getLatestDialog().dismiss()
        signIn("guest.user@example.com", "plain-pass1")
        click(page.window.decorView, "Services")
        waitForText({ ShadowDialog.getLatestDialog().window!!.decorView }, page.getString(R.string.message_upgrade_account))
        // A signed-in account gets the upgrade message instead, and again no screen is started.
        assertNull(startedActivity())
    }

    @Test
    fun searchFindsCoursesAndEpisodesAndShowsTheHistoryNextTime() {
        shadowOf(open(MainActivity::class.java)).clickMenuItem(R.id.action_search)
        val search = openStarted(SearchActivity::class.java)
        (shadowOf(search).optionsMenu.findItem(R.id.action_search).actionView as SearchView).setQuery("python", true)
        waitForText({ search.window.decorView }, "Python for Automation")
        waitForText({ search.window.decorView }, "Your first script")
        // Opening search again must show the earlier query as history.
        val again = open(SearchActivity::class.java)
        waitForText({ again.window.decorView }, "python")
    }
}
