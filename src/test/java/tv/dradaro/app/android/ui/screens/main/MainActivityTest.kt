/*
 * Checks that Robolectric starts the App class named in the manifest. It also checks that
 * launching MainActivity with no link selects the dashboard tab, shows its fragment and builds an
 * options menu with search.
 */
package tv.dradaro.app.android.ui.screens.main

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import tv.dradaro.app.android.App
import tv.dradaro.app.android.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun theApplicationFromTheManifestStartsAndTheLauncherOpensTheDashboard() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work posted to the main looper during setup before the tab and menu are
        // inspected.
        ShadowLooper.idleMainLooper()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomnavigationview)
        assertEquals(R.id.action_dashboard, tabs.selectedItemId)
        assertTrue(activity.fragmentMap.getValue(R.id.action_dashboard).isVisible)
        assertNotNull(shadowOf(activity).optionsMenu.findItem(R.id.action_search))
    }
}
