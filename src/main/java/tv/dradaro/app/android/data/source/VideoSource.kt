/*
 * Declares the catalogue, course, assignment, dashboard, viewing-metrics and search queries a
 * video source can answer. Every method has a default body that throws a `SourceException` with
 * NO_DATA, so an implementation overrides only the queries it actually serves. Calling any query
 * that a source does not override therefore fails with NO_DATA rather than returning an empty
 * result.
 */
package tv.dradaro.app.android.data.source

import tv.dradaro.app.android.entity.Assignment
import tv.dradaro.app.android.entity.AssignmentDetail
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.CourseInProduction
import tv.dradaro.app.android.entity.Group
import tv.dradaro.app.android.entity.SearchHistoryItem
import tv.dradaro.app.android.entity.SearchResult
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.entity.VideoSourcePicker
import tv.dradaro.app.android.entity.ViewingMetrics

interface VideoSource : Source {
    suspend fun getCategories(): List<Category> = throwNoData()
    suspend fun getCourseList(categoryId: String, subCategoryId: String): List<Course> = throwNoData()
    suspend fun getCourseInProductionList(): List<CourseInProduction> = throwNoData()
    suspend fun getCourse(courseId: String): VideoGroup = throwNoData()
    suspend fun getVideoSource(video: Video): VideoSourcePicker = throwNoData()
    suspend fun getAssignments(): List<Assignment> = throwNoData()
    suspend fun getAssignmentDetail(assignmentId: String): AssignmentDetail = throwNoData()
    suspend fun getDashboardList(): List<Group<*>> = throwNoData()
    /**
     * `Unit = throwNoData()` compiles because `Nothing` is a subtype of `Unit`, so an unsupported
     * send fails instead of doing nothing.
     */
    suspend fun sendViewings(viewingMetrics: ViewingMetrics): Unit = throwNoData()

    suspend fun getSearchHistory(): List<SearchHistoryItem> = throwNoData()
    suspend fun search(query: String): SearchResult = throwNoData()

}
