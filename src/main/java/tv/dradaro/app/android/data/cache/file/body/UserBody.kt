/*
 * Copies a User's name and email into a body with a numeric id that both constructors leave at 0.
 */
package tv.dradaro.app.android.data.cache.file.body

import tv.dradaro.app.android.entity.User

open class UserBody(
    override val name: String? = null,
    override val email: String? = null
) : User {

    var id: Long = 0L

    constructor(user: User) : this(name = user.name, email = user.email)

}
