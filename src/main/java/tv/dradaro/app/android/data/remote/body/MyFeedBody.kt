/*
 * Models the my-feed response as a nullable list of labelled episode groups, each exposed to the
 * app as a VideoGroup keyed and titled by its label.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Text
import com.garmevex.libs.omegatypes.toText
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.dradaro.app.android.entity.VideoGroup

@JsonClass(generateAdapter = true)
data class MyFeedBody(
    @Json(name = "my-feed") val list: List<Episodes>?
) {
    @JsonClass(generateAdapter = true)
    data class Episodes(
        @Json(name = "episodes") override val list: List<EpisodeBody>?,
        @Json(name = "label") val label: String?
    ) : VideoGroup {

        override val id: String
            get() = label ?: ""

        /**
         * Derived once from label at construction and not a constructor parameter, so JSON never
         * sets it.
         */
        override val title: Text? = label?.toText()

        override val lastVideoIndex: Int?
            get() = null

        override val subTitle: Text?
            get() = null
    }
}
