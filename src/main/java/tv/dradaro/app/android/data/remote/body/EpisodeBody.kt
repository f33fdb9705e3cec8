/*
 * Maps one episode from JSON onto the Video type so the rest of the app can use it as a video. The
 * three thumbnail sizes are combined into one Thumbnail. Two alternative position keys are merged
 * into one value. Progress and viewed state use the server's value when present and otherwise fall
 * back to Video's own defaults.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Image
import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import tv.dradaro.app.android.entity.Thumbnail
import tv.dradaro.app.android.entity.Video

@JsonClass(generateAdapter = true)
class EpisodeBody(
        @Json(name = "url") override val id: String,
        @Json(name = "length") override val length: Long?,
        @Json(name = "free") override val free: Boolean?,
        @Json(name = "thumbnail") val thumbnailLarge: Image?,
        @Json(name = "thumbnailSm") val thumbnailSmall: Image?,
        @Json(name = "thumbnailMed") val thumbnailMedium: Image?,
        @Json(name = "courseName") override val courseName: String?,
        @Json(name = "lastPlayedPosition") val lastPlayedPosition: Long?,
        @Json(name = "lastPlayPosition") val lastPlayPosition: Long?,
        @Json(name = "title") override val title: Text?,
        @Json(name = "description") override val description: Text?,
        @Json(name = "locked") override val locked: Boolean?,
        @Json(name = "courseUrl") override var videoGroupId: String?,
        @Json(name = "progressPercent") val rawProgress: Float?,
        @Json(name = "viewed") val rawViewed: Boolean?,
) : Video() {

    /**
     * Built from the three size fields on first access, then the same Thumbnail is returned every
     * time.
     */
    override val thumbnail: Thumbnail by lazy {
        Thumbnail(
                innerLarge = thumbnailLarge,
                innerSmall = thumbnailSmall,
                innerMedium = thumbnailMedium,
        )
    }

    /**
     * Not read from JSON; it starts null and is a var so it can be assigned after parsing.
     */
    override var downloaded: Boolean? = null

    /**
     * Prefers "lastPlayedPosition" and uses "lastPlayPosition" only when the first is absent or
     * null: 30 and 45 give 30, null and 45 give 45.
     */
    override val lastPlayedPositionInSec: Long?
        get() = lastPlayedPosition ?: lastPlayPosition

    /**
     * A null or missing "viewed" defers to the Video superclass value.
     */
    override val viewed: Boolean?
        get() = rawViewed ?: super.viewed

    /**
     * Every EpisodeBody reports RECORDING, whatever the JSON holds.
     */
    override val type: Video.Type
        get() = Video.Type.RECORDING

    /**
     * Same fallback as viewed: the server's "progressPercent" wins when present.
     */
    override val progressPercent: Float?
        get() = rawProgress ?: super.progressPercent
}
