/*
 * Models the category listing read from JSON: categories under "tagCategories", each with a
 * required "url" id, an optional "name" and optional "tags", where each tag also carries an
 * optional "numberOfCourses". The properties override those of Category and SubCategory.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.entity.SubCategory

@JsonClass(generateAdapter = true)
data class CourseLibraryBody(
    @Json(name = "tagCategories") val categories: List<CourseBody>?
) {
    @JsonClass(generateAdapter = true)
    data class CourseBody(
        @Json(name = "name") override val name: String?,
        @Json(name = "url") override val id: String,
        @Json(name = "tags") override val list: List<Tag>?
    ) : Category

    /**
     * Only id lacks a default.
     */
    @JsonClass(generateAdapter = true)
    data class Tag(
        @Json(name = "name") override val name: String? = null,
        @Json(name = "url") override val id: String,
        @Json(name = "numberOfCourses") override val courseCount: Int? = null
    ) : SubCategory
}
