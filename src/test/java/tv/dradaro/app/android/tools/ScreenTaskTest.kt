/*
 * Checks that toScreenTask turns a link into the screen it should open. For http and https links
 * the first path segment is the key, while for the app's own scheme the host is. A course key may
 * be followed by a course id and a video id, and a video link reads its command and start time
 * from the query. Unknown keys, other schemes and paths deeper than a video give null.
 */
package tv.dradaro.app.android.tools

import android.net.Uri
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.dradaro.app.android.tools.ScreenTask.Companion.toScreenTask

// The scheme the app declares for its own links, read from ScreenTask's constants.
internal val appScheme = ScreenTask::class.java.declaredFields
    .filter { Modifier.isStatic(it.modifiers) && it.type == String::class.java }
    .map { it.isAccessible = true; it.get(null) as String }
    .single { !it.startsWith("http") }

@RunWith(RobolectricTestRunner::class)
class ScreenTaskTest {

    /**
     * Uri.parse needs the Android framework, which Robolectric supplies here.
     */
    private fun task(link: String) = Uri.parse(link).toScreenTask()

    @Test
    fun webLinksTakeTheKeyFromTheFirstSegmentWhateverItsCase() {
        // The key matches whatever its case, so "Dashboard" works as well as "dashboard".
        assertEquals(ScreenTask.Dashboard, task("https://example.org/Dashboard"))
        assertEquals(ScreenTask.Courses, task("https://example.org/course-library"))
        assertEquals(ScreenTask.Downloaded, task("http://example.org/downloaded"))
        assertEquals(ScreenTask.Live, task("https://example.org/live"))
        assertEquals(ScreenTask.Account, task("https://example.org/account"))
    }

    @Test
    fun courseAndVideoLinksCarryTheirIdsCommandAndTime() {
        assertEquals(ScreenTask.Course("c1"), task("https://example.org/course-library/c1"))
        // The command matches the enum in any case and without the underscore, so OPENSETTINGS
        // becomes OPEN_SETTINGS, and timeSec 75 becomes 75L.
        assertEquals(
            ScreenTask.Video("c1", "v2", ScreenTask.Video.Command.OPEN_SETTINGS, 75L),
            task("https://example.org/course-library/c1/v2?command=OPENSETTINGS&timeSec=75")
        )
        // An unknown command or a non-numeric time gives null for that field only; the task itself
        // is still made.
        assertEquals(
            ScreenTask.Video("c1", "v2", null, null),
            task("https://example.org/course-library/c1/v2?command=other&timeSec=soon")
        )
    }

    @Test
    fun theAppsOwnSchemeTakesTheKeyFromTheHost() {
        // With the app scheme the key sits in the host, and any ids follow in the path.
        assertEquals(ScreenTask.Downloaded, task("$appScheme://downloaded"))
        assertEquals(ScreenTask.Courses, task("$appScheme://course-library"))
        assertEquals(ScreenTask.Course("c1"), task("$appScheme://course-library/c1"))
        assertEquals(ScreenTask.Video("c1", "v2", null, 3L), task("$appScheme://course-library/c1/v2?timeSec=3"))
    }

    @Test
    fun unknownKeysSchemesAndDeepPathsGiveNoTask() {
        assertNull(task("https://example.org/nowhere"))
        // A link without a first segment has no key.
        assertNull(task("https://example.org/"))
        assertNull(task("ftp://example.org/dashboard"))
        // A fourth segment after the video id makes the whole link give no task.
        assertNull(task("https://example.org/course-library/c1/v2/extra"))
    }
}
