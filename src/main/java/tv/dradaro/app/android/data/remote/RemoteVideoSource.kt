/*
 * Loads dashboard, catalog, search, course, playback and assignment data through a Retrofit
 * VideoApi and turns it into the entities that VideoSource expects. Every episode list it returns
 * is first marked with whether DownloadSource already holds each episode. getAssignments reads its
 * result from the last getDashboardList call, which passes the assignments through a shared
 * CompletableDeferred that getAssignments waits on for up to five seconds. Bucket.authorized
 * decides which access error is thrown, and whether metrics are sent and assignments returned.
 */
package tv.dradaro.app.android.data.remote

import android.net.Uri
import android.os.Build
import android.util.Log
import com.garmevex.libs.omegatypes.Text
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.Retrofit
import tv.dradaro.app.android.R
import tv.dradaro.app.android.data.remote.api.VideoApi
import tv.dradaro.app.android.data.remote.body.AssignmentBody
import tv.dradaro.app.android.data.remote.body.ChannelsBody
import tv.dradaro.app.android.data.remote.body.DashboardBody
import tv.dradaro.app.android.data.remote.body.EpisodeBody
import tv.dradaro.app.android.data.remote.body.SearchRequestBody
import tv.dradaro.app.android.data.remote.body.ViewingMetricsBody
import tv.dradaro.app.android.data.repository.Bucket
import tv.dradaro.app.android.data.source.DownloadSource
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.data.source.VideoSource
import tv.dradaro.app.android.entity.AchievementGroup
import tv.dradaro.app.android.entity.Assignment
import tv.dradaro.app.android.entity.AssignmentDetail
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.CourseGroup
import tv.dradaro.app.android.entity.CourseInProduction
import tv.dradaro.app.android.entity.Group
import tv.dradaro.app.android.entity.SearchHistoryItem
import tv.dradaro.app.android.entity.SearchResult
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.entity.VideoSourcePicker
import tv.dradaro.app.android.entity.ViewingMetrics

class RemoteVideoSource(retrofit: Retrofit, private val bucket: Bucket, private val downloadSource: DownloadSource) : RemoteBaseSource(), VideoSource {

    /**
     * Built once per source from the injected Retrofit and shared by every method below.
     */
    private val videoApi = retrofit.create(VideoApi::class.java)

    /**
     * Hand-off from getDashboardList to getAssignments: each dashboard load completes the current
     * instance, or replaces a completed one, so a getAssignments call made after that gets the
     * latest dashboard's assignments.
     */
    private var assignmentsDeferred: CompletableDeferred<List<AssignmentBody>?> = CompletableDeferred()

    /**
     * Both requests are created before either is awaited, so the channels call is already pending
     * while the dashboard body is read.
     */
    override suspend fun getDashboardList(): List<Group<*>> {
        val dashboardBodyDeferred = videoApi.getDashboardAsync()
        val dashboardGroupsDeferred = videoApi.getChannelsAsync()
        val result: MutableList<Group<*>> = mutableListOf()
        val dashboardBody: DashboardBody = try {
            dashboardBodyDeferred.await()
        } catch (e: Exception) {
            // Callers already waiting in getAssignments receive this same exception. A fresh
            // deferred is then installed so a later dashboard load has an uncompleted instance to
            // fill.
            assignmentsDeferred.completeExceptionally(e)
            assignmentsDeferred = CompletableDeferred()
            throw e
        }
        // complete returns false when an earlier load already completed the deferred. For example,
        // a second dashboard load replaces the deferred with one already completed with the newer
        // assignments.
        if (!assignmentsDeferred.complete(dashboardBody.assignments)) assignmentsDeferred = CompletableDeferred(dashboardBody.assignments)
        // Episodes of the last watched course take precedence over those of the default course.
        val episodes = (dashboardBody.lastWatchedCourse ?: dashboardBody.defaultCourse)?.episodes
        // Without episodes of a course to continue, the personal feed is shown instead
        episodes?.let {
            applyDownloaded(it)
        } ?: videoApi.getMyFeedAsync().await().list?.let { episodeList ->
            episodeList.forEach { episodes ->
                episodes.list?.let { applyDownloaded(it) }
            }
            // The feed groups are added only when neither course has episodes. In that case they
            // come first in the result, ahead of the course group.
            checkAndPut(result, episodeList)
        }
        // A last watched course gets the continue-watching title. Otherwise the default course, if
        // present, gets the get-started title.
        val continueWatchingGroup = dashboardBody.lastWatchedCourse?.toVideoGroup(TITLE_CONTINUE_WATCHING) ?: dashboardBody.defaultCourse?.toVideoGroup(TITLE_GET_STARTED)
        checkAndPut(result, continueWatchingGroup)
        // A null list becomes a null group list, which checkAndPut drops just like an empty one.
        checkAndPut(result, CourseGroup.Mutable(dashboardBody.justReleasedCourses?.toMutableList(), TITLE_JUST_RELEASED_COURSES, ID_JUST_RELEASED_COURSE))
        checkAndPut(result, CourseGroup.Mutable(dashboardBody.latestBonusSeries?.toMutableList(), TITLE_LATEST_BONUS_SERIES, ID_LATEST_BONUS_SERIES))
        checkAndPut(result, CourseGroup.Mutable(dashboardBody.recentlyViewedCourses?.toMutableList(), TITLE_RECENTLY_VIEWED_COURSES, ID_RECENTLY_VIEWED_COURSES))
        // The achievement group bypasses checkAndPut because its list is null. For example,
        // hoursOfTraining of null counts as 0 and is skipped, while 2 or more adds the group.
        if ((dashboardBody.hoursOfTraining ?: 0) >= ACHIEVEMENT_MIN_HOURS) {
            result.add(AchievementGroup.Mutable(null, TITLE_ACHIEVEMENTS, dashboardBody.hoursOfTraining, ID_ACHIEVEMENTS))
        }
        // The channel groups are appended last, each filtered on its own by checkAndPut.
        checkAndPut(result, dashboardGroupsDeferred.await())
        if (result.isEmpty()) throw SourceException("Server return null", SourceError.NO_DATA)
        return result
    }

    /**
     * Only groups with a non-empty list reach the dashboard.
     */
    private fun checkAndPut(list: MutableList<Group<*>>, group: Group<*>?) {
        if (group != null && !group.list.isNullOrEmpty()) {
            list.add(group)
        }
    }

    private fun checkAndPut(list: MutableList<Group<*>>, dashboardGroups: List<Group<*>>?) {
        dashboardGroups?.forEach {
            checkAndPut(list, it)
        }
    }

    /**
     * Both a null and an empty category list end in NO_DATA.
     */
    override suspend fun getCategories(): List<Category> {
        val categoriesBody = videoApi.getCourseLibraryAsync(brand).await()
        return categoriesBody.categories?.takeIf { it.isNotEmpty() } ?: throw SourceException("Courses is empty", SourceError.NO_DATA)
    }

    /**
     * Each returned course is changed in place to carry the category and subcategory ids it was
     * requested with.
     */
    override suspend fun getCourseList(categoryId: String, subCategoryId: String): List<Course> {
        val coursesBody = videoApi.getCourseAsync(brand, categoryId, subCategoryId).await()
        return coursesBody.list?.map {
            it.apply {
                this.categoryId = categoryId
                this.subCategoryId = subCategoryId
            }
        }?.takeIf { it.isNotEmpty() } ?: throw SourceException("coursesBody is empty", SourceError.NO_DATA)
    }

    override suspend fun search(query: String): SearchResult {
        return videoApi.searchAsync(brand, SearchRequestBody(query)).await().results.apply {
            applyDownloaded(videos)
        }
    }

    override suspend fun getCourse(courseId: String): VideoGroup {
        return videoApi.getCourseAsync(courseId).await().apply {
            applyDownloaded(this.list)
        }
    }

    /**
     * Only a non-empty list is walked.
     */
    private fun applyDownloaded(channels: ChannelsBody) {
        if (!channels.list.isNullOrEmpty()) {
            channels.list.forEach { it.downloaded = downloadSource.isDownloaded(it) }
        }
    }

    private fun applyDownloaded(episode: EpisodeBody) {
        episode.downloaded = downloadSource.isDownloaded(episode)
    }

    private fun applyDownloaded(episodes: List<EpisodeBody>) = episodes.forEach(::applyDownloaded)

    /**
     * The remaining, current and previous episodes are each marked, and any part that is null is
     * skipped.
     */
    private fun applyDownloaded(episodes: DashboardBody.LastWatchedCourseEpisodes) {
        with(episodes) {
            remainingEpisodes?.let { applyDownloaded(it) }
            currentEpisode?.let { applyDownloaded(it) }
            previousEpisodes?.let { applyDownloaded(it) }
        }
    }

    /**
     * Locked videos are rejected before any request is made. An authorized user gets
     * ACCESS_DENIED, and anyone else gets NOT_AUTHORIZED.
     */
    override suspend fun getVideoSource(video: Video): VideoSourcePicker {
        if (video.locked == true) {
            if (bucket.authorized) {
                throw SourceException("Need upgrade account", SourceError.ACCESS_DENIED)
            } else {
                throw SourceException("Need authorized", SourceError.NOT_AUTHORIZED)
            }
        }
        return try {
            videoApi.getVideoSourcesAsync(video.id).await().run {
                // Keep only captions whose link answers with a known length and VTT content
                VideoSourcePicker(videos = this.video.mapValues { Uri.parse(it.value) }, captions = captions?.mapNotNull { closedCaption ->
                    try {
                        // Each caption link is checked by its own blocking execute call, one after
                        // another. A caption survives only if the response succeeds with a
                        // non-negative Content-Length and a Content-Type equal to text/vtt,
                        // ignoring case. For example, text/vtt; charset=utf-8 does not count as
                        // equal. An IOException drops that caption only.
                        videoApi.checkLink(closedCaption.link).execute().run {
                            val contentLength = headers()[HEADER_CONTENT_LENGTH]?.toLongOrNull()
                            val contentType = headers()[HEADER_CONTENT_TYPE]
                            if (isSuccessful && contentLength != null && contentLength >= 0 && contentType != null && contentType.equals(MEDIA_TYPE_VTT, true)) {
                                closedCaption
                            } else {
                                null
                            }
                        }
                    } catch (e: IOException) {
                        null
                    }
                }?.toList())
            }
        } catch (e: SourceException) {
            // A NOT_FOUND from the source request is mapped to the same access error as a locked
            // video, based on the authorization state. Any other SourceException is rethrown
            // unchanged.
            when (e.error) {
                SourceError.NOT_FOUND -> throw SourceException("Server return not found", if (bucket.authorized) SourceError.ACCESS_DENIED else SourceError.NOT_AUTHORIZED, e)
                else -> throw e
            }
        }
    }

    /**
     * Metrics are sent only for authorized users watching RECORDING videos, and every other case
     * returns silently.
     */
    override suspend fun sendViewings(viewingMetrics: ViewingMetrics) {
        if (!bucket.authorized || viewingMetrics.video.type != Video.Type.RECORDING) {
            return
        }
        Log.d(this::class.java.simpleName, "sendViewings $viewingMetrics")
        // The platform string pairs the OS release with a prefix, giving for example Android-13.
        videoApi.sendViewingsAsync(ViewingMetricsBody(viewingMetrics, "Android-${Build.VERSION.RELEASE}")).await()
    }

    /**
     * Unauthorized users get an empty list without waiting. Otherwise the call waits for
     * getDashboardList to complete the deferred and rethrows the dashboard's exception if that
     * load failed.
     */
    override suspend fun getAssignments(): List<Assignment> {
        if (!bucket.authorized) return emptyList()
        // The timeout is 5000 ms. A timeout and a dashboard without assignments both yield null
        // here, and both end in NO_DATA.
        return withTimeoutOrNull(5000) {
            assignmentsDeferred.await()
        } ?: throw SourceException(null, SourceError.NO_DATA)
    }

    override suspend fun getAssignmentDetail(assignmentId: String): AssignmentDetail {
        // The requested id is copied onto the returned detail.
        return videoApi.getAssignmentAsync(assignmentId).await().also {
            it.id = assignmentId
        }
    }

    /**
     * Authorized users get NO_DATA, and everyone else gets an empty list.
     */
    override suspend fun getCourseInProductionList(): List<CourseInProduction> {
        if (bucket.authorized) {
            throw SourceException(null, SourceError.NO_DATA)
        } else {
            return emptyList()
        }
    }

    /**
     * Every call throws NO_DATA.
     */
    override suspend fun getSearchHistory(): List<SearchHistoryItem> {
        throw SourceException(null, SourceError.NO_DATA)
    }

    /**
     * The titles are resource-backed Text values, and the ID constants label the dashboard groups
     * built above.
     */
    companion object {
        private val TITLE_ACHIEVEMENTS = Text.from(R.string.title_achievements)
        private val TITLE_GET_STARTED = Text.from(R.string.title_get_started)
        private val TITLE_CONTINUE_WATCHING = Text.from(R.string.title_continue_watching)
        private val TITLE_JUST_RELEASED_COURSES = Text.from(R.string.title_just_released_courses)
        private val TITLE_LATEST_BONUS_SERIES = Text.from(R.string.title_latest_bonus_series)
        private val TITLE_RECENTLY_VIEWED_COURSES = Text.from(R.string.title_recently_viewed_courses)
        private const val ID_ACHIEVEMENTS = "achievements"
        private const val ID_JUST_RELEASED_COURSE = "justReleasedCourse"
        private const val ID_LATEST_BONUS_SERIES = "latestBonusSeries"
        private const val ID_RECENTLY_VIEWED_COURSES = "recentlyViewedCourses"
        /**
         * hoursOfTraining is compared against this value, and a match counts as reached.
         */
        private const val ACHIEVEMENT_MIN_HOURS = 2

        /**
         * These names are looked up through the response Headers, which OkHttp matches without
         * regard to case.
         */
        private const val HEADER_CONTENT_LENGTH = "content-length"
        private const val HEADER_CONTENT_TYPE = "content-type"
        private const val MEDIA_TYPE_VTT = "text/vtt"
    }

}
