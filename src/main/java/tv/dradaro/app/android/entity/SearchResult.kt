/*
 * Holds the courses and videos that a search returned.
 */
package tv.dradaro.app.android.entity

interface SearchResult {
    val courses: List<Course>
    val videos: List<Video>
}
