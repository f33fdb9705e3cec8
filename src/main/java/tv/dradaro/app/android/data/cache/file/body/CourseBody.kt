/*
 * Copies every Course field into an open body with defaults for all of them. The copy constructor
 * passes the values over unchanged and leaves innerId at 0.
 */
package tv.dradaro.app.android.data.cache.file.body

import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.Thumbnail

open class CourseBody(
    override val id: String = "",
    override val categoryId: String? = "",
    override val subCategoryId: String? = "",
    override val title: String? = null,
    override val subtitle: String? = null,
    override val thumbnail: Thumbnail? = null,
    override val order: Int? = null,
    override val videoCount: Int? = null,
) : Course {

    var innerId: Long = 0L

    /**
     * The thumbnail reference is passed as is, so both objects point to the same Thumbnail.
     */
    constructor(course: Course) : this(
        id = course.id,
        categoryId = course.categoryId,
        subCategoryId = course.subCategoryId,
        title = course.title,
        subtitle = course.subtitle,
        thumbnail = course.thumbnail,
        order = course.order,
        videoCount = course.videoCount
    )

}
