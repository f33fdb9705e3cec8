/*
 * Describes a course-list response: CoursesBody wraps the "courses" array, and each CourseBody
 * maps the server's keys onto Course, with "url" becoming id and "numberOfEpisodes" becoming
 * videoCount.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Image
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.Thumbnail

@JsonClass(generateAdapter = true)
data class CoursesBody(
        @Json(name = "courses") val list: List<CourseBody>,
) {
    @JsonClass(generateAdapter = true)
    data class CourseBody constructor(
            @Json(name = "url") override val id: String,
            @Json(name = "name") override val title: String? = null,
            @Json(name = "subtitle") override val subtitle: String? = null,
            @Json(name = "order") override val order: Int? = null,
            @Json(name = "thumbnail") val image: Image? = null,
            @Json(name = "numberOfEpisodes") override val videoCount: Int?,
    ) : Course {
        /**
         * These properties are declared in the class body, so copy() and equals() ignore them, and
         * the adapter assigns them after construction.
         */
        override var categoryId: String = ""
        override var subCategoryId: String = ""
        /**
         * This is null when the JSON has no thumbnail; otherwise the image fills only innerLarge.
         */
        override val thumbnail: Thumbnail? = image?.let { Thumbnail(innerLarge = it) }
    }
}
