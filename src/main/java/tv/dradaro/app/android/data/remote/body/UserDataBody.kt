/*
 * Holds email, name and current products read from JSON keys of the same names, each nullable, and
 * serves as a User.
 */
package tv.dradaro.app.android.data.remote.body

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.dradaro.app.android.entity.User

@JsonClass(generateAdapter = true)
data class UserDataBody(
    @Json(name = "email") override val email: String?,
    @Json(name = "name") override val name: String?,
    @Json(name = "currentProducts") val currentProducts: List<ProductsBody>?
) : User
