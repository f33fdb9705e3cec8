/*
 * A serializable login session holding a token, an optional refresh token, chat and grant
 * identifiers and the set of granted download rights.
 */
package tv.dradaro.app.android.entity

import java.io.Serializable

interface Session: Serializable {

    val token: String

    val refreshToken: String?

    val chatHash: String?

    val grantId: String?

    val granted: Set<GrantedType>
}
