/*
 * Holds one viewing report for JSON, with all five fields non-null and the video id stored under
 * the key "episode".
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.dradaro.app.android.entity.ViewingMetrics

@JsonClass(generateAdapter = true)
data class ViewingMetricsBody(
    @Json(name = "episode") val videoId: String,
    @Json(name = "playerPosition") val playerPositionInSec: Long,
    @Json(name = "amountWatched") val amountWatchedInSec: Long,
    @Json(name = "contentPlatform") val contentPlatform: String,
    @Json(name = "viewedComplete") val viewedComplete: Boolean
) {
  /**
   * Builds the body from a ViewingMetrics plus a platform string. viewedComplete is true only when
   * the metrics state is STOP, and any other state gives false.
   */
  constructor(
      viewingMetrics: ViewingMetrics,
      contentPlatform: String
  ) : this(
      videoId = viewingMetrics.video.id,
      playerPositionInSec = viewingMetrics.playerPositionInSec,
      amountWatchedInSec = viewingMetrics.amountWatchedInSec,
      contentPlatform = contentPlatform,
      viewedComplete = viewingMetrics.state == ViewingMetrics.State.STOP
  )
}
