/*
 * Robolectric tests that drive the video player end to end: they open real screens through
 * activity controllers, tap rows of a course page, pick entries from bottom choosers and then poll
 * the bound VideoService's player until the expected state appears. Setup order matters: each test
 * first restarts the startup provider, then creates one VideoService and registers its binder so
 * that screens binding to the service reach this same instance, which is what lets `player`
 * observe what the screens drive. Shared state is small: `screens` collects every opened
 * controller for teardown, `screenNow` feeds the timeout text and `chooser` remembers the dialog
 * last picked from so the next pick waits for a new one.
 */
package tv.dradaro.app.android.ui.screens.video

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.garmevex.base.adapters.OmegaAutoAdapter
import com.garmevex.libs.omegarecyclerview.OmegaRecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.gms.cast.framework.CastContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import tv.dradaro.app.android.Const
import tv.dradaro.app.android.R
import tv.dradaro.app.android.audio_control.AudioButtons
import tv.dradaro.app.android.audio_control.AudioControlBroadcastReceiver
import tv.dradaro.app.android.data.app.bindDownloadService
import tv.dradaro.app.android.data.repository.Repository.Strategy
import tv.dradaro.app.android.entity.ChooserItem
import tv.dradaro.app.android.entity.DownloadQuality
import tv.dradaro.app.android.entity.VideoClosedCaption
import tv.dradaro.app.android.entity.VideoSettings
import tv.dradaro.app.android.entity.VideoSpeed
import tv.dradaro.app.android.entity.ViewingMetrics
import tv.dradaro.app.android.service.video_service.VideoService
import tv.dradaro.app.android.tools.appScheme
import tv.dradaro.app.android.ui.dialogs.BottomChooserDialog
import tv.dradaro.app.android.ui.screens.ScreenTest
import tv.dradaro.app.android.ui.screens.main.MainActivity
import tv.dradaro.app.android.ui.screens.video_group.VideoGroupActivity

/** The player's jobs, from a tap on a course page's episode, against the stand-in backend. */
class VideoJobsTest : ScreenTest() {

    /**
     * The Application Robolectric builds for this test; it is used as the context for intents,
     * strings and the cast session manager.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: VideoService
    /**
     * Read through the service's presenter on every access rather than cached, so it follows
     * whatever player the presenter holds at that moment.
     */
    private val player get() = service.presenter.player

    /**
     * Every controller opened through openScreen, in opening order, including screens the test has
     * already closed itself.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /** Closes this test's screens, so the process lifecycle counts only the next test's. */
    @After
    fun closeScreens() = screens.forEach { screen ->
        val state = (screen.get() as LifecycleOwner).lifecycle.currentState
        // The state is read once, and the checks run from the highest state down: a resumed screen
        // is paused, stopped and destroyed; a stopped one, which is CREATED, is only destroyed; a
        // destroyed one is skipped because DESTROYED is below CREATED.
        if (state.isAtLeast(Lifecycle.State.RESUMED)) screen.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop()
        if (state.isAtLeast(Lifecycle.State.CREATED)) screen.destroy()
    }

    /**
     * Runs before every test, so each test gets its own VideoService.
     */
    @Before
    fun serviceForBinding() {
        // What Android does at the process start: the manifest's startup provider starts ProcessLifecycleOwner
        // (Robolectric keeps static state between tests but builds a new Application each time).
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "tv.dradaro.app.android.androidx-startup")
        // The service is created before any screen exists, so the first bind from a screen already
        // finds it.
        service = Robolectric.buildService(VideoService::class.java).create().get()
        // From here on, any bindService for this component in the app returns this instance's
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VideoService::class.java), service.onBind(VideoService.createIntent(app)))
        bindDownloadService()
    }

    private var screenNow: VideoActivity? = null
    /**
     * Snapshot of player and screen state, appended to a timeout message so a failed wait shows
     * where playback stood.
     */
    private fun debug() = "pos=${player.currentPosition} buf=${player.bufferedPosition} dur=${player.duration} video=${service.presenter.currentVideo?.id} screen=${screenNow?.presenter?.currentVideo?.id} uri=${player.currentMediaItem?.playbackProperties?.uri}"

    /**
     * Polls [condition] for up to 20 seconds of wall-clock time; it returns at once if the
     * condition already holds, and otherwise throws IllegalStateException with debug() appended.
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out " + debug() }
            // Each round advances the main looper's clock by 50 ms and runs what falls due, then
            // sleeps 10 ms of real time so work on other threads can progress too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Opens [activity] as Android would; the test's end closes it. */
    private fun <A : Activity> openScreen(activity: Class<A>, intent: Intent? = null) =
        Robolectric.buildActivity(activity, intent).setup().also { screens += it }

    /** Taps the row at [position], bound as the list binds it. */
    private fun RecyclerView.clickItem(position: Int) {
        // A fresh holder is created and bound for the row, so the tap works whether or not the
        // list has laid that row out; the click listener set up while binding handles it.
        val adapter = adapter!!
        val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        assertTrue(holder.itemView.performClick())
    }

    /** Opens the course page, taps its episode at [index] and opens what the tap launches. */
    private fun openEpisode(index: Int, course: String = "linux-essentials"): ActivityController<VideoActivity> {
        val pageController = openScreen(VideoGroupActivity::class.java, VideoGroupActivity.createLauncher(course).createIntent(app))
        val page = pageController.get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerview)
        // The list fills asynchronously; for example index 1 needs at least two rows before the
        // tap.
        until { (list.adapter?.itemCount ?: 0) > index }
        list.clickItem(index)
        // Takes the intent the tap started off Robolectric's queue, so a later read does not see
        // it again.
        val intent = shadowOf(page).nextStartedActivity
        // The episode's screen covers the course page.
        pageController.pause().stop()
        val screen = openScreen(VideoActivity::class.java, intent)
        screenNow = screen.get()
        // A media item on the service's player shows that the screen has handed its episode to the
        // service.
        until { player.currentMediaItem != null }
        return screen
    }

    /**
     * Throws if the player has no media item yet; callers read it only after openEpisode has
     * waited for one.
     */
    private val uri get() = player.currentMediaItem!!.playbackProperties!!.uri.toString()

    /** Picks the entry of the chooser on screen that [matches]. */
    private var chooser: Dialog? = null
    private fun choose(matches: (Any?) -> Boolean) {
        // The newest showing chooser wins when several are open.
        fun shown() = ShadowDialog.getShownDialogs().filterIsInstance<BottomChooserDialog<*>>().lastOrNull { it.isShowing && it !== chooser }
        until { shown() != null }
        val dialog = shown()!!
        chooser = dialog
        val list = dialog.findViewById<OmegaRecyclerView>(R.id.recyclerview)!!
        @Suppress("UNCHECKED_CAST")
        val items = (list.realAdapter as OmegaAutoAdapter<ChooserItem<*>, *>).list
        val index = items.indexOfFirst { matches(it.data) }
        // On failure the message lists every entry's data, so the missing option can be seen.
        assertTrue("${items.map { it.data }}", index >= 0)
        // Rows that list.adapter has beyond the real adapter's items are taken to sit before them:
        // with one extra row and a match at 2, row 3 is tapped.
        list.clickItem(index + (list.adapter!!.itemCount - items.size))
        // Runs the work the tap posted before the caller's next wait.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anEpisodeIsResolvedAndPreparedAtItsResumePosition() {
        signIn()
        // Takes the course's second episode straight from the server's answer, bypassing any
        // cache.
        val episode = runBlocking { bucket.videoRepository.createChannel(Strategy.ONLY_REMOTE) { getCourse("linux-essentials") }.receive().list!![1] }
        // Records a paused viewing at 120 seconds for that episode before the screen opens.
        runBlocking { bucket.videoRepository.createChannel(Strategy.ONLY_REMOTE) { sendViewings(ViewingMetrics.Mutable(episode, 120, 120, ViewingMetrics.State.PAUSE)) }.receive() }
        openEpisode(1)
        // The prepared URI must end in /media/, one path segment and then 720p.mp4.
        assertTrue(uri, uri.matches(Regex(".*/media/[^/]+/720p\\.mp4")))
        // A resume point of 120 seconds appears on the player as 120_000 ms.
        until { player.currentPosition == 120_000L }
    }

    @Test
    fun theSettingsChooserChangesSpeedAndQualityKeepsThemAndDownloads() {
        signIn()
        val screen = openEpisode(0)
        // Waits until the qualities are known, so the quality entry has options to offer.
        until { screen.get().presenter.availableQuality != null }
        shadowOf(screen.get()).clickMenuItem(R.id.action_more)
        choose { (it as? VideoSettings)?.id == "speed" }
        // Speeds are floats, so 1.5 is matched within 0.01 instead of compared exactly.
        choose { it is VideoSpeed && Math.abs(it.value - 1.5f) < 0.01f }
        until { Math.abs(player.playbackParameters.speed - 1.5f) < 0.01f }
        choose { (it as? VideoSettings)?.id == "quality" }
        choose { (it as? DownloadQuality)?.quality == "406p" }
        until { uri.endsWith("/406p.mp4") }
        choose { (it as? VideoSettings)?.id == "download" }
        until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.toast_start_downloading) }
        // The screen is fully closed before another episode opens, so anything kept must come from
        // stored settings, not from the old screen.
        screen.pause().stop().destroy()

        val again = openEpisode(1)
        // The second episode must come back at speed 1.5 and with 406p preferred.
        until { Math.abs(again.get().presenter.currentVideoSpeed.value - 1.5f) < 0.01f && again.get().presenter.preferredQuality == "406p" }
        assertTrue(uri, uri.endsWith("/406p.mp4"))
    }

    @Test
    fun captionsAreChosenAndSwitchedOff() {
        signIn()
        val screen = openEpisode(0)
        // The caption menu is used only once the service has a caption list to offer.
        until { service.presenter.closedCaption.list.isNotEmpty() }
        shadowOf(screen.get()).clickMenuItem(R.id.action_closed_caption)
        choose { (it as? VideoClosedCaption)?.link?.endsWith("/en.vtt") == true }
        until { service.presenter.closedCaption.current?.link?.endsWith("/en.vtt") == true }
        shadowOf(screen.get()).clickMenuItem(R.id.action_closed_caption)
        choose { it == VideoClosedCaption.OFF }
        until { service.presenter.closedCaption.current == null }
        // Switching captions off stores OFF's id, as a string, as the last selected captions.
        assertEquals(VideoClosedCaption.OFF.id.toString(), bucket.accountKeyValueStorage!![Const.Preferences.KEY_LAST_SELECTED_CAPTIONS])
    }

    @Test
    fun nextEpisodeAndAutoplay() {
        val screen = openEpisode(0)
        val first = uri
        val controls = screen.get().controller!!.player
        // The episode lasts 300 seconds; the seek below leaves 2 seconds to its end.
        until { player.duration == 300_000L }
        controls.playWhenReady = true
        controls.seekTo(298_000)
        // Played to its end, the episode counts down on screen, then the next one is prepared.
        until { screen.get().isAutoPlayWorking }
        until { uri != first && screen.get().presenter.currentVideo?.id == "linux-essentials-2" && player.playbackState == Player.STATE_READY }
        shadowOf(screen.get()).clickMenuItem(R.id.action_autoPlay)
        // A failed read counts as not yet false, so the loop keeps waiting instead of ending the
        // test.
        until { runCatching { runBlocking { bucket.settingsRepository.createChannel(Strategy.ONLY_CACHE) { getAutoPlayEnable() }.receive() } }.getOrNull() == false }
        assertFalse(screen.get().controller!!.autoPlayEnabled!!)
    }

    @Test
    fun viewingMetricsReachTheServer() {
        // A signed-in user is needed for the viewing to be saved.
        signIn()
        val controls = openEpisode(0).get().controller!!.player
        controls.playWhenReady = true
        // Lets playback start before the seek.
        shadowOf(Looper.getMainLooper()).idle()
        controls.seekTo(200_000)
        until { player.currentPosition == 200_000L }
        // Pausing is what should make the position reach the server.
        controls.playWhenReady = false
        until {
            // The server keeps seconds: the 200_000 ms position is expected back as 200.
            runBlocking { bucket.videoRepository.createChannel(Strategy.ONLY_REMOTE) { getCourse("linux-essentials") }.receive().list!![0].lastPlayedPositionInSec } == 200L
        }
    }

    @Test
    fun backgroundListeningShowsTheBarAndANotificationWhoseButtonsActAndTheBarReopensTheEpisode() {
        val screen = openEpisode(0)
        // The hearing action switches to listening in the background and shows the bar.
        shadowOf(screen.get()).clickMenuItem(R.id.action_hearing)
        until { screen.get().videoBarView?.visibility == View.VISIBLE }
        assertNotNull(shownAt(screen.get().videoBarView!!))
        screen.pause().stop()
        // With the screen stopped, the service is expected to run in the foreground with a
        // notification.
        until { shadowOf(service).lastForegroundNotification != null }
        val playing = player.playWhenReady
        // The package makes the intent equal to the one the notification registered;
        // FLAG_NO_CREATE returns null when no such PendingIntent exists with that request code, so
        // the !! fails the test if the button was never set up.
        val intent = AudioControlBroadcastReceiver.createIntent(AudioButtons.PLAY_PAUSE).setPackage(app.packageName)
        PendingIntent.getBroadcast(app, AudioButtons.PLAY_PAUSE.ordinal, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)!!.send()
        // The button toggles playback, so only a change from the earlier value is expected, not a
        // given direction.
        until { player.playWhenReady != playing }
        // With the screen closed, the main screen's bar opens the episode the service holds, with its qualities.
        screen.destroy()
        val main = openScreen(MainActivity::class.java).get()
        val bar = main.videoBarView!!
        until { bar.visibility == View.VISIBLE }
        // Above the bottom navigation, with its title and buttons on the screen.
        val navigation = shownAt(main.findViewById(R.id.bottomnavigationview))!!
        // The bar and the bottom navigation must not overlap on screen.
        assertFalse(Rect.intersects(shownAt(bar)!!, navigation))
        listOf(R.id.textview_title, R.id.button_autoPlay_video_bar, R.id.button_play_pause, R.id.button_next, R.id.button_close)
            .forEach { assertNotNull("$it", shownAt(bar.findViewById(it))) }
        bar.performClick()
        val again = openScreen(VideoActivity::class.java, shadowOf(main).nextStartedActivity).get()
        // The bar opens the episode the service still holds, here the course's first episode.
        until { again.presenter.currentVideo?.id == "linux-essentials-1" }
        shadowOf(again).clickMenuItem(R.id.action_more)
        // The quality entry must be offered again, so the reopened screen has the episode's
        // qualities.
        choose { (it as? VideoSettings)?.id == "quality" }
    }

    @Test
    fun aClosedServiceNoLongerFollowsTheApp() {
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Counts the process lifecycle's observers before a second service is created and
        // destroyed.
        val observers = process.observerCount
        Robolectric.buildService(VideoService::class.java).create().destroy()
        // An unchanged count means destroying the service removes the observer it added.
        assertEquals(observers, process.observerCount)
    }

    @Test
    fun theLiveChannelPlays() {
        // The main screen opens from a deep link with the app's scheme and the host live.
        val main = openScreen(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("$appScheme://live"))).get()
        until { shadowOf(main).peekNextStartedActivity() != null }
        val screen = openScreen(VideoActivity::class.java, shadowOf(main).nextStartedActivity)
        until { player.playbackState == Player.STATE_READY }
        // The live channel plays an HLS playlist.
        assertTrue(uri, uri.endsWith("/live/main.m3u8"))
        screen.get().controller!!.player.playWhenReady = true
        until { player.isPlaying }
    }

    @Test
    fun aCastSessionTakesOverPlayback() {
        openEpisode(0)
        val sessions = CastContext.getSharedInstance(app).sessionManager
        try {
            sessions.startSession("Living room")
            // Loading is asynchronous, so the wait is for the remote client to report media.
            until { sessions.currentCastSession!!.remoteMediaClient.mediaInfo != null }
            assertEquals(uri, sessions.currentCastSession!!.remoteMediaClient.mediaInfo!!.contentId)
            // The local player is muted while the cast device plays the same URI.
            assertEquals(0f, player.volume)
        } finally {
            // The session is ended even when an assertion fails, so later tests start without one.
            sessions.endCurrentSession(true)
        }
    }

}
