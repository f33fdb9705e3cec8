/*
 * Serves cached video-catalog data from ObjectBox, implementing VideoSource so callers can read
 * the dashboard, categories, courses, course details, assignments and search history without the
 * network. Writes come in through update, which picks a box by the runtime type of the value (or
 * of a list's first element) and usually replaces old rows inside one transaction. Reads query the
 * matching box and signal an absent or empty cache with SourceException NO_DATA, while DbException
 * and IOException are rewrapped as UNKNOWN_ERROR. Video sources come from downloaded files, and
 * viewing metrics go to the freshener rather than to the local store.
 */
package tv.dradaro.app.android.data.cache.file

import android.net.Uri

import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.exception.DbException

import java.io.IOException

import tv.dradaro.app.android.data.cache.file.body.AssignmentBody
import tv.dradaro.app.android.data.cache.file.body.CategoryBody
import tv.dradaro.app.android.data.cache.file.body.CourseBody
import tv.dradaro.app.android.data.cache.file.body.CourseBody_
import tv.dradaro.app.android.data.cache.file.body.HomeListBody
import tv.dradaro.app.android.data.cache.file.body.SearchHistoryItemBody
import tv.dradaro.app.android.data.cache.file.body.SearchHistoryItemBody_
import tv.dradaro.app.android.data.cache.file.body.VideoGroupBody
import tv.dradaro.app.android.data.cache.file.body.VideoGroupBody_
import tv.dradaro.app.android.data.freshener.Freshener
import tv.dradaro.app.android.data.source.DownloadSource
import tv.dradaro.app.android.data.source.SourceError
import tv.dradaro.app.android.data.source.SourceException
import tv.dradaro.app.android.data.source.VideoSource
import tv.dradaro.app.android.entity.Assignment
import tv.dradaro.app.android.entity.Category
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.Group
import tv.dradaro.app.android.entity.Operation
import tv.dradaro.app.android.entity.SearchHistoryItem
import tv.dradaro.app.android.entity.SearchResult
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.entity.VideoSourcePicker
import tv.dradaro.app.android.entity.ViewingMetrics
import tv.dradaro.app.android.entity.createOperation

class VideoFileCacheSources(
    private val settingsFileCacheSource: SettingsFileCacheSource,
    private val downloadSource: DownloadSource,
    private val freshener: Freshener,
    boxStore: BoxStore
): VideoSource, BaseFileCacheSource() {

    /**
     * One box per body type, all opened on the same BoxStore, so calling runInTx through any box's
     * store runs on that shared database.
     */
    private val homeListStore: Box<HomeListBody> = boxStore.boxFor(HomeListBody::class.java)
    private val categoryStore: Box<CategoryBody> = boxStore.boxFor(CategoryBody::class.java)
    private val courseStore: Box<CourseBody> = boxStore.boxFor(CourseBody::class.java)
    private val searchHistoryStore: Box<SearchHistoryItemBody> = boxStore.boxFor(SearchHistoryItemBody::class.java)
    private val videoGroupStore: Box<VideoGroupBody> = boxStore.boxFor(VideoGroupBody::class.java)
    private val assignmentStore: Box<AssignmentBody> = boxStore.boxFor(AssignmentBody::class.java)

    override fun update(data: Any?) {
        try {
            when {
                data is Course -> {
                    // Deleting by id and then putting inside one transaction replaces the cached
                    // course, so readers never see it missing or duplicated.
                    courseStore.store.runInTx {
                        courseStore.query().equal(CourseBody_.id, data.id).build().remove()
                        courseStore.put(CourseBody(data))
                    }
                }
                data is VideoGroup-> {
                    videoGroupStore.store.runInTx {
                        videoGroupStore.query().equal(VideoGroupBody_.id, data.id).build().remove()
                        videoGroupStore.put(VideoGroupBody(data))
                    }
                }
                // Only the first element picks the branch. An empty list matches nothing and
                // leaves the cache unchanged, and a later element of another type fails its cast
                // with ClassCastException, which is not wrapped.
                data is List<*> -> {
                    when(val item = data.firstOrNull()) {
                        is Group<*> -> {
                            // Stored as a single record, which getDashboardList reads back under
                            // HomeListBody.ID.
                            homeListStore.put(HomeListBody(data as List<Group<*>>))
                        }
                        is Category -> {
                            // Categories and assignments are cached as a whole set: all rows are
                            // dropped and the new list is written in the same transaction.
                            categoryStore.store.runInTx {
                                categoryStore.removeAll()
                                categoryStore.put(data.map { CategoryBody(it as Category) })
                            }
                        }
                        is Course -> {
                            // Replace the cached courses of the same category and sub-category
                            courseStore.store.runInTx {
                                // The delete filter comes from the first course only. If the list
                                // holds courses of category A/sub 1 and A/sub 2, only A/sub 1 rows
                                // are removed, yet all of them are put.
                                courseStore.query()
                                    .equal(CourseBody_.categoryId, item.categoryId)
                                    .equal(CourseBody_.subCategoryId, item.subCategoryId)
                                    .build().remove()
                                courseStore.put(data.map { CourseBody(it as Course) })
                            }
                        }
                        is Assignment -> {
                            assignmentStore.store.runInTx {
                                assignmentStore.removeAll()
                                assignmentStore.put(data.map { AssignmentBody(it as Assignment) })
                            }
                        }
                    }

                }
                data is Map<*,*> -> {
                    // Only a map whose first key is a String and first value is a Uri counts as a
                    // quality map. Its keys are passed on to the settings cache, and the Uri
                    // values are not stored.
                    if (data.keys.firstOrNull() is String && data.values.firstOrNull() is Uri) {
                        settingsFileCacheSource.updateQualities(data.keys as Set<String>)
                    }

                }
            }
        } catch (e: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)

        } catch (e: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        }
    }

    override fun clear() {
        try {
            // Each box is cleared on its own, not in one transaction, so a failure partway leaves
            // the earlier boxes empty. Settings are not touched.
            courseStore.removeAll()
            homeListStore.removeAll()
            categoryStore.removeAll()
            searchHistoryStore.removeAll()
            videoGroupStore.removeAll()
            assignmentStore.removeAll()
        } catch (e: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)

        } catch (e: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        }
    }
    override suspend fun getDashboardList(): List<Group<*>> {
        try {
            // A missing record and an empty array both end in NO_DATA. A non-empty array is copied
            // into a List.
            val dashboardList =  homeListStore.get(HomeListBody.ID)?.let {
                it.array
            }
            dashboardList?.let {
                if (dashboardList.isNotEmpty()) {
                    return dashboardList.toList()
                }
            }


            throw SourceException("Dashboard list is empty", SourceError.NO_DATA)
        } catch (e: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)

        } catch (e: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        }
    }

    override suspend fun getCategories(): List<Category> {
        try {
            // An empty box is reported as NO_DATA rather than as an empty list, so callers can
            // tell that the cache has nothing.
            val categoryList = categoryStore.all
            if (categoryList.isNotEmpty()) {
                return categoryList
            }
            throw SourceException("category list is null", SourceError.NO_DATA)
        } catch (e: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)

        } catch (e: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        }
    }

    override suspend fun getCourseList(categoryId: String, subCategoryId: String): List<Course> {
        try {
            // Matches both ids exactly, the same pair that update uses when it replaces a course
            // list.
            val courseList = courseStore.query().equal(CourseBody_.categoryId, categoryId)
                .equal(CourseBody_.subCategoryId, subCategoryId)
                .build().find()


            if (courseList.isNotEmpty()) {
                return courseList
            }
            throw SourceException("List is empty", SourceError.NO_DATA)
        } catch (e: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)

        } catch (e: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        }
    }

    override suspend fun getSearchHistory(): List<SearchHistoryItem> {
        try {
            // ObjectBox gives newer puts higher ids, so ordering by id descending lists the most
            // recent queries first. Offset 0 with limit 10 returns at most ten.
            return searchHistoryStore.query().orderDesc(SearchHistoryItemBody_.id).build().find(0, 10)
        } catch (e: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)

        } catch (e: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        }
    }

    override suspend fun search(query: String): SearchResult {
        try {
            // Move the query to the top of the history and drop the oldest entries
            searchHistoryStore.store.runInTx {
                // Removing any earlier entry with the same text before the put keeps each query
                // once and gives it a fresh, highest id.
                searchHistoryStore.query().equal(SearchHistoryItemBody_.text, query).build().remove()
                searchHistoryStore.put(SearchHistoryItemBody(query))
                // Skips the 11 newest entries and removes the rest. For example, 15 entries after
                // the put lose their 4 oldest, leaving 11 stored while getSearchHistory shows 10.
                searchHistoryStore.query().orderDesc(SearchHistoryItemBody_.id).build().find(11, Long.MAX_VALUE).let {
                    searchHistoryStore.remove(it)
                }
            }
                // Every search ends here after the history update, so this source never returns a
                // SearchResult and callers always receive NO_DATA.
                throw SourceException(null, SourceError.NO_DATA)
        } catch (e: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)

        } catch (e: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        }
    }

    override suspend fun getCourse(courseId: String): VideoGroup {
        try {
            // Looks up the cached VideoGroupBody whose id equals courseId. When there is no match,
            // findFirst returns null and the call turns that into NO_DATA.
            return videoGroupStore.query().equal(VideoGroupBody_.id, courseId).build().findFirst() ?: throw SourceException(null, SourceError.NO_DATA)
        } catch (e: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)

        } catch (e: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        }
    }

    override suspend fun getVideoSource(video: Video): VideoSourcePicker {
        try {
            val downloadVideo = downloadSource.getDownloadVideo(video)
            // Builds a single-choice picker from the downloaded file. A null quality becomes an
            // empty-string key mapped to the file's uri.
            return VideoSourcePicker(mapOf(downloadVideo.quality.orEmpty() to downloadVideo.uri), null)
        } catch (e: DbException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)

        } catch (e: IOException) {
            throw SourceException("Db exceptions", SourceError.UNKNOWN_ERROR, e)
        }
    }

    override suspend fun sendViewings(viewingMetrics: ViewingMetrics) {
        // Nothing is written locally. The viewed video is wrapped as an UPDATE operation and
        // handed to the freshener.
        freshener.send(viewingMetrics.video.createOperation(Operation.Type.UPDATE))
    }

    override suspend fun getAssignments(): List<Assignment> {
        // Returns the assignments that update stored. Unlike the other readers, this call has no
        // DbException or IOException wrapping.
        return assignmentStore.all ?: throw SourceException(null, SourceError.NO_DATA)
    }


}
