/*
 * Tests the ObjectBox-backed cache sources, the network state detector and the serializable
 * converter. Each test gets a fresh BoxStore in its own temporary directory, which is closed and
 * deleted afterwards. Download tests build DownloadFileCacheSource with its real collaborators
 * over that store. The Bucket it needs is passed lazily, so each test decides whether a lookup
 * fails or must never happen. Network changes are driven by calling the callbacks registered on
 * the shadow ConnectivityManager, then running the main looper so their handlers run.
 */
package tv.dradaro.app.android.data.cache.file

import android.net.ConnectivityManager
import android.net.Uri
import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.Moshi
import io.objectbox.BoxStore
import java.io.File
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import retrofit2.Retrofit
import tv.dradaro.app.android.data.app.AppVideoSourceChooser
import tv.dradaro.app.android.data.app.bindDownloadService
import tv.dradaro.app.android.data.cache.file.body.DownloadedVideoBody
import tv.dradaro.app.android.data.cache.file.body.MyObjectBox
import tv.dradaro.app.android.data.cache.file.body.UserBody
import tv.dradaro.app.android.data.cache.file.body.VideoGroupBody
import tv.dradaro.app.android.data.file_selector.SimpleFileSelector
import tv.dradaro.app.android.data.freshener.Freshener
import tv.dradaro.app.android.data.network_detector.LollipopNetworkStateDetector
import tv.dradaro.app.android.data.network_detector.NougatNetworkStateDetector
import tv.dradaro.app.android.data.quality_chooser.SimpleQualityChooser
import tv.dradaro.app.android.data.repository.Bucket
import tv.dradaro.app.android.data.remote.body.AssignmentDetailBody
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.entity.Operation
import tv.dradaro.app.android.storage.SharedPreferencesAppStorage
import tv.dradaro.app.android.tools.VideoDownloader

@RunWith(RobolectricTestRunner::class)
class FileCacheSourceTest {

    /**
     * nanoTime keeps the directory name distinct for each test instance, so tests never share
     * store files.
     */
    private val dir = File(System.getProperty("java.io.tmpdir"), "boxes-" + System.nanoTime())
    /**
     * Built with the instance; JUnit makes one instance per test, so each test has its own store.
     */
    private val store: BoxStore = MyObjectBox.builder().directory(dir).build()

    @After
    fun close() {
        // The store is closed before its directory is deleted, so no open files remain under it.
        store.close()
        dir.deleteRecursively()
    }

    /**
     * A bare episode with only an id, length and course name; the download lookups below go by
     * this id.
     */
    private fun video(id: String) = AssignmentDetailBody.EpisodeBody(id, 600, "Course", null, null, null, null)

    /**
     * Returns the SourceError of a thrown SourceException, or null when the block returns
     * normally; any other exception still fails the test.
     */
    private suspend fun errorOf(block: suspend () -> Any?) =
        try { block(); null } catch (e: SourceException) { e.error }

    @Test
    fun theUserCacheGivesTheLastStoredUser() = runBlocking {
        val source = UserFileCacheSource(store)
        // An empty store reads as a NO_DATA error, not as null.
        assertEquals(SourceError.NO_DATA, errorOf { source.getUserData() })
        source.update(UserBody("Ann", "ann@example.org"))
        source.update(UserBody("Bob", "bob@example.org"))
        // Of two updates, the later one is the user read back.
        assertEquals("Bob", source.getUserData().name)
        source.clear()
        assertEquals(SourceError.NO_DATA, errorOf { source.getUserData() })
    }

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The freshener receiving change events and the lazy bucket used by the source chooser are the
     * parts each test chooses.
     */
    private fun downloadSource(freshener: Freshener, bucket: Lazy<Bucket>) = DownloadFileCacheSource(
        CoroutineScope(Dispatchers.IO), store, Retrofit.Builder().baseUrl("https://api.example/").build(),
        VideoDownloader(context), SimpleFileSelector(dir), SharedPreferencesAppStorage(context, Moshi.Builder().build()),
        AppVideoSourceChooser(bucket, SimpleQualityChooser()), NougatNetworkStateDetector(context), freshener
    )

    /** A download that was started and never completed. */
    private fun putUnfinished() = store.boxFor(DownloadedVideoBody::class.java)
        .put(DownloadedVideoBody(video("v2"), File(dir, "v2.bin"), "480p").apply { downloaded = false; downloadId = 7L })

    @Test
    fun downloadsAreFoundByVideoIdAndRemovedWithEvents() = runBlocking {
        val freshener = Freshener()
        val events = freshener.channel.openSubscription()
        // The bucket throws if touched, so every call in this test must be answered from the store
        // alone.
        val source = downloadSource(freshener, lazy { error("not used") })
        val box = store.boxFor(DownloadedVideoBody::class.java)
        box.put(DownloadedVideoBody(video("v1"), File(dir, "v1.bin"), "720p").apply { downloaded = true })
        putUnfinished()

        assertTrue(source.isDownloaded(video("v1")))
        // v2 has a record but it is unfinished, so it is not downloaded; v3 has no record at all.
        assertFalse(source.isDownloaded(video("v2")))
        assertFalse(source.isDownloaded(video("v3")))
        val played = source.getDownloadVideo(video("v1"))
        assertEquals(Uri.fromFile(File(dir, "v1.bin")), played.uri)
        assertEquals("720p", played.quality)
        // An unfinished download cannot be played and gives NO_DATA, the same as a missing record.
        assertEquals(SourceError.NO_DATA, errorOf { source.getDownloadVideo(video("v2")) })
        // The list also holds the unfinished v2, in the order v2 then v1.
        assertEquals(listOf("v2", "v1"), source.getDownloadedList().map { it.id })

        source.removeDownloadVideo(video("v1"))
        assertFalse(source.isDownloaded(video("v1")))
        assertEquals(listOf("v2"), source.getDownloadedList().map { it.id })
        // Removal sent two events for v1, one UPDATE and one REMOVE; they are compared as sets, so
        // their order is not checked.
        val sent = listOf(events.receive(), events.receive())
        assertEquals(setOf(Operation.Type.UPDATE, Operation.Type.REMOVE), sent.map { it.type }.toSet())
        assertEquals(setOf("v1"), sent.map { (it.item as DownloadedVideoBody).id }.toSet())
        // A second removal finds no record and gives NOT_FOUND.
        assertEquals(SourceError.NOT_FOUND, errorOf { source.removeDownloadVideo(video("v1")) })
    }

    @Test
    fun anUnfinishedDownloadStaysWhenItsRestartFailsAndIsRestartedWhenTheNetworkReturns() {
        // Counts bucket lookups. A lazy whose initializer throws runs again on the next access, so
        // every restart attempt both counts and fails.
        var lookups = 0
        // The restart goes through the download service, which Robolectric only binds once this is
        // set up.
        bindDownloadService()
        val source = downloadSource(Freshener(), lazy<Bucket> { lookups++; throw SourceException("offline", SourceError.SERVER_UNAVAILABLE) })
        putUnfinished()
        // Unlike StandInBackendTest.waitFor, this one does not fail on timeout; the asserts after
        // it do.
        fun waitFor(done: () -> Boolean) = repeat(250) { if (!done()) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        fun downloads() = runBlocking { source.getDownloadedList() }.map { it.id }
        // The network is up when the source starts, so the unfinished download is restarted
        waitFor { lookups == 1 && downloads().isNotEmpty() }
        // The record stays even though its restart failed.
        assertEquals(listOf("v2"), downloads())
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // Loss and return of the network go to every registered callback. The return triggers a
        // second restart attempt, and so a second bucket lookup.
        shadowOf(manager).networkCallbacks.forEach { it.onLost(manager.activeNetwork!!) }
        // Running the looper between the two events lets the loss be handled before the network
        // comes back.
        ShadowLooper.idleMainLooper()
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
        waitFor { lookups == 2 }
        assertEquals(2, lookups)
    }

    @Test
    fun aCachedCourseKeepsItsSubtitle() = runBlocking {
        val storage = SharedPreferencesAppStorage(context, Moshi.Builder().build())
        // Courses are cached through VideoFileCacheSources, which also needs settings and download
        // sources; the download source here must never ask for a bucket.
        val source = VideoFileCacheSources(SettingsFileCacheSource(context, store, storage), downloadSource(Freshener(), lazy { error("not used") }), Freshener(), store)
        // A course stored with a subtitle must read back with that same subtitle through
        // getCourse.
        source.update(VideoGroupBody("basics", Text.from("Basics"), arrayListOf(), Text.from("Start here")))
        assertEquals(Text.from("Start here"), source.getCourse("basics").subTitle)
    }

    @Test
    fun theNetworkStaysConnectedWhileAnotherNetworkIsUp() {
        // register hooks the detector into the ConnectivityManager callbacks that the helper below
        // calls.
        val detector = LollipopNetworkStateDetector(context).apply { register() }
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // wifi and cellular are just two networks with distinct ids, both up at once.
        val (wifi, cellular) = ShadowNetwork.newInstance(1) to ShadowNetwork.newInstance(2)
        // Sends one event to every registered callback, then runs the main looper so the detector
        // handles it.
        fun callbacks(event: ConnectivityManager.NetworkCallback.() -> Unit) {
            shadowOf(manager).networkCallbacks.forEach(event)
            ShadowLooper.idleMainLooper()
        }
        callbacks { onAvailable(wifi); onAvailable(cellular) }
        callbacks { onLost(wifi) }
        // Losing one network while the other is still up keeps the detector connected; only losing
        // both disconnects it.
        assertTrue(detector.isConnected())
        callbacks { onLost(cellular) }
        assertFalse(detector.isConnected())
    }

    @Test
    fun storedBytesOfAClassThatIsGoneReadAsNull() {
        val converter = SerializableConverter()
        // ISO_8859_1 maps each byte to one char and back, and the class name is stored as plain
        // text. Replacing it with a name of the same length keeps the stream well formed but names
        // a class that cannot be loaded.
        val bytes = String(converter.convertToDatabaseValue(Date(0))!!, Charsets.ISO_8859_1).replace("java.util.Date", "java.util.Gone")
        // The converter returns null for such bytes instead of throwing.
        assertNull(converter.convertToEntityProperty(bytes.toByteArray(Charsets.ISO_8859_1)))
    }
}
