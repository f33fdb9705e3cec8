package tv.dradaro.app.android.data.app

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.dradaro.app.android.backend.StandInBackend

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
}
