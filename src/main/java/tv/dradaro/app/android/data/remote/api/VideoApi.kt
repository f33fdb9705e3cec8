/*
 * Declares the Retrofit endpoints for browsing courses, feeds, dashboard and channels, searching,
 * fetching episode sources and assignments, and reporting viewings and downloads. Every method
 * except checkLink returns a Deferred; checkLink returns a Call that the caller must execute or
 * enqueue.
 */
package tv.dradaro.app.android.data.remote.api

import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url
import tv.dradaro.app.android.data.remote.body.AssignmentDetailBody
import tv.dradaro.app.android.data.remote.body.ChannelsBody
import tv.dradaro.app.android.data.remote.body.CourseBody
import tv.dradaro.app.android.data.remote.body.CourseLibraryBody
import tv.dradaro.app.android.data.remote.body.CoursesBody
import tv.dradaro.app.android.data.remote.body.DashboardBody
import tv.dradaro.app.android.data.remote.body.DownloadVideoBody
import tv.dradaro.app.android.data.remote.body.MyFeedBody
import tv.dradaro.app.android.data.remote.body.SearchRequestBody
import tv.dradaro.app.android.data.remote.body.SearchResultBody
import tv.dradaro.app.android.data.remote.body.SourcesBody
import tv.dradaro.app.android.data.remote.body.ViewingMetricsBody

interface VideoApi {

    @GET("v1/tag_categories/brand/{brand}")
    fun getCourseLibraryAsync(
        @Path("brand") brand: String
    ): Deferred<CourseLibraryBody>

    @GET("v2/brand/{brand}/tag-categories/{tag_categories}/{tag_url}/courses")
    fun getCourseAsync(
        @Path("brand") brand: String,
        @Path("tag_categories") categoryId: String,
        @Path("tag_url") subCategoryId: String
    ): Deferred<CoursesBody>

    /**
     * Overloads the method above and is told apart by argument count; it returns a single
     * CourseBody rather than a CoursesBody.
     */
    @GET("v2/course/{course_url}")
    fun getCourseAsync(
        @Path("course_url") courseId: String
    ): Deferred<CourseBody>

    @GET("v1/my_feed")
    fun getMyFeedAsync(): Deferred<MyFeedBody>

    @GET("v2/dashboard")
    fun getDashboardAsync(): Deferred<DashboardBody>

    @GET("v1/channels")
    fun getChannelsAsync(): Deferred<ChannelsBody>

    @POST("v1/search/{brand_name}")
    fun searchAsync(
        @Path("brand_name") brand: String,
        @Body searchRequestBody: SearchRequestBody
    ): Deferred<SearchResultBody>

    @GET("v1/episode/{episode_url}/sources")
    fun getVideoSourcesAsync(@Path("episode_url") videoId: String): Deferred<SourcesBody>

    @GET("v2/assignment/{assignment_id}")
    fun getAssignmentAsync(@Path("assignment_id") assignmentId: String): Deferred<AssignmentDetailBody>

    @POST("v1/viewings")
    fun sendViewingsAsync(@Body viewingMetrics: ViewingMetricsBody): Deferred<Void>

    @POST("v1/download")
    fun sendDownloadVideoAsync(@Body body: DownloadVideoBody): Deferred<Void>

    @HEAD
    fun checkLink(@Url link: String): Call<Void>

}
