/*
 * Provides a fixed list of three courses in production, built from a private data class that
 * implements CourseInProduction.
 */
package tv.dradaro.app.android.data.defaults

import tv.dradaro.app.android.data.source.VideoSource
import tv.dradaro.app.android.entity.CourseInProduction

object VideoDefaultSource : BaseDefaultSource(), VideoSource {

    /**
     * Built once, when the object is first used; every call returns this same list instance.
     */
    private val courseInProductionList: List<CourseInProduction> = listOf(
        CourseInProductionBody("CEH-V11", "CEH v11", "Expected Late June"),
        CourseInProductionBody("LPIC-2", "LPIC-2: Linux Engineer", "Expected Late June"),
        CourseInProductionBody("MS-500", "MS-500", "Expected Late June")
    )

    override suspend fun getCourseInProductionList(): List<CourseInProduction> = courseInProductionList

    /**
     * Being a data class, it compares equal by id, title and expected.
     */
    private data class CourseInProductionBody(
        override val id: String,
        override val title: String?,
        override val expected: String?
    ) : CourseInProduction

}
