package tv.dradaro.app.android.data.app

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import tv.dradaro.app.android.data.repository.Repository.Strategy

/** Each data job through the bucket the manifest's App builds, against the stand-in backend. */
class BackendJobsTest : StandInBackendTest() {

    private val videos = bucket.videoRepository
    /**
     * Its filesDir is where the downloader writes episode files.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun dashboardGivesGroups() = runBlocking {
        // ONLY_REMOTE asks the repository for the backend's answer, and receive takes the first
        // value the channel sends.
        assertTrue(videos.createChannel(Strategy.ONLY_REMOTE) { getDashboardList() }.receive().isNotEmpty())
    }

    @Test
    fun courseLibraryGivesCategoriesAndATagsCourses() = runBlocking {
        val categories = videos.createChannel(Strategy.ONLY_REMOTE) { getCategories() }.receive()
        // Only courses of the linux tag under it-ops may come back: linux-essentials must be there
        // and cloud-security must not, so filtering is checked and not just listing.
        val courses = videos.createChannel(Strategy.ONLY_REMOTE) { getCourseList("it-ops", "linux") }.receive()
        // The lists are compared in order, and it-ops before development is not alphabetical, so
        // an answer sorted by id would fail.
        assertEquals(listOf("it-ops", "development"), categories.map { it.id })
        assertTrue(courses.any { it.id == "linux-essentials" } && courses.none { it.id == "cloud-security" })
    }

    @Test
    fun coursePageGivesItsOwnEpisodes() = runBlocking {
        val course = videos.createChannel(Strategy.ONLY_REMOTE) { getCourse("network-fundamentals") }.receive()
        // Only this course's own episodes, in order; episodes of any other course must not appear.
        assertEquals(listOf("network-fundamentals-1", "network-fundamentals-2"), course.list!!.map { it.id })
    }

    @Test
    fun signInAndLogOut() = runBlocking {
        signIn()
        assertTrue(bucket.authorized)
        bucket.logout()
        assertFalse(bucket.authorized)
    }

    @Test
    fun searchFindsByQueryAndKeepsHistory() = runBlocking {
        // No strategy is given, so the repository's default one runs; the query is then expected
        // in the search history, which is read from the cache only.
        val result = videos.createChannel { search("python") }.receive()
        val history = videos.createChannel(Strategy.ONLY_CACHE) { getSearchHistory() }.receive()
        assertEquals(listOf("python-automation"), result.courses.map { it.id })
        assertEquals(listOf("python"), history.map { it.text })
    }

    @Test
    fun deviceCodeSignsInOnceConfirmed() = runBlocking {
        // The code only signs the app in after the backend is told the user entered userCode;
        // checkAuthorizationCodeStatus then completes the sign-in.
        val code = bucket.getAuthorizationCode()
        assertTrue(backend.confirmDeviceCode(code.userCode))
        bucket.checkAuthorizationCodeStatus(code)
        assertTrue(bucket.authorized)
    }

    @Test
    fun aDeviceCodeIsReusedUntilItExpires() = runBlocking {
        val code = bucket.getAuthorizationCode()
        // Asking again while the code is still valid gives the same deviceCode back.
        assertEquals(code.deviceCode, bucket.getAuthorizationCode().deviceCode)
        // ShadowSystemClock moves the clock one second past expiresIn, after which a fresh code
        // must be issued.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(code.expiresIn + 1))
        assertNotEquals(code.deviceCode, bucket.getAuthorizationCode().deviceCode)
    }

    @Test
    fun accountDataOfTheSignedInUser() = runBlocking {
        signIn()
        assertEquals("member@example.com", bucket.userRepository.createChannel(Strategy.ONLY_REMOTE) { getUserData() }.receive().email)
    }

    @Test
    fun anEpisodesSources() = runBlocking {
        // The first episode of linux-essentials is the one whose sources are requested.
        val episode = videos.createChannel(Strategy.ONLY_REMOTE) { getCourse("linux-essentials") }.receive().list!!.first()
        assertTrue(videos.createChannel(Strategy.ONLY_REMOTE) { getVideoSource(episode) }.receive().videos.isNotEmpty())
    }

    @Test
    fun anEpisodeDownloadsToAFile() = runBlocking {
        signIn()
        // Returns only once the download repository reports the episode downloaded, since
        // downloadFirstEpisode waits on the main looper for it.
        val episode = downloadFirstEpisode()
        val downloads = bucket.downloadRepository
        // The bytes behind the 720p source are fetched directly and must match the file written
        // under filesDir/videos, named by episode id with .bin.
        val served = java.net.URL(videos.createChannel(Strategy.ONLY_REMOTE) { getVideoSource(episode) }.receive().videos["720p"].toString()).readBytes()
        assertArrayEquals(served, File(app.filesDir, "videos/linux-essentials-1.bin").readBytes())
        // The downloaded list must hold exactly this episode, marked as downloaded.
        assertEquals(listOf(episode.id to true), downloads.createChannel { getDownloadedList() }.receive().map { it.id to it.downloaded })
    }

}
