/*
 * Opens MainActivity as a user or a link would, and checks what each tab shows and which screen or
 * tab each link leads to. Links go through the package manager first, so the manifest's intent
 * filters are tested along with the activity's handling. Started screens are read back from
 * Robolectric's queue of started intents. Each read consumes one, so every check sees only the
 * intent started since the previous read.
 */
package tv.dradaro.app.android.ui.screens.main

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import tv.dradaro.app.android.R
import tv.dradaro.app.android.data.repository.Repository.Strategy
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.tools.ScreenTask
import tv.dradaro.app.android.tools.appScheme
import tv.dradaro.app.android.ui.screens.ScreenTest
import tv.dradaro.app.android.ui.screens.login.LoginDialogFragment
import tv.dradaro.app.android.ui.screens.sub_category.SubCategoryActivity
import tv.dradaro.app.android.ui.screens.video.VideoActivity
import tv.dradaro.app.android.ui.screens.video_group.VideoGroupActivity

/** The tabs of the main screen and the links that open it. */
class MainScreensTest : ScreenTest() {

    /**
     * Setting selectedItemId selects the tab as a tap would, running the navigation listener, and
     * the bar is returned.
     */
    private fun tab(activity: MainActivity, id: Int) =
        activity.findViewById<BottomNavigationView>(R.id.bottomnavigationview).also { it.selectedItemId = id }

    @Test
    fun dashboardShowsTheCatalogsRows() {
        val activity = open(MainActivity::class.java)
        waitForText({ activity.window.decorView }, "Picked for you")
        waitForText({ activity.window.decorView }, "Your first script")
    }

    @Test
    fun aLiveChannelsThumbnailAskedForAgainWhileItResolvesShowsInBothViews() {
        // Takes the first live video from the dashboard's groups, fetched straight from the
        // remote.
        val live = runBlocking { bucket.videoRepository.createChannel(Strategy.ONLY_REMOTE) { getDashboardList() }.receive() }
            .filterIsInstance<VideoGroup>().flatMap { it.list.orEmpty() }.first { it.type == Video.Type.LIVE }
        val views = List(2) { ImageView(RuntimeEnvironment.getApplication()) }
        // Both views ask for the same thumbnail before the first request has answered.
        views.forEach { live.thumbnail!!.large!!.applyImage(it, 0) }
        // The second view looks for the first one's answer every 200 ms: the first look comes before it
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        // Runs up to 250 rounds, about five seconds in all, until the first view has its bitmap.
        // Each round sleeps 20 ms so work off the main thread can finish, then runs what it posted
        // to the main looper.
        repeat(250) { if (views[0].drawable !is BitmapDrawable) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        // The second view must then show the bitmap too, taken from the first one's answer.
        waitFor { views.all { it.drawable is BitmapDrawable } }
    }

    @Test
    fun courseLibraryOpensASubCategorysCoursesAndACoursePage() {
        val activity = open(MainActivity::class.java)
        tab(activity, R.id.action_courses)
        waitForText({ activity.window.decorView }, "Networking")
        // The first category's tab is selected; the toolbar names no other.
        assertNotEquals("Development", activity.findViewById<Toolbar>(R.id.toolbar).title)
        click(activity.window.decorView, "Networking")
        val subCategory = openStarted(SubCategoryActivity::class.java)
        assertEquals("Networking", subCategory.title.toString())
        click(subCategory.window.decorView, "Network Fundamentals")
        // The course page is started with the course id as an extra.
        assertEquals("network-fundamentals", startedActivity()?.getStringExtra("courseId"))
    }

    @Test
    fun downloadsTabTellsAGuestToUpgrade() {
        val activity = open(MainActivity::class.java)
        tab(activity, R.id.action_courses)
        waitForText({ activity.window.decorView }, "Networking")
        tab(activity, R.id.action_downloads)
        waitForText({ activity.window.decorView }, activity.getString(R.string.label_watch_offline_upgrade))
        // After switching to downloads, the toolbar title is no longer a course-library category.
        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar).title !in listOf("IT Operations", "Development"))
    }

    private fun openLink(link: String): MainActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // The package manager must route the link to MainActivity, so this fails if the manifest
        // no longer declares a matching filter.
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)
        assertEquals(MainActivity::class.java.name, target?.activityInfo?.name)
        return open(MainActivity::class.java, intent)
    }

    private fun selectedTab(link: String) =
        openLink(link).findViewById<BottomNavigationView>(R.id.bottomnavigationview).selectedItemId

    @Test
    fun linksToTabs() {
        assertEquals(R.id.action_courses, selectedTab("$appScheme://course-library"))
        // An https link reaches the same tab through its first path segment.
        assertEquals(R.id.action_downloads, selectedTab("https://learn.example/downloaded"))
        assertEquals(R.id.action_dashboard, selectedTab("$appScheme://dashboard"))
    }

    @Test
    fun linksToACourseAVideoAndLive() {
        openLink("$appScheme://course-library/network-fundamentals")
        // A course link starts VideoGroupActivity with the course id.
        assertEquals("network-fundamentals", openStarted(VideoGroupActivity::class.java).intent.getStringExtra("courseId"))
        openLink("https://learn.example/course-library/linux-essentials/linux-essentials-2?command=openSettings&timeSec=42")
        // A video link passes a ScreenTask.Video as the serializable extra "videoTask". The
        // camel-case "openSettings" still maps to OPEN_SETTINGS.
        val task = startedActivity()!!.getSerializableExtra("videoTask")
        assertEquals(ScreenTask.Video("linux-essentials", "linux-essentials-2", ScreenTask.Video.Command.OPEN_SETTINGS, 42), task)
        openLink("$appScheme://live")
        // The live link may start VideoActivity later, so the test waits for it.
        waitFor { startedActivity()?.component?.className == VideoActivity::class.java.name }
    }

    @Test
    fun aRecreatedMainScreenKeepsItsTabAndOpensItsLinkOnce() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$appScheme://course-library/network-fundamentals"))
        val screen = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // The link is handled during the first creation, before any recreation.
        assertEquals(VideoGroupActivity::class.java.name, startedActivity()?.component?.className)
        tab(screen.get(), R.id.action_downloads)
        // Recreating the activity, as on a configuration change, must keep the chosen tab and must
        // not open the link a second time.
        screen.recreate()
        ShadowLooper.idleMainLooper()
        // No new intent means the link was not handled again after recreation.
        assertNull(startedActivity())
        assertEquals(R.id.action_downloads, screen.get().findViewById<BottomNavigationView>(R.id.bottomnavigationview).selectedItemId)
        assertTrue(screen.get().fragmentMap.getValue(R.id.action_downloads).isVisible)
    }

    @Test
    fun linkToTheAccountAsksAGuestToSignIn() {
        // For a guest, the account link opens the login dialog instead of the account.
        val activity = openLink("$appScheme://account")
        waitFor { activity.supportFragmentManager.fragments.any { it is LoginDialogFragment } }
    }
}
