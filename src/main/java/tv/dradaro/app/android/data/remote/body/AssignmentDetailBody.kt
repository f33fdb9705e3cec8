/*
 * Decodes an assignment module payload into an AssignmentDetail. The module's own fields come from
 * the constructor, and its contents arrive as a list of wrapped course or episode entries. Each
 * entry kind supplies fixed defaults for the interface members the payload lacks. Callers see the
 * entries only through elements, which unwraps them and drops empty ones.
 */
package tv.dradaro.app.android.data.remote.body

import com.garmevex.libs.omegatypes.Text
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import tv.dradaro.app.android.data.remote.adapter.SkipField
import tv.dradaro.app.android.entity.AssignmentDetail
import tv.dradaro.app.android.entity.Course
import tv.dradaro.app.android.entity.Group
import tv.dradaro.app.android.entity.Thumbnail
import tv.dradaro.app.android.entity.Video

@JsonClass(generateAdapter = true)
data class AssignmentDetailBody(
    @Json(name = "contents") val contents: List<Value>,
    @Json(name = "moduleName") override val title: String?,
    @Json(name = "moduleDescription") override val description: String?,
    @Json(name = "dueDate") override val dueDate: Date?,
    @Json(name = "progress") override val progress: Float?,
) : AssignmentDetail {

    /**
     * Kept out of the constructor, so it starts empty and is assigned after construction; the
     * paired adapter sets it only when the payload carries an "id" key.
     */
    @SkipField
    override var id: String = ""

    /**
     * Recomputed on every access by unwrapping each entry; for example, contents
     * [CourseValue(null), EpisodeValue(e)] yields [e], because null wrapped values are dropped.
     */
    override val elements: List<Group.Element>
        get() = contents.mapNotNull { value ->
            when (value) {
                is Value.CourseValue -> value.value
                is Value.EpisodeValue -> value.value
            }
        }

    /**
     * Sealed, so the when in elements must list every subclass; adding a new entry kind needs a
     * new branch there.
     */
    sealed class Value {

        @JsonClass(generateAdapter = true)
        data class CourseValue(@Json(name = "value") val value: CourseBody?) : Value()

        @JsonClass(generateAdapter = true)
        data class EpisodeValue(@Json(name = "value") val value: EpisodeBody?) : Value()
    }

    @JsonClass(generateAdapter = true)
    data class CourseBody(
        @Json(name = "uRL") override val id: String,
        @Json(name = "name") override val title: String? = null,
        @Json(name = "description") override val subtitle: String? = null,
        @Json(name = "progress") override val progressPercent: Float? = null,
        @Json(name = "length") override val length: Long? = null
    ) : Course {

        /**
         * These members have no payload key, so they return fixed defaults: null for optional
         * values and an empty string for the two category ids.
         */
        override val thumbnail: Thumbnail?
            get() = null
        override val order: Int?
            get() = null
        override val videoCount: Int?
            get() = null
        override val categoryId: String
            get() = ""
        override val subCategoryId: String
            get() = ""
    }

    @JsonClass(generateAdapter = true)
    data class EpisodeBody(
        @Json(name = "episodeUrl") override val id: String,
        @Json(name = "length") override val length: Long?,
        @Json(name = "courseName") override val courseName: String?,
        @Json(name = "courseUrl") override val videoGroupId: String?,
        @Json(name = "description") override val description: Text?,
        @Json(name = "progress") override val progressPercent: Float?,
        @Json(name = "title") override val title: Text?
) : Video() {

        override val free: Boolean?
            get() = null
        override val locked: Boolean?
            get() = null
        override val downloaded: Boolean?
            get() = null
        /**
         * Every episode decoded here reports the RECORDING type whatever the payload says, and its
         * flags and playback position stay null.
         */
        override val type: Type
            get() = Type.RECORDING
        override val lastPlayedPositionInSec: Long?
            get() = null
        override val thumbnail: Thumbnail?
            get() = null
    }
}
