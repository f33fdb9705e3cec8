/*
 * Declares a user with an optional name and email.
 */
package tv.dradaro.app.android.entity

interface User {
    val name: String?
    val email: String?
}
