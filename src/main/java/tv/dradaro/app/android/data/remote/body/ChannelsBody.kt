/*
 * Maps a JSON object with a channels array into a VideoGroup whose videos are channels. Each
 * Channel derives its type and thumbnail from its status and url fields when it is constructed,
 * and leaves most other Video fields null.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Image
import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.from
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.dradaro.app.android.R
import tv.dradaro.app.android.entity.Thumbnail
import tv.dradaro.app.android.entity.Video
import tv.dradaro.app.android.entity.VideoGroup
import tv.dradaro.app.android.extensions.isHls
import tv.dradaro.app.android.tools.VideoStreamImage

@JsonClass(generateAdapter = true)
data class ChannelsBody(
  @Json(name = "channels") override val list: List<Channel>?,
): VideoGroup {
  /**
   * Every ChannelsBody has this same constant id; it is never read from JSON.
   */
  override val id: String = DEFAULT_ID_CHANNEL

  override val title: Text
    get() = Text.from(R.string.title_onair)

  override val subTitle: Text? = null

  override val lastVideoIndex: Int? = null

  @JsonClass(generateAdapter = true)
  class Channel (
    @Json(name = "name") override val title: Text?,
    @Json(name = "program") override val courseName: String?,
    @Json(name = "status") val status: String?,
    @Json(name = "url") override val id: String
  ) : Video() {

    /**
     * This is a var so the JSON adapter can assign it after construction.
     */
    override var downloaded: Boolean? = null

    override val videoGroupId: String? = null

    /**
     * Only the exact string live gives LIVE. Any other status, including null or a missing field,
     * gives RECORDING_LIVE.
     */
    override val type: Type = when (status) {
      "live" -> Type.LIVE
      else -> Type.RECORDING_LIVE
    }

    /**
     * The url is also the image source. When isHls() is true for it, a VideoStreamImage is built;
     * otherwise a plain Image is made from the same string.
     */
    override val thumbnail: Thumbnail = Thumbnail(
        innerLarge = if (id.isHls()) VideoStreamImage(id) else Image.from(id)
    )

    override val description: Text? = null

    override val lastPlayedPositionInSec: Long? = null

    override val length: Long? = null

    override val free: Boolean? = null

    override val locked: Boolean? = null
  }

  companion object {
    private const val DEFAULT_ID_CHANNEL = ""
  }
}
