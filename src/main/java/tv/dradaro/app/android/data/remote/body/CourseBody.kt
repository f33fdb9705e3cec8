/*
 * Builds a course VideoGroup from JSON in which the episodes are nested inside topics, and
 * flattens them into one list on construction.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import tv.dradaro.app.android.entity.VideoGroup

@JsonClass(generateAdapter = true)
data class CourseBody(
  @Json(name = "url") override val id: String,
  val topics: List<Topics>,
  @Json(name = "name") override val title: Text?
) : VideoGroup {
  /**
   * For example, topics with episodes [a, b], null and [c] give [a, b, c]. Null lists count as
   * empty, and each episode's videoGroupId is overwritten with this course's id.
   */
  override val list: List<EpisodeBody> = topics.flatMap { it.episodes.orEmpty() }.onEach {
    it.videoGroupId = id
  }

  override val lastVideoIndex: Int? = null

  override val subTitle: Text? = null

  @JsonClass(generateAdapter = true)
  data class Topics(
    @Json(name = "episodes") internal val episodes: List<EpisodeBody>?
  ) : Serializable
}
