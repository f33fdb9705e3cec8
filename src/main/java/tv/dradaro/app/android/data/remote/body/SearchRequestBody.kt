/*
 * Declares the JSON request body that carries a single search query string.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchRequestBody(
    @Json(name = "query") val query: String
)
