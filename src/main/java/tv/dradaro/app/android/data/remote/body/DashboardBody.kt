/*
 * Describes the dashboard JSON payload as a Moshi data class in which every field is nullable,
 * with nested types for a course and its episode lists. LastWatchedCourse serves both
 * lastWatchedCourse and defaultCourse. Its toVideoGroup turns the three episode lists into one
 * ordered VideoGroup, with a position that points at the current episode.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.dradaro.app.android.entity.VideoGroup

@JsonClass(generateAdapter = true)
data class DashboardBody(
    @Json(name = "hoursOfTraining")
    val hoursOfTraining: Long?,

    @Json(name = "lastWatchedCourse")
    val lastWatchedCourse: LastWatchedCourse?,

    @Json(name = "recentlyAddedCoursesNew")
    val justReleasedCourses: List<CoursesBody.CourseBody>?,

    @Json(name = "recentlyAddedMarketingMaterials")
    val latestBonusSeries: List<CoursesBody.CourseBody>?,

    @Json(name = "recentlyViewedCourses")
    val recentlyViewedCourses: List<CoursesBody.CourseBody>?,

    @Json(name = "defaultCourse")
    val defaultCourse: LastWatchedCourse?,

    @Json(name = "assignments")
    val assignments: List<AssignmentBody>?,
) {

    @JsonClass(generateAdapter = true)
    data class LastWatchedCourse(
        @Json(name = "url")
        val id: String,

        @Json(name = "name")
        val subTitle: Text?,

        @Json(name = "episodes")
        val episodes: LastWatchedCourseEpisodes?
    ) {
        /**
         * Joins the previous, current and remaining episodes into one list, in that order. The
         * position is the index of the current episode, which equals the number of previous
         * episodes. For example, 3 previous episodes, a current one and 2 remaining give 6 videos
         * with position 3.
         */
        fun toVideoGroup(title: Text?): VideoGroup? {

            val videos = mutableListOf<EpisodeBody>()

            var currentPosition: Int? = 0

            episodes?.previousEpisodes?.let { previousEpisodes ->
                videos.addAll(previousEpisodes)
                currentPosition = previousEpisodes.size
            }

            episodes?.currentEpisode?.let { currentEpisode ->
                videos.add(currentEpisode)
            } ?: run {
                // Without a current episode there is no index to point at, so the position is null
                // even when previous episodes were added.
                currentPosition = null
            }

            episodes?.remainingEpisodes?.let { remainingEpisodes ->
                videos.addAll(remainingEpisodes)
            }

            // Returns null when episodes is missing or when all three lists are null or empty.
            if (episodes != null && videos.isNotEmpty()) {
                return VideoGroup.Mutable(
                    id,
                    title,
                    subTitle,
                    videos,
                    currentPosition
                )
            }

            return null
        }
    }

    @JsonClass(generateAdapter = true)
    data class LastWatchedCourseEpisodes(
        @Json(name = "currentEpisode")
        val currentEpisode: EpisodeBody?,

        @Json(name = "previousEpisodes")
        val previousEpisodes: List<EpisodeBody>?,

        @Json(name = "remainingEpisodes")
        val remainingEpisodes: List<EpisodeBody>?
    )
}
