/*
 * Models the search response, whose results object holds lists of courses and episodes.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.dradaro.app.android.entity.SearchResult

@JsonClass(generateAdapter = true)
data class SearchResultBody(
    @Json(name = "results") val results: ResultBody
) {
    /**
     * ResultBody implements SearchResult directly, exposing the JSON episodes list as videos.
     */
    @JsonClass(generateAdapter = true)
    data class ResultBody(
        @Json(name = "courses") override val courses: List<CoursesBody.CourseBody>,
        @Json(name = "episodes") override val videos: List<EpisodeBody>
    ) : SearchResult
}
