/*
 * Checks the two ways a video source is chosen by quality. ClosestQualityChooser takes the nearest
 * quality across all sources, while SimpleQualityChooser takes only an exact match. Each picker
 * maps quality labels to distinct URIs, so the chosen URI shows which source and key won. The
 * result carries the video's id along with the quality and URI.
 */
package tv.dradaro.app.android.data.quality_chooser

import android.net.Uri
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.dradaro.app.android.data.remote.body.AssignmentDetailBody
import tv.dradaro.app.android.entity.VideoSourcePicker

@RunWith(RobolectricTestRunner::class)
class QualityChooserTest {

    /**
     * Only the id matters; it must come back unchanged in the chosen result.
     */
    private val video = AssignmentDetailBody.EpisodeBody("episode", null, null, null, null, null, null)

    /**
     * associateWith keeps the order of keys, which the tie cases rely on.
     */
    private fun picker(vararg qualities: String) =
        VideoSourcePicker(qualities.associateWith { Uri.parse("https://cdn.example/$it") }, null)

    private fun closest(preferred: String, vararg sources: VideoSourcePicker) =
        runBlocking { ClosestQualityChooser().chooseVideoSource(video, preferred, sources.toList()) }

    @Test
    fun closestTakesTheNearestQualityAcrossSourcesAndKeepsTheEarlierOnTies() {
        val first = picker("480p", "1080p")
        val second = picker("720p")
        // Only the second source has 720p exactly, so it wins over the first source's 480p, which
        // is 240 away.
        val chosen = closest("720p", first, second)!!
        assertEquals("720p", chosen.quality)
        assertEquals(second.videos["720p"], chosen.uri)
        assertEquals("episode", chosen.id)
        // 480 and 960 are both 240 away from 720: the earlier source or key wins.
        assertEquals("480p", closest("720p", picker("480p"), picker("960p"))!!.quality)
        // The same tie inside one source goes to the earlier key.
        assertEquals("480p", closest("720p", picker("480p", "960p"))!!.quality)
        // "mobile" counts as 127, so it is nearer to 180p than 406p is.
        assertEquals("mobile", closest("180p", picker("406p", "mobile"))!!.quality)
        // A source with no qualities is skipped, and the only quality left is taken however far it
        // is.
        assertEquals("1080p", closest("720p", picker(), picker("1080p"))!!.quality)
        // With no qualities anywhere, nothing is chosen.
        assertNull(closest("720p", picker(), picker()))
    }

    @Test
    fun simpleTakesOnlyAnExactQualityFromTheFirstSourceHavingIt() = runBlocking {
        val chooser = SimpleQualityChooser()
        val second = picker("720p", "480p")
        // Both later sources have 720p; the first of them is taken, and 1080p is never a fallback.
        val chosen = chooser.chooseVideoSource(video, "720p", listOf(picker("1080p"), second, picker("720p")))!!
        assertEquals(second.videos["720p"], chosen.uri)
        assertEquals("720p", chosen.quality)
        assertNull(chooser.chooseVideoSource(video, "360p", listOf(picker("1080p"), second)))
    }
}
