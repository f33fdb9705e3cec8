/*
 * Parses JSON with the app's own Moshi from AppInjection.createMoshi into the remote body types.
 * It checks the fallbacks and conversions the adapters apply: which keys feed which fields, and
 * how dates and nulls are read. It also checks how assignment contents become episodes or courses,
 * and how a channel's status and URL set its video type and thumbnail.
 */
package tv.dradaro.app.android.data.remote

import com.garmevex.libs.omegatypes.Image
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.from
import com.squareup.moshi.Types
import java.util.Date
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.dradaro.app.android.data.remote.body.AssignmentBody
import tv.dradaro.app.android.data.remote.body.AssignmentDetailBody
import tv.dradaro.app.android.data.remote.body.ChannelsBody
import tv.dradaro.app.android.data.remote.body.EpisodeBody
import tv.dradaro.app.android.di.AppInjection
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.tools.VideoStreamImage

@RunWith(RobolectricTestRunner::class)
class BodyParsingTest {

    private val moshi = AppInjection.createMoshi()

    /**
     * The !! makes a null parse result fail the test right here.
     */
    private inline fun <reified T> parse(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    @Test
    fun anEpisodeFallsBackBetweenThumbnailSizesAndPositionKeys() {
        // Only the small thumbnail is present, and an unknown nested object must be skipped rather
        // than break parsing.
        val episode = parse<EpisodeBody>(
            """{"url":"ep-1","length":600,"thumbnailSm":"https://img.example/s.jpg","lastPlayPosition":300,
               "title":"First","courseUrl":"course-1","downloaded":true,"unknown":{"a":1}}"""
        )
        assertEquals("ep-1", episode.id)
        // With no larger size given, the small thumbnail is used as the large one.
        assertEquals(Image.from("https://img.example/s.jpg"), episode.thumbnail.large)
        assertEquals(300L, episode.lastPlayedPositionInSec)
        // 300 seconds played of a 600-second length gives 0.5.
        assertEquals(0.5f, episode.progressPercent)
        assertEquals(Text.from("First"), episode.title)
        // videoGroupId is filled from courseUrl.
        assertEquals("course-1", episode.videoGroupId)
        assertEquals(true, episode.downloaded)
        assertEquals(Video.Type.RECORDING, episode.type)
    }

    @Test
    fun assignmentsReadDatesAndMissingProgress() {
        // Lists need a parameterized type, since a plain class loses the element type.
        val type = Types.newParameterizedType(List::class.java, AssignmentBody::class.java)
        val list = moshi.adapter<List<AssignmentBody>>(type).fromJson(
            """[{"externalId":"a-1","moduleName":"Module","dueDate":"2021-03-01T10:00:00Z","progress":null},
                {"externalId":"a-2","dueDate":null,"progress":0.25}]"""
        )!!
        // The trailing Z makes the time UTC, which gives exactly this epoch-millisecond value.
        assertEquals(Date(1614592800000L), list[0].dueDate)
        assertNull(list[0].progress)
        assertNull(list[1].dueDate)
        // A JSON null stays null, while a number is read as a Float.
        assertEquals(0.25f, list[1].progress)
    }

    @Test
    fun assignmentContentsAreCoursesOrEpisodesInOrder() {
        // The null-valued entry must be dropped, and the keys differ by kind: episodeUrl for an
        // episode and uRL for a course.
        val detail = parse<AssignmentDetailBody>(
            """{"contents":[{"value":{"episodeUrl":"ep-1","title":"Intro","length":90}},{"value":null},
               {"value":{"uRL":"course-1","name":"Basics"}}],"moduleName":"Module","dueDate":"2021-03-01"}"""
        )
        val (episode, course) = detail.elements
        assertTrue(episode is AssignmentDetailBody.EpisodeBody)
        assertEquals("ep-1", episode.id)
        assertEquals(90L, (episode as Video).length)
        assertTrue(course is AssignmentDetailBody.CourseBody)
        assertEquals("Basics", (course as AssignmentDetailBody.CourseBody).title)
        // Three entries in and two elements out: the null one is skipped, and the others keep
        // their order.
        assertEquals(2, detail.elements.size)
        // A date with no time is read as midnight in the default time zone; GregorianCalendar
        // months count from zero.
        assertEquals(GregorianCalendar(2021, 2, 1).time, detail.dueDate)
    }

    @Test
    fun channelsTellLiveFromRecordingAndStreamThumbnails() {
        // The two channels differ in both URL kind and status case. The first becomes LIVE with a
        // stream thumbnail, and the second becomes RECORDING_LIVE with its URL as the poster
        // image.
        val (live, recorded) = parse<ChannelsBody>(
            """{"channels":[{"url":"https://tv.example/live.m3u8?t=1","status":"live","downloaded":null},
               {"url":"https://tv.example/poster.jpg","status":"LIVE"}]}"""
        ).list!!
        assertEquals(Video.Type.LIVE, live.type)
        // A JSON null for downloaded stays null rather than becoming false.
        assertNull(live.downloaded)
        assertTrue(live.thumbnail.large is VideoStreamImage)
        assertEquals(Video.Type.RECORDING_LIVE, recorded.type)
        assertEquals(Image.from("https://tv.example/poster.jpg"), recorded.thumbnail.large)
    }
}
