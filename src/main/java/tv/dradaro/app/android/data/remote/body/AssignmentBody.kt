/*
 * Moshi-readable data class implementing Assignment that maps externalId to id and moduleName to
 * title; only id is non-null, and the other three may be absent or null.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import tv.dradaro.app.android.entity.Assignment

@JsonClass(generateAdapter = true)
data class AssignmentBody(
    @Json(name = "externalId")
    override val id: String,
    @Json(name = "moduleName")
    override val title: String?,
    @Json(name = "dueDate")
    override val dueDate: Date?,
    @Json(name = "progress")
    override val progress: Float?
) : Assignment
