package tv.dradaro.app.android.data.app

import android.content.ComponentName
import android.content.Intent
import com.liulishuo.filedownloader.services.FileDownloadService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tv.dradaro.app.android.backend.StandInBackend
import tv.dradaro.app.android.data.repository.Repository.Strategy
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.ui.screens.base.BasePresenter
import tv.dradaro.app.android.ui.screens.base.BaseView

/** Robolectric binds no service by itself: FileDownloader's service from the manifest answers its bind. */
internal fun bindDownloadService() {
    val app = RuntimeEnvironment.getApplication()
    val service = FileDownloadService.SeparateProcessService::class.java
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        Intent(app, service), ComponentName(app, service), Robolectric.setupService(service).onBind(Intent()))
}

/** Tests against the stand-in backend, started before the App exists; dradaro.api.baseUrl points the app at it. */
@RunWith(RobolectricTestRunner::class)
abstract class StandInBackendTest {

    companion object {
        val backend = StandInBackend()

        @BeforeClass @JvmStatic
        fun startBackend() {
            System.setProperty("dradaro.api.baseUrl", backend.start())
        }

        @AfterClass @JvmStatic
        fun stopBackend() {
            backend.stop()
            System.clearProperty("dradaro.api.baseUrl")
        }
    }

    /** The bucket the manifest's App builds. */
    protected val bucket by lazy { object : BasePresenter<BaseView>() {}.bucket }

    protected fun signIn(email: String = "member@example.com", password: String = "secret-pass1") =
        runBlocking { bucket.authorize(email, password, "captcha") }

    /** Downloads the first episode of linux-essentials through the app's download repository and returns it. */
    protected fun downloadFirstEpisode(): Video {
        val episode = runBlocking { bucket.videoRepository.createChannel(Strategy.ONLY_REMOTE) { getCourse("linux-essentials") }.receive().list!!.first() }
        bindDownloadService()
        runBlocking { bucket.downloadRepository.createChannel { startDownload(episode, null) }.receive() }
        // The downloader reports through a main-looper handler 10 ms after each step, so the looper's clock must move
        waitFor { runBlocking { bucket.downloadRepository.createChannel { isDownloaded(episode) }.receive() } }
        return episode
    }

    /** Runs the main looper (and its clock) until [done] holds: answers come from other threads. */
    fun waitFor(failure: () -> String = { "timed out" }, done: () -> Boolean) {
        repeat(250) {
            if (done()) return
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        assertTrue(failure(), done())
    }
}
